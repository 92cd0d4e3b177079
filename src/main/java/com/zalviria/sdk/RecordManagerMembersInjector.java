/*
 * Resolves all five RecordManager dependencies once, at injection, so each field holds a single
 * instance for the manager's lifetime. Inject before any RecordManager method is called, since
 * almost every method, touchListener included, reaches through recorder.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.utils.DisplayUtils;

public final class RecordManagerMembersInjector
    implements MembersInjector<RecordManager> {
  private final Provider<VideoManager> recorderProvider;

  private final Provider<DisplayUtils> deviceInfoProvider;

  private final Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the urlGenerator field, which start reads for the participant status URL.
   */
  private final Provider<UrlGenerator> sessionConfigProvider;

  public RecordManagerMembersInjector(Provider<VideoManager> recorderProvider, Provider<DisplayUtils> deviceInfoProvider, Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<Context> contextProvider, Provider<UrlGenerator> sessionConfigProvider) {
    // These checks run only with assertions enabled; otherwise a null provider fails later, at
    // get.
    assert recorderProvider != null;
    this.recorderProvider = recorderProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionConfigProvider != null;
    this.sessionConfigProvider = sessionConfigProvider;
  }

  public static MembersInjector<RecordManager> create(Provider<VideoManager> recorderProvider, Provider<DisplayUtils> deviceInfoProvider, Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<Context> contextProvider, Provider<UrlGenerator> sessionConfigProvider) {
    return new RecordManagerMembersInjector(recorderProvider, deviceInfoProvider, loggerProvider, contextProvider, sessionConfigProvider);
  }

  @Override
  public void injectMembers(RecordManager instance) {
    if (instance == null) {
      // A null instance fails at once rather than being skipped.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recorder = recorderProvider.get();
    instance.deviceInfo = deviceInfoProvider.get();
    instance.logger = loggerProvider.get();
    instance.context = contextProvider.get();
    instance.urlGenerator = sessionConfigProvider.get();
  }
}
