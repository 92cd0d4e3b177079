/*
 * Sets the context field of an existing AppInfo from a Context provider, fetching a new value on
 * every injectMembers call. Unlike AppInfo's Context constructor, it stores the provided context
 * as given, without calling getApplicationContext.
 */
package com.zalviria.sdk.utils;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;

public final class AppInfoMembersInjector implements MembersInjector<AppInfo> {
  private final Provider<Context> contextProvider;

  public AppInfoMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<AppInfo> create(Provider<Context> contextProvider) {
    return new AppInfoMembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(AppInfo instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
