package com.zalviria.sdk.intercept;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.RecordManager;

public final class InterceptActivityMembersInjector implements MembersInjector<InterceptActivity> {
  private final Provider<InterceptState> interceptStateProvider;
  private final Provider<RecordManager> activityVisibilityProvider;

  public InterceptActivityMembersInjector(Provider<InterceptState> interceptStateProvider, Provider<RecordManager> activityVisibilityProvider) {  
    assert interceptStateProvider != null;
    this.interceptStateProvider = interceptStateProvider;
    assert activityVisibilityProvider != null;
    this.activityVisibilityProvider = activityVisibilityProvider;
  }

public static MembersInjector<InterceptActivity> create(Provider<InterceptState> interceptStateProvider, Provider<RecordManager> activityVisibilityProvider) {  
      return new InterceptActivityMembersInjector(interceptStateProvider, activityVisibilityProvider);
  }

  @Override
  public void injectMembers(InterceptActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.interceptState = interceptStateProvider.get();
    instance.activityVisibility = Providers.lazy(activityVisibilityProvider);  }

}
