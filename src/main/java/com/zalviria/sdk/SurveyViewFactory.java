/*
 * Creates an ExitNotifier on each call. provide() reads a Context from its provider and passes it,
 * together with the members injector, to ViewModule.provideSurveyView, which constructs the
 * notifier with that context and then injects it.
 */
package com.zalviria.sdk;

import android.content.Context;

public final class SurveyViewFactory implements Factory {
    private final ViewModule module;
    private final MembersInjector<ExitNotifier> initializer;
    private final Provider<Context> contextProvider;

    public SurveyViewFactory(ViewModule module, MembersInjector<ExitNotifier> initializer, Provider<Context> contextProvider) {
        // These asserts are enforced only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<ExitNotifier> create(ViewModule module, MembersInjector<ExitNotifier> initializer, Provider<Context> contextProvider) {
        return new SurveyViewFactory(module, initializer, contextProvider);
    }

    public ExitNotifier provide() {
        // The injector is passed first and the context second, matching provideSurveyView's
        // parameter order, which is the reverse of BrowserViewFactory's call.
        return Preconditions.checkNotNull(this.module.provideSurveyView(this.initializer, this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
