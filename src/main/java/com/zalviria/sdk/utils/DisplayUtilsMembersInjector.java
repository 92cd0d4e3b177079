/*
 * Sets the context field of an existing DisplayUtils from a Context provider, fetching a new value
 * on every injectMembers call. Until this runs, an instance built with the no-argument constructor
 * has no context for its instance methods to read.
 */
package com.zalviria.sdk.utils;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;

public final class DisplayUtilsMembersInjector implements MembersInjector<DisplayUtils> {
  private final Provider<Context> contextProvider;

  public DisplayUtilsMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<DisplayUtils> create(Provider<Context> contextProvider) {
    return new DisplayUtilsMembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(DisplayUtils instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
