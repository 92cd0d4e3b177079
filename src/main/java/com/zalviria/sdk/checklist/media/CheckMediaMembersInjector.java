package com.zalviria.sdk.checklist.media;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Fills CheckMedia's package-private fields, so those fields must not become private.
 */
public final class CheckMediaMembersInjector implements MembersInjector<CheckMedia> {
  private final Provider<DimensionConverter> textProvider;
  private final Provider<DisplayUtils> uiHelperProvider;
  private final Provider<StudySettings> sessionProvider;
  private final Provider<SdkLogger> loggerProvider;

  public CheckMediaMembersInjector(Provider<DimensionConverter> textProvider, Provider<DisplayUtils> uiHelperProvider, Provider<StudySettings> sessionProvider, Provider<SdkLogger> loggerProvider) {  
    // These asserts only run when assertions are enabled.
    assert textProvider != null;
    this.textProvider = textProvider;
    assert uiHelperProvider != null;
    this.uiHelperProvider = uiHelperProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<CheckMedia> create(Provider<DimensionConverter> textProvider, Provider<DisplayUtils> uiHelperProvider, Provider<StudySettings> sessionProvider, Provider<SdkLogger> loggerProvider) {  
      return new CheckMediaMembersInjector(textProvider, uiHelperProvider, sessionProvider, loggerProvider);
  }

  @Override
  public void injectMembers(CheckMedia instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dimensionConverter = textProvider.get();
    instance.uiHelper = uiHelperProvider.get();
    instance.settings = sessionProvider.get();
    // Only the logger is wrapped lazily, so its provider is not called until the first
    // logger.get(). The other three are resolved at injection time.
    instance.logger = Providers.lazy(loggerProvider);
  }

}
