package com.zalviria.sdk;

import com.zalviria.sdk.checklist.ok.CheckOk;

/**
 * Supplies a CheckOk from ChecklistModule. Each call builds a new instance.
 */
public final class OkCheckFactory implements Factory<CheckOk> {
    private final ChecklistModule module;
    private final MembersInjector<CheckOk> initializer;

    public OkCheckFactory(ChecklistModule module, MembersInjector<CheckOk> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<CheckOk> create(ChecklistModule module, MembersInjector<CheckOk> initializer) {
        return new OkCheckFactory(module, initializer);
    }

    @Override
    public CheckOk get() {
        return Preconditions.checkNotNull(this.module.provideCheckOk(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
