/*
 * Sets the completion listener and the TimedStringCache store on an existing
 * CloseAppBroadcastReceiver, taking each from one of two providers. The asserts in the constructor
 * act only when assertions are enabled. injectMembers throws NullPointerException for a null
 * target before touching either provider, then calls each provider's get once and assigns the
 * result to the matching package-visible field.
 */
package com.zalviria.sdk.coordinator;

import com.zalviria.sdk.CompletionListener;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.utils.TimedStringCache;

public final class CloseAppBroadcastReceiverFactory
    implements MembersInjector<CloseAppBroadcastReceiver> {
  private final Provider<CompletionListener> completionListenerProvider;
  private final Provider<TimedStringCache> storeProvider;

  public CloseAppBroadcastReceiverFactory(
      Provider<CompletionListener> completionListenerProvider, Provider<TimedStringCache> storeProvider) {  assert completionListenerProvider != null;
    this.completionListenerProvider = completionListenerProvider;  assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<CloseAppBroadcastReceiver> create(
      Provider<CompletionListener> completionListenerProvider, Provider<TimedStringCache> storeProvider) { 
    return new CloseAppBroadcastReceiverFactory(completionListenerProvider, storeProvider);
  }

  @Override
  public void injectMembers(CloseAppBroadcastReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.completionListener = completionListenerProvider.get();
    instance.store = storeProvider.get();
  }

}
