/*
 * Creates browser objects: a WebBrowserWrapper filled in by a members injector, and a plain
 * BrowserSession built with no injection.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.browser.BrowserSession;
import com.zalviria.sdk.browser.WebBrowserWrapper;

public class BrowserModule {
    public WebBrowserWrapper provideBrowserView(Context context, MembersInjector<WebBrowserWrapper> initializer) {
        final WebBrowserWrapper browserView = new WebBrowserWrapper();
        // Injection happens before the wrapper is returned, so callers receive it already
        // populated.
        initializer.injectMembers(browserView);
        return browserView;
    }

    public BrowserSession provideBrowserHelper() {
        return new BrowserSession();
    }
}
