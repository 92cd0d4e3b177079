/*
 * Supplies InterceptDialog's exit notifier and study settings, both fetched from their providers
 * at injection time rather than per dialog.
 */
package com.zalviria.sdk.intercept;

import com.zalviria.sdk.ExitNotifier;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.StudySettings;

public final class InterceptDialogMembersInjector implements MembersInjector<InterceptDialog> {
  private final Provider<ExitNotifier> exitNotifierProvider;
  private final Provider<StudySettings> settingsProvider;

  /**
   * The asserts reject null providers only when Java assertions are enabled.
   */
  public InterceptDialogMembersInjector(Provider<ExitNotifier> exitNotifierProvider, Provider<StudySettings> settingsProvider) {  
    assert exitNotifierProvider != null;
    this.exitNotifierProvider = exitNotifierProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

public static MembersInjector<InterceptDialog> create(Provider<ExitNotifier> exitNotifierProvider, Provider<StudySettings> settingsProvider) {  
      return new InterceptDialogMembersInjector(exitNotifierProvider, settingsProvider);
  }

  /**
   * Throws NullPointerException for a null instance before either field is set.
   */
  @Override
  public void injectMembers(InterceptDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.exitNotifier = exitNotifierProvider.get();
    instance.settings = settingsProvider.get();  }

}
