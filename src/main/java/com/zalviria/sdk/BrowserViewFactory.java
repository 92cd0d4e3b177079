/*
 * Produces a WebBrowserWrapper on each call. provide() first pulls a Context from its provider,
 * then hands the context and the members injector to BrowserModule.provideBrowserView, which
 * constructs the wrapper and injects it.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.browser.WebBrowserWrapper;

public final class BrowserViewFactory implements Factory {
    private final BrowserModule module;
    private final Provider<Context> contextProvider;
    private final MembersInjector<WebBrowserWrapper> initializer;

    public BrowserViewFactory(BrowserModule module, Provider<Context> contextProvider, MembersInjector<WebBrowserWrapper> initializer) {
        // These asserts apply only when assertions are enabled. Otherwise a null module, provider
        // or injector is stored and surfaces at provide().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<WebBrowserWrapper> create(BrowserModule module, Provider<Context> contextProvider, MembersInjector<WebBrowserWrapper> initializer) {
        return new BrowserViewFactory(module, contextProvider, initializer);
    }

    public WebBrowserWrapper provide() {
        // contextProvider.get() runs on every provide(), so the context comes from the provider at
        // call time rather than being captured at construction.
        return Preconditions.checkNotNull(this.module.provideBrowserView(this.contextProvider.get(), this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
