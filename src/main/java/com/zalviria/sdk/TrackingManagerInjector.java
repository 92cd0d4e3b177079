package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.utils.StudyUtils;

/**
 * Fills TrackingManager's package-private fields after construction. Once enabled, trackEvent
 * dereferences these fields, so injection must come first.
 */
public final class TrackingManagerInjector implements MembersInjector<TrackingManager> {
  private final Provider<Context> contextProvider;
  private final Provider<StudyUtils> clockProvider;
  private final Provider<EndTaskInfoManager> taskRunnerProvider;
  private final Provider<TrackingPacket> packetProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<ClickStreamManager> submitterProvider;

  public TrackingManagerInjector(
      Provider<Context> contextProvider,
      Provider<StudyUtils> clockProvider,
      Provider<EndTaskInfoManager> taskRunnerProvider,
      Provider<TrackingPacket> packetProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<ClickStreamManager> submitterProvider) {
    // These checks run only when JVM assertions are enabled. Otherwise a null provider fails
    // later, inside injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert taskRunnerProvider != null;
    this.taskRunnerProvider = taskRunnerProvider;
    assert packetProvider != null;
    this.packetProvider = packetProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert submitterProvider != null;
    this.submitterProvider = submitterProvider;
  }

  public static MembersInjector<TrackingManager> create(
      Provider<Context> contextProvider,
      Provider<StudyUtils> clockProvider,
      Provider<EndTaskInfoManager> taskRunnerProvider,
      Provider<TrackingPacket> packetProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<ClickStreamManager> submitterProvider) {
    return new TrackingManagerInjector(
        contextProvider,
        clockProvider,
        taskRunnerProvider,
        packetProvider,
        loggerProvider,
        submitterProvider);
  }

  @Override
  public void injectMembers(TrackingManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per injection. packetProvider is stored itself rather than
    // resolved, so packets can be obtained later on demand.
    instance.context = contextProvider.get();
    instance.studyUtils = clockProvider.get();
    instance.endTaskInfo = taskRunnerProvider.get();
    instance.packetProvider = packetProvider;
    instance.logger = loggerProvider.get();
    instance.clickStreamManager = submitterProvider.get();
  }
}
