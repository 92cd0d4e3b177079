/*
 * Fills FacetimeUploadTask's logger, app info and queue fields. The logger and queue are wrapped
 * as Lazy from their providers, while AppInfo is fetched at injection time. The context comes only
 * through the constructor.
 */
package com.zalviria.sdk.facetime;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AppInfo;

public final class FacetimeUploadTaskMembersInjector implements MembersInjector<FacetimeUploadTask> {
  private final Provider<SdkLogger> logger;
  private final Provider<AppInfo> utils;
  private final Provider<OperationQueue> uploader;

  /**
   * Null providers are caught by the asserts only when Java assertions are enabled.
   */
  public FacetimeUploadTaskMembersInjector(Provider<SdkLogger> loggerProvider, Provider<AppInfo> utilsProvider, Provider<OperationQueue> uploaderProvider) {  
    assert loggerProvider != null;
    this.logger = loggerProvider;
    assert utilsProvider != null;
    this.utils = utilsProvider;
    assert uploaderProvider != null;
    this.uploader = uploaderProvider;
  }

public static MembersInjector<FacetimeUploadTask> create(Provider<SdkLogger> loggerProvider, Provider<AppInfo> utilsProvider, Provider<OperationQueue> uploaderProvider) {  
      return new FacetimeUploadTaskMembersInjector(loggerProvider, utilsProvider, uploaderProvider);
  }

  /**
   * A null instance throws NullPointerException before any field is set.
   */
  @Override
  public void injectMembers(FacetimeUploadTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = Providers.lazy(logger);
    instance.appInfo = utils.get();
    instance.uploader = Providers.lazy(uploader);  }

}
