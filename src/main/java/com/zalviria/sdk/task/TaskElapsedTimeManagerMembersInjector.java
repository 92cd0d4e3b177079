/*
 * Fills the two dependency fields of a TaskElapsedTimeManager when injectMembers is called with a
 * non-null instance, using the providers kept by the constructor or by create.
 */
package com.zalviria.sdk.task;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

public final class TaskElapsedTimeManagerMembersInjector implements MembersInjector<TaskElapsedTimeManager> {
  private final Provider<DisplayUtils> deviceInfoProvider;

  private final Provider<SdkLogger> loggerProvider;

  public TaskElapsedTimeManagerMembersInjector(Provider<DisplayUtils> deviceInfoProvider, Provider<SdkLogger> loggerProvider) {  
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<TaskElapsedTimeManager> create(Provider<DisplayUtils> deviceInfoProvider, Provider<SdkLogger> loggerProvider) {  
      return new TaskElapsedTimeManagerMembersInjector(deviceInfoProvider, loggerProvider);
  }

  @Override
  public void injectMembers(TaskElapsedTimeManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // The device info is fetched once here, while the logger provider itself is stored, so each
    // logging call in the manager asks it again through get.
    instance.deviceInfo = deviceInfoProvider.get();
    instance.loggerProvider = loggerProvider;
  }
}
