package com.zalviria.sdk.intercept;

import com.zalviria.sdk.ExitNotifier;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.StudySettings;

public final class InterceptDialogMembersInjector implements MembersInjector<InterceptDialog> {
  private final Provider<ExitNotifier> dialogsProvider;
  private final Provider<StudySettings> stringsProvider;

  public InterceptDialogMembersInjector(Provider<ExitNotifier> dialogsProvider, Provider<StudySettings> stringsProvider) {  
    assert dialogsProvider != null;
    this.dialogsProvider = dialogsProvider;
    assert stringsProvider != null;
    this.stringsProvider = stringsProvider;
  }

public static MembersInjector<InterceptDialog> create(Provider<ExitNotifier> dialogsProvider, Provider<StudySettings> stringsProvider) {  
      return new InterceptDialogMembersInjector(dialogsProvider, stringsProvider);
  }

  @Override
  public void injectMembers(InterceptDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dialogs = dialogsProvider.get();
    instance.strings = stringsProvider.get();  }

}
