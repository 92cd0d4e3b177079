/*
 * Fills CheckPermissions' six package-private dependency fields from providers captured at
 * construction. Each injectMembers() call reads five of the providers once and stores their
 * values. The logger provider is instead wrapped with Providers.lazy and not called during
 * injection. Instances come from the constructor or the matching create() factory.
 */
package com.zalviria.sdk.checklist.permissions;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.PermissionHelper;

public final class CheckPermissionsMembersInjector implements MembersInjector<CheckPermissions> {
  private final Provider<PermissionHelper> permissionHelperProvider;
  private final Provider<Context> contextProvider;
  private final Provider<DimensionConverter> dimensionConverterProvider;
  private final Provider<StudySettings> studySettingsProvider;
  private final Provider<DisplayUtils> uiHelperProvider;
  private final Provider<SdkLogger> loggerProvider;

  /**
   * The null checks are assertions, so they run only with assertions enabled; without them a null
   * provider is stored, and the failure appears only when injectMembers() calls it.
   */
  public CheckPermissionsMembersInjector(Provider<PermissionHelper> permissionHelperProvider, Provider<Context> contextProvider, Provider<DimensionConverter> dimensionConverterProvider, Provider<StudySettings> studySettingsProvider, Provider<DisplayUtils> uiHelperProvider, Provider<SdkLogger> loggerProvider) {  
    assert permissionHelperProvider != null;
    this.permissionHelperProvider = permissionHelperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dimensionConverterProvider != null;
    this.dimensionConverterProvider = dimensionConverterProvider;
    assert studySettingsProvider != null;
    this.studySettingsProvider = studySettingsProvider;
    assert uiHelperProvider != null;
    this.uiHelperProvider = uiHelperProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<CheckPermissions> create(Provider<PermissionHelper> permissionHelperProvider, Provider<Context> contextProvider, Provider<DimensionConverter> dimensionConverterProvider, Provider<StudySettings> studySettingsProvider, Provider<DisplayUtils> uiHelperProvider, Provider<SdkLogger> loggerProvider) {  
      return new CheckPermissionsMembersInjector(permissionHelperProvider, contextProvider, dimensionConverterProvider, studySettingsProvider, uiHelperProvider, loggerProvider);
  }

  @Override
  public void injectMembers(CheckPermissions instance) {
    // A null target is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.permissionHelper = permissionHelperProvider.get();
    // This Context is the one CheckPermissions passes to every permission status query.
    instance.context = contextProvider.get();
    instance.dimensionConverter = dimensionConverterProvider.get();
    instance.studySettings = studySettingsProvider.get();
    instance.uiHelper = uiHelperProvider.get();
    // The logger is obtained later, through Lazy.get(), when CheckPermissions first logs.
    instance.logger = Providers.lazy(loggerProvider);
  }

}
