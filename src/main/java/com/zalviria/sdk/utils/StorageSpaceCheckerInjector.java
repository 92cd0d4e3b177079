package com.zalviria.sdk.utils;

import android.content.Context;

import com.zalviria.sdk.jd;
import com.zalviria.sdk.jj;

/**
 * Overwrites the context passed to the constructor, so the provider's context wins whenever
 * injection runs afterwards.
 */
public final class StorageSpaceCheckerInjector implements jd<StorageSpaceChecker> {
    private final jj<Context> contextProvider;

    public StorageSpaceCheckerInjector(jj<Context> contextProvider) {
        // Checked only when assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static jd<StorageSpaceChecker> create(jj<Context> contextProvider) {
        return new StorageSpaceCheckerInjector(contextProvider);
    }

    @Override
    public void a(StorageSpaceChecker instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = contextProvider.b();
    }
}
