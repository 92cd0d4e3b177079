package com.zalviria.sdk;

import com.zalviria.sdk.checklist.storage.CheckStorage;

/**
 * Supplies a CheckStorage from ChecklistModule. Each call builds a new instance.
 */
public final class StorageCheckFactory implements Factory<CheckStorage> {
    private final ChecklistModule module;
    private final MembersInjector<CheckStorage> initializer;

    public StorageCheckFactory(ChecklistModule module, MembersInjector<CheckStorage> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<CheckStorage> create(ChecklistModule module, MembersInjector<CheckStorage> initializer) {
        return new StorageCheckFactory(module, initializer);
    }

    @Override
    public CheckStorage get() {
        return Preconditions.checkNotNull(this.module.provideCheckStorage(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
