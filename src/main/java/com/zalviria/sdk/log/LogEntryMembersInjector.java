/*
 * Assigns LogEntry's three package-private dependencies from providers, which LogEntry.populate
 * needs before it can run. create only wraps the constructor. The asserts run only when assertions
 * are enabled, so a null provider otherwise surfaces later, in injectMembers.
 */
package com.zalviria.sdk.log;

import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.StudyUtils;

public final class LogEntryMembersInjector implements MembersInjector<LogEntry> {
  private final Provider<InterceptJsonModel> profileProvider;
  private final Provider<StudyUtils> studyUtilsProvider;
  private final Provider<AppInfo> appInfoProvider;

  public LogEntryMembersInjector(
      Provider<InterceptJsonModel> profileProvider,
      Provider<StudyUtils> studyUtilsProvider,
      Provider<AppInfo> appInfoProvider) {
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert studyUtilsProvider != null;
    this.studyUtilsProvider = studyUtilsProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
  }

  public static MembersInjector<LogEntry> create(
      Provider<InterceptJsonModel> profileProvider,
      Provider<StudyUtils> studyUtilsProvider,
      Provider<AppInfo> appInfoProvider) {
    return new LogEntryMembersInjector(profileProvider, studyUtilsProvider, appInfoProvider);
  }

  @Override
  public void injectMembers(LogEntry instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh get from every provider. Whether entries share these objects depends
    // on the providers.
    instance.profile = profileProvider.get();
    instance.studyUtils = studyUtilsProvider.get();
    instance.appInfo = appInfoProvider.get();
  }
}
