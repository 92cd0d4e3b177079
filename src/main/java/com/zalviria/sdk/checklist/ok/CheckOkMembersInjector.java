/*
 * Holds the two providers CheckOk needs and reads each one once per injectMembers() call.
 * Instances are made through the constructor or the create() factory.
 */
package com.zalviria.sdk.checklist.ok;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.utils.DimensionConverter;

/**
 * Fills CheckOk's package-private dimensionConverter and settings fields; both are resolved at injection
 * time.
 */
public final class CheckOkMembersInjector implements MembersInjector<CheckOk> {
  private final Provider<DimensionConverter> dimensionConverterProvider;
  private final Provider<StudySettings> settingsProvider;

  /**
   * These assert checks run only when assertions are enabled; otherwise a null provider is
   * accepted and fails at injection.
   */
  public CheckOkMembersInjector(Provider<DimensionConverter> dimensionConverterProvider, Provider<StudySettings> settingsProvider) {  
    assert dimensionConverterProvider != null;
    this.dimensionConverterProvider = dimensionConverterProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<CheckOk> create(Provider<DimensionConverter> dimensionConverterProvider, Provider<StudySettings> settingsProvider) {  
      return new CheckOkMembersInjector(dimensionConverterProvider, settingsProvider);
  }

  @Override
  public void injectMembers(CheckOk instance) {
    // Throws before assigning anything, so a failed call leaves no half-filled target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dimensionConverter = dimensionConverterProvider.get();
    instance.settings = settingsProvider.get();
  }

}
