/*
 * Fills CheckMedia's package-private dependency fields from four providers captured at
 * construction. Each injectMembers() call reads the converter, display helper and settings
 * providers once. The logger is not read there; it is wrapped with Providers.lazy instead.
 */
package com.zalviria.sdk.checklist.media;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

public final class CheckMediaMembersInjector implements MembersInjector<CheckMedia> {
  private final Provider<DimensionConverter> dimensionConverterProvider;
  private final Provider<DisplayUtils> uiHelperProvider;
  private final Provider<StudySettings> settingsProvider;
  private final Provider<SdkLogger> loggerProvider;

  /**
   * The null checks are Java assertions, so they only run when assertions are enabled; otherwise a
   * null provider is stored and fails later, inside injectMembers().
   */
  public CheckMediaMembersInjector(Provider<DimensionConverter> dimensionConverterProvider, Provider<DisplayUtils> uiHelperProvider, Provider<StudySettings> settingsProvider, Provider<SdkLogger> loggerProvider) {  
    assert dimensionConverterProvider != null;
    this.dimensionConverterProvider = dimensionConverterProvider;
    assert uiHelperProvider != null;
    this.uiHelperProvider = uiHelperProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Static factory that matches the constructor argument for argument.
   */
  public static MembersInjector<CheckMedia> create(Provider<DimensionConverter> dimensionConverterProvider, Provider<DisplayUtils> uiHelperProvider, Provider<StudySettings> settingsProvider, Provider<SdkLogger> loggerProvider) {  
      return new CheckMediaMembersInjector(dimensionConverterProvider, uiHelperProvider, settingsProvider, loggerProvider);
  }

  @Override
  public void injectMembers(CheckMedia instance) {
    // Rejects a null target before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dimensionConverter = dimensionConverterProvider.get();
    instance.uiHelper = uiHelperProvider.get();
    instance.settings = settingsProvider.get();
    // The logger provider is wrapped rather than called, so no logger is obtained during
    // injection.
    instance.logger = Providers.lazy(loggerProvider);
  }

}
