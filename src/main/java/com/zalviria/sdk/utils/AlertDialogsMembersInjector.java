/*
 * Assigns the StudySettings from its provider to the strings field of an existing AlertDialogs.
 * The instance methods of AlertDialogs read that field, so this must run before them. A fresh
 * provider value is fetched on each injectMembers call.
 */
package com.zalviria.sdk.utils;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.StudySettings;

public final class AlertDialogsMembersInjector implements MembersInjector<AlertDialogs> {
  private final Provider<StudySettings> stringsProvider;

  public AlertDialogsMembersInjector(Provider<StudySettings> stringsProvider) {
    assert stringsProvider != null;
    this.stringsProvider = stringsProvider;
  }

  public static MembersInjector<AlertDialogs> create(Provider<StudySettings> stringsProvider) {
    return new AlertDialogsMembersInjector(stringsProvider);
  }

  @Override
  public void injectMembers(AlertDialogs instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.strings = stringsProvider.get();
  }
}
