/*
 * Fills the six injected fields of an already constructed TrackingManager from the providers
 * stored at construction. Five fields get the provider's value at injection time. packetProvider
 * gets the provider itself, so TrackingManager can obtain packets later. The asserts reject null
 * providers only when assertions are enabled; otherwise a null provider is stored and causes a
 * NullPointerException in injectMembers. create is a static shortcut for the constructor.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.utils.StudyUtils;

public final class TrackingManagerInjector implements MembersInjector<TrackingManager> {
  private final Provider<Context> contextProvider;
  private final Provider<StudyUtils> studyUtilsProvider;
  private final Provider<EndTaskInfoManager> endTaskInfoProvider;
  private final Provider<TrackingPacket> packetProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<ClickStreamManager> clickStreamManagerProvider;

  public TrackingManagerInjector(
      Provider<Context> contextProvider,
      Provider<StudyUtils> studyUtilsProvider,
      Provider<EndTaskInfoManager> endTaskInfoProvider,
      Provider<TrackingPacket> packetProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<ClickStreamManager> clickStreamManagerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert studyUtilsProvider != null;
    this.studyUtilsProvider = studyUtilsProvider;
    assert endTaskInfoProvider != null;
    this.endTaskInfoProvider = endTaskInfoProvider;
    assert packetProvider != null;
    this.packetProvider = packetProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert clickStreamManagerProvider != null;
    this.clickStreamManagerProvider = clickStreamManagerProvider;
  }

  public static MembersInjector<TrackingManager> create(
      Provider<Context> contextProvider,
      Provider<StudyUtils> studyUtilsProvider,
      Provider<EndTaskInfoManager> endTaskInfoProvider,
      Provider<TrackingPacket> packetProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<ClickStreamManager> clickStreamManagerProvider) {
    return new TrackingManagerInjector(
        contextProvider,
        studyUtilsProvider,
        endTaskInfoProvider,
        packetProvider,
        loggerProvider,
        clickStreamManagerProvider);
  }

  @Override
  public void injectMembers(TrackingManager instance) {
    // A null instance throws NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs once here. A later change in what a provider returns does not reach this
    // instance until injectMembers runs again.
    instance.context = contextProvider.get();
    instance.studyUtils = studyUtilsProvider.get();
    instance.endTaskInfo = endTaskInfoProvider.get();
    instance.packetProvider = packetProvider;
    instance.logger = loggerProvider.get();
    instance.clickStreamManager = clickStreamManagerProvider.get();
  }
}
