/*
 * Sets the context of a StorageSpaceChecker from a provider, calling get() once per injection.
 */
package com.zalviria.sdk.utils;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;

public final class StorageSpaceCheckerInjector implements MembersInjector<StorageSpaceChecker> {
    private final Provider<Context> contextProvider;

    public StorageSpaceCheckerInjector(Provider<Context> contextProvider) {
        // Checked only when assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<StorageSpaceChecker> create(Provider<Context> contextProvider) {
        return new StorageSpaceCheckerInjector(contextProvider);
    }

    @Override
    public void injectMembers(StorageSpaceChecker instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Overwrites the context passed to the constructor, so the provider's context is the one
        // the later space checks use.
        instance.context = contextProvider.get();
    }
}
