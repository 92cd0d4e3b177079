package com.zalviria.sdk.browser;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;

/**
 * Assigns the logger, settings and dialog fields of a WebBrowserWrapper. The session field
 * receives the study settings.
 */
public final class PresenterMembersInjector implements MembersInjector<WebBrowserWrapper> {
  private final Provider<SdkLogger> logProvider;

  private final Provider<StudySettings> settingsProvider;

  private final Provider<AlertDialogs> dialogHelperProvider;

  public PresenterMembersInjector(Provider<SdkLogger> logProvider,
      Provider<StudySettings> settingsProvider,
      Provider<AlertDialogs> dialogHelperProvider) {  
    // These asserts only run when assertions are enabled. Otherwise a null provider fails later,
    // inside a.
    assert logProvider != null;
    this.logProvider = logProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert dialogHelperProvider != null;
    this.dialogHelperProvider = dialogHelperProvider;
  }

  public static MembersInjector<WebBrowserWrapper> create(Provider<SdkLogger> logProvider, Provider<StudySettings> settingsProvider, Provider<AlertDialogs> dialogHelperProvider) {    
    return new PresenterMembersInjector(logProvider, settingsProvider, dialogHelperProvider);
  }
  
  @Override
  public void injectMembers(WebBrowserWrapper instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logProvider.get();
    instance.session = settingsProvider.get();
    instance.dialogs = dialogHelperProvider.get();
  }
}
