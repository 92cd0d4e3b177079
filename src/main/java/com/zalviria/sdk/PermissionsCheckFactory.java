package com.zalviria.sdk;

import com.zalviria.sdk.checklist.permissions.CheckPermissions;

/**
 * Supplies a CheckPermissions from ChecklistModule. Each call builds a new instance.
 */
public final class PermissionsCheckFactory implements Factory<CheckPermissions> {
    private final ChecklistModule module;
    private final MembersInjector<CheckPermissions> initializer;

    public PermissionsCheckFactory(ChecklistModule module, MembersInjector<CheckPermissions> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<CheckPermissions> create(ChecklistModule module, MembersInjector<CheckPermissions> initializer) {
        return new PermissionsCheckFactory(module, initializer);
    }

    @Override
    public CheckPermissions get() {
        return Preconditions.checkNotNull(this.module.provideCheckPermissions(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
