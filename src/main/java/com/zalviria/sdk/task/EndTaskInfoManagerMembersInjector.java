package com.zalviria.sdk.task;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

public final class EndTaskInfoManagerMembersInjector implements MembersInjector<EndTaskInfoManager> {
  private final Provider<SdkLogger> loggerProvider;

  public EndTaskInfoManagerMembersInjector(Provider<SdkLogger> loggerProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider is stored.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<EndTaskInfoManager> create(Provider<SdkLogger> loggerProvider) {  
      return new EndTaskInfoManagerMembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(EndTaskInfoManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Wrapped lazily, so the logger provider is not asked for an instance until the first error is
    // logged.
    instance.loggerLazy = Providers.lazy(loggerProvider);
  }
}
