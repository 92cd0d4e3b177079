package com.zalviria.sdk.checklist.ok;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.utils.DimensionConverter;

/**
 * Fills CheckOk's package-private textProvider and session fields; both are resolved at injection
 * time.
 */
public final class CheckOkMembersInjector implements MembersInjector<CheckOk> {
  private final Provider<DimensionConverter> textProvider;
  private final Provider<StudySettings> sessionProvider;

  public CheckOkMembersInjector(Provider<DimensionConverter> textProvider, Provider<StudySettings> sessionProvider) {  
    // These asserts only run when assertions are enabled.
    assert textProvider != null;
    this.textProvider = textProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<CheckOk> create(Provider<DimensionConverter> textProvider, Provider<StudySettings> sessionProvider) {  
      return new CheckOkMembersInjector(textProvider, sessionProvider);
  }

  @Override
  public void injectMembers(CheckOk instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dimensionConverter = textProvider.get();
    instance.settings = sessionProvider.get();
  }

}
