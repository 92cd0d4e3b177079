/*
 * Supplies EndTaskInfoManager objects: each get() calls
 * CoordinatorModule.provideEndTaskInfoManager, which constructs a new manager, runs the stored
 * injector on it and returns it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.task.EndTaskInfoManager;

/**
 * Supplies a EndTaskInfoManager from CoordinatorModule. Each call builds a new instance.
 */
public final class EndTaskInfoManagerFactory implements Factory<EndTaskInfoManager> {
    private final CoordinatorModule module;
    private final MembersInjector<EndTaskInfoManager> initializer;

    public EndTaskInfoManagerFactory(CoordinatorModule module, MembersInjector<EndTaskInfoManager> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<EndTaskInfoManager> create(CoordinatorModule module, MembersInjector<EndTaskInfoManager> initializer) {
        return new EndTaskInfoManagerFactory(module, initializer);
    }

    @Override
    public EndTaskInfoManager get() {
        // Because the module constructs anew each time, two get() calls yield two distinct,
        // separately injected managers, and no state is shared through this factory.
        return Preconditions.checkNotNull(this.module.provideEndTaskInfoManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
