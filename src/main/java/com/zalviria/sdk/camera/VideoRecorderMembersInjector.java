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
  private final Provider<SdkLogger> logProvider;

  private final Provider<VideoManager> videoManagerProvider;

  public VideoRecorderMembersInjector(Provider<SdkLogger> logProvider,
      Provider<VideoManager> videoManagerProvider) {  
    assert logProvider != null;
    this.logProvider = logProvider;
    assert videoManagerProvider != null;
    this.videoManagerProvider = videoManagerProvider;
  }

  public static MembersInjector<VideoRecorder> create(Provider<SdkLogger> logProvider, Provider<VideoManager> videoManagerProvider) {    
    return new VideoRecorderMembersInjector(logProvider, videoManagerProvider);
  }

  @Override
  public void injectMembers(VideoRecorder instance) {
    // A null instance throws before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = Providers.lazy(logProvider);
    instance.videoManager = videoManagerProvider.get();
  }
}
