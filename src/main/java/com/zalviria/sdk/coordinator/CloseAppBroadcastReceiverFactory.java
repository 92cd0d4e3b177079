package com.zalviria.sdk.coordinator;

import com.zalviria.sdk.CompletionListener;
import com.zalviria.sdk.jd;
import com.zalviria.sdk.jj;
import com.zalviria.sdk.utils.TimedStringCache;

/**
 * Member injector: it fills the package-private fields of an existing CloseAppBroadcastReceiver
 * and never constructs one.
 */
public final class CloseAppBroadcastReceiverFactory
    implements jd<CloseAppBroadcastReceiver> {
  private final jj<CompletionListener> contextProvider;
  private final jj<TimedStringCache> storeProvider;

  public CloseAppBroadcastReceiverFactory(
      jj<CompletionListener> contextProvider, jj<TimedStringCache> storeProvider) {  assert contextProvider != null;
    this.contextProvider = contextProvider;  assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static jd<CloseAppBroadcastReceiver> create(
      jj<CompletionListener> contextProvider, jj<TimedStringCache> storeProvider) { 
    return new CloseAppBroadcastReceiverFactory(contextProvider, storeProvider);
  }

  @Override
  public void a(CloseAppBroadcastReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // contextProvider supplies the CompletionListener, not a Context.
    instance.completionListener = contextProvider.b();
    instance.store = storeProvider.b();
  }

}
