/*
 * Supplies a fresh BrowserSession on each call by delegating to
 * BrowserModule.provideBrowserHelper. No members injection is applied on this path.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.browser.BrowserSession;

public final class BrowserHelperFactory implements Factory {
    private final BrowserModule module;

    public BrowserHelperFactory(BrowserModule module) {
        // This check runs only when assertions are enabled. Otherwise a null module fails at the
        // first provide().
        assert module != null;
        this.module = module;
    }

    public static Factory<BrowserSession> create(BrowserModule module) {
        return new BrowserHelperFactory(module);
    }

    public BrowserSession provide() {
        return Preconditions.checkNotNull(this.module.provideBrowserHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
