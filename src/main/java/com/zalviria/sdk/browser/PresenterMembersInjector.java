/*
 * Sets the logger, study settings and alert dialogs on a WebBrowserWrapper from three providers,
 * querying each once per injectMembers call.
 */
package com.zalviria.sdk.browser;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;

public final class PresenterMembersInjector implements MembersInjector<WebBrowserWrapper> {
  private final Provider<SdkLogger> loggerProvider;

  /**
   * Provides the StudySettings that injectMembers stores in the wrapper's session field.
   */
  private final Provider<StudySettings> sessionProvider;

  private final Provider<AlertDialogs> dialogsProvider;

  public PresenterMembersInjector(Provider<SdkLogger> loggerProvider,
      Provider<StudySettings> sessionProvider,
      Provider<AlertDialogs> dialogsProvider) {  
    // The asserts run only with assertions enabled, so a null provider otherwise fails later in
    // injectMembers.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert dialogsProvider != null;
    this.dialogsProvider = dialogsProvider;
  }

  public static MembersInjector<WebBrowserWrapper> create(Provider<SdkLogger> loggerProvider, Provider<StudySettings> sessionProvider, Provider<AlertDialogs> dialogsProvider) {    
    return new PresenterMembersInjector(loggerProvider, sessionProvider, dialogsProvider);
  }
  
  @Override
  public void injectMembers(WebBrowserWrapper instance) {
    // A null wrapper is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.session = sessionProvider.get();
    instance.dialogs = dialogsProvider.get();
  }
}
