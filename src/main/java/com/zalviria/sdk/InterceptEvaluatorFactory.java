/*
 * Supplies InterceptJson objects from SettingsModule and passes along an injector such as
 * InterceptEvaluatorMembersInjector so the module can fill the new object's fields.
 */
package com.zalviria.sdk;

/**
 * Supplies a InterceptJson from SettingsModule. Each call builds a new instance.
 */
public final class InterceptEvaluatorFactory implements Factory<InterceptJson> {
    private final SettingsModule module;
    private final MembersInjector<InterceptJson> initializer;

    public InterceptEvaluatorFactory(SettingsModule module, MembersInjector<InterceptJson> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<InterceptJson> create(SettingsModule module, MembersInjector<InterceptJson> initializer) {
        return new InterceptEvaluatorFactory(module, initializer);
    }

    @Override
    public InterceptJson get() {
        // Nothing is cached: each get() reaches provideInterceptJson once, and its result goes
        // through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(this.module.provideInterceptJson(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
