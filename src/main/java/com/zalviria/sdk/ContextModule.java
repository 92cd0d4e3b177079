/*
 * Holds one Context from construction and returns that same reference from provideContext, never a
 * copy.
 */
package com.zalviria.sdk;

import android.content.Context;

public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }
}
