/*
 * Injects InterceptActivity's state and record manager. The state is fetched from its provider at
 * injection time, while the record manager is wrapped as a Lazy and resolved on first use in
 * onStart.
 */
package com.zalviria.sdk.intercept;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.RecordManager;

public final class InterceptActivityMembersInjector implements MembersInjector<InterceptActivity> {
  private final Provider<InterceptState> interceptStateProvider;
  private final Provider<RecordManager> recordManagerProvider;

  /**
   * The asserts reject null providers only when Java assertions are enabled.
   */
  public InterceptActivityMembersInjector(Provider<InterceptState> interceptStateProvider, Provider<RecordManager> recordManagerProvider) {  
    assert interceptStateProvider != null;
    this.interceptStateProvider = interceptStateProvider;
    assert recordManagerProvider != null;
    this.recordManagerProvider = recordManagerProvider;
  }

public static MembersInjector<InterceptActivity> create(Provider<InterceptState> interceptStateProvider, Provider<RecordManager> recordManagerProvider) {  
      return new InterceptActivityMembersInjector(interceptStateProvider, recordManagerProvider);
  }

  /**
   * A null instance throws NullPointerException; otherwise both fields are overwritten.
   */
  @Override
  public void injectMembers(InterceptActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.interceptState = interceptStateProvider.get();
    instance.recordManager = Providers.lazy(recordManagerProvider);  }

}
