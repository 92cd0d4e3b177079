package com.zalviria.sdk.browser;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.jd;
import com.zalviria.sdk.jj;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;

/**
 * Assigns the logger, settings and dialog fields of a WebBrowserWrapper. The session field
 * receives the study settings.
 */
public final class PresenterMembersInjector implements jd<WebBrowserWrapper> {
  private final jj<SdkLogger> logProvider;

  private final jj<StudySettings> settingsProvider;

  private final jj<AlertDialogs> dialogHelperProvider;

  public PresenterMembersInjector(jj<SdkLogger> logProvider,
      jj<StudySettings> settingsProvider,
      jj<AlertDialogs> dialogHelperProvider) {  
    // These asserts only run when assertions are enabled. Otherwise a null provider fails later,
    // inside a.
    assert logProvider != null;
    this.logProvider = logProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert dialogHelperProvider != null;
    this.dialogHelperProvider = dialogHelperProvider;
  }

  public static jd<WebBrowserWrapper> create(jj<SdkLogger> logProvider, jj<StudySettings> settingsProvider, jj<AlertDialogs> dialogHelperProvider) {    
    return new PresenterMembersInjector(logProvider, settingsProvider, dialogHelperProvider);
  }
  
  @Override
  public void a(WebBrowserWrapper instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logProvider.b();
    instance.session = settingsProvider.b();
    instance.dialogs = dialogHelperProvider.b();
  }
}
