package com.zalviria.sdk;

import com.zalviria.sdk.utils.PermissionHelper;

/**
 * Supplies a PermissionHelper from CoordinatorModule. Each call builds a new instance.
 */
public final class PermissionUtilsFactory implements Factory<PermissionHelper> {
    private final CoordinatorModule module;
    private final MembersInjector<PermissionHelper> initializer;

    public PermissionUtilsFactory(CoordinatorModule module, MembersInjector<PermissionHelper> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<PermissionHelper> create(CoordinatorModule module, MembersInjector<PermissionHelper> initializer) {
        return new PermissionUtilsFactory(module, initializer);
    }

    @Override
    public PermissionHelper get() {
        return Preconditions.checkNotNull(this.module.providePermissionHelper(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
