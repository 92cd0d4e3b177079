/*
 * Connects ChecklistModule.provideCheckListManager to the Factory interface. get() passes the
 * stored MembersInjector and returns the injected CheckListManager, rejecting null through
 * Preconditions.checkNotNull.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.checklist.CheckListManager;

/**
 * Supplies a CheckListManager from ChecklistModule. Each call builds a new instance.
 */
public final class CheckListManagerFactory implements Factory<CheckListManager> {
    private final ChecklistModule module;
    private final MembersInjector<CheckListManager> initializer;

    public CheckListManagerFactory(ChecklistModule module, MembersInjector<CheckListManager> initializer) {
        // With assertions disabled these checks do nothing, and a null argument is kept.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<CheckListManager> create(ChecklistModule module, MembersInjector<CheckListManager> initializer) {
        return new CheckListManagerFactory(module, initializer);
    }

    @Override
    public CheckListManager get() {
        return Preconditions.checkNotNull(this.module.provideCheckListManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
