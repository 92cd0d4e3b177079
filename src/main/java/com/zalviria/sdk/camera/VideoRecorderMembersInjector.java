/*
 * Injects a VideoRecorder's logger and video manager from two providers.
 */
package com.zalviria.sdk.camera;

import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

/**
 * Assigns the logger through Providers.lazy and the orientation helper directly. VideoRecorder calls
 * logger.get() each time it logs.
 */
public final class VideoRecorderMembersInjector implements MembersInjector<VideoRecorder> {
  private final Provider<SdkLogger> loggerProvider;

  private final Provider<VideoManager> videoManagerProvider;

  public VideoRecorderMembersInjector(Provider<SdkLogger> loggerProvider,
      Provider<VideoManager> videoManagerProvider) {  
    // The asserts run only with assertions enabled; a null provider otherwise fails inside
    // injectMembers.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert videoManagerProvider != null;
    this.videoManagerProvider = videoManagerProvider;
  }

  public static MembersInjector<VideoRecorder> create(Provider<SdkLogger> loggerProvider, Provider<VideoManager> videoManagerProvider) {    
    return new VideoRecorderMembersInjector(loggerProvider, videoManagerProvider);
  }

  @Override
  public void injectMembers(VideoRecorder instance) {
    // Rejects a null recorder before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = Providers.lazy(loggerProvider);
    // The video manager is fetched immediately; prepareRecorder calls setCurrentRotation on it
    // when recording video, so injection must happen before that.
    instance.videoManager = videoManagerProvider.get();
  }
}
