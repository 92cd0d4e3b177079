package com.zalviria.sdk.log;

import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.StudyUtils;

/**
 * Fills LogEntry's package-private dependencies. All three must be set before populate runs, or
 * populate throws on null.
 */
public final class LogEntryMembersInjector implements MembersInjector<LogEntry> {
  private final Provider<InterceptJsonModel> deviceInfoProvider;
  private final Provider<StudyUtils> stringHelperProvider;
  private final Provider<AppInfo> helperProvider;

  public LogEntryMembersInjector(
      Provider<InterceptJsonModel> deviceInfoProvider,
      Provider<StudyUtils> stringHelperProvider,
      Provider<AppInfo> helperProvider) {
    // These checks only run with assertions enabled; otherwise a null provider fails later, at
    // injection.
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert stringHelperProvider != null;
    this.stringHelperProvider = stringHelperProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<LogEntry> create(
      Provider<InterceptJsonModel> deviceInfoProvider,
      Provider<StudyUtils> stringHelperProvider,
      Provider<AppInfo> helperProvider) {
    return new LogEntryMembersInjector(deviceInfoProvider, stringHelperProvider, helperProvider);
  }

  @Override
  public void injectMembers(LogEntry instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injected entry gets its own get() from every provider.
    instance.deviceInfo = deviceInfoProvider.get();
    instance.stringHelper = stringHelperProvider.get();
    instance.helper = helperProvider.get();
  }
}
