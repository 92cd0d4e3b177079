/*
 * Fills the logger field of an EndTaskInfoManager: create or the constructor keeps a logger
 * provider, and injectMembers later stores a Lazy wrapper built from that provider on the given
 * instance.
 */
package com.zalviria.sdk.task;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

public final class EndTaskInfoManagerMembersInjector implements MembersInjector<EndTaskInfoManager> {
  private final Provider<SdkLogger> loggerLazyProvider;

  public EndTaskInfoManagerMembersInjector(Provider<SdkLogger> loggerLazyProvider) {  
    assert loggerLazyProvider != null;
    this.loggerLazyProvider = loggerLazyProvider;
  }

  public static MembersInjector<EndTaskInfoManager> create(Provider<SdkLogger> loggerLazyProvider) {  
      return new EndTaskInfoManagerMembersInjector(loggerLazyProvider);
  }

  @Override
  public void injectMembers(EndTaskInfoManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Only the wrapper is stored here; the provider's get is not called during injection.
    instance.loggerLazy = Providers.lazy(loggerLazyProvider);
  }
}
