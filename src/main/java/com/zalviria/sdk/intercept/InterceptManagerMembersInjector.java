/*
 * Fetches InterceptManager's state and context from their providers at injection time. It stores
 * the logger provider itself, so each show() calls get() on it.
 */
package com.zalviria.sdk.intercept;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

public final class InterceptManagerMembersInjector implements MembersInjector<InterceptManager> {
  private final Provider<InterceptState> state;
  private final Provider<Context> context;
  private final Provider<SdkLogger> logger;

  /**
   * The asserts reject null providers only when Java assertions are enabled.
   */
  public InterceptManagerMembersInjector(Provider<InterceptState> stateProvider, Provider<Context> contextProvider, Provider<SdkLogger> loggerProvider) {  
    assert stateProvider != null;
    this.state = stateProvider;
    assert contextProvider != null;
    this.context = contextProvider;
    assert loggerProvider != null;
    this.logger = loggerProvider;
  }

public static MembersInjector<InterceptManager> create(Provider<InterceptState> stateProvider, Provider<Context> contextProvider, Provider<SdkLogger> loggerProvider) {  
      return new InterceptManagerMembersInjector(stateProvider, contextProvider, loggerProvider);
  }

  /**
   * A null instance throws NullPointerException; otherwise all three fields are overwritten.
   */
  @Override
  public void injectMembers(InterceptManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.state = state.get();
    instance.context = context.get();
    instance.logger = logger;  }

}
