package com.zalviria.sdk.coordinator;

import com.zalviria.sdk.CompletionListener;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.utils.TimedStringCache;

/**
 * Member injector: it fills the package-private fields of an existing CloseAppBroadcastReceiver
 * and never constructs one.
 */
public final class CloseAppBroadcastReceiverFactory
    implements MembersInjector<CloseAppBroadcastReceiver> {
  private final Provider<CompletionListener> contextProvider;
  private final Provider<TimedStringCache> storeProvider;

  public CloseAppBroadcastReceiverFactory(
      Provider<CompletionListener> contextProvider, Provider<TimedStringCache> storeProvider) {  assert contextProvider != null;
    this.contextProvider = contextProvider;  assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<CloseAppBroadcastReceiver> create(
      Provider<CompletionListener> contextProvider, Provider<TimedStringCache> storeProvider) { 
    return new CloseAppBroadcastReceiverFactory(contextProvider, storeProvider);
  }

  @Override
  public void injectMembers(CloseAppBroadcastReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // contextProvider supplies the CompletionListener, not a Context.
    instance.completionListener = contextProvider.get();
    instance.store = storeProvider.get();
  }

}
