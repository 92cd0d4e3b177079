/*
 * Replaces the context field of an existing DimensionConverter with one from a provider, fetched
 * anew on each injectMembers call. The converter read its resources from its constructor context,
 * so injection does not change which resources dpToPx uses.
 */
package com.zalviria.sdk.utils;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;

public final class DimensionConverterMembersInjector implements MembersInjector<DimensionConverter> {
  private final Provider<Context> contextProvider;

  public DimensionConverterMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<DimensionConverter> create(Provider<Context> contextProvider) {
    return new DimensionConverterMembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(DimensionConverter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
