package com.zalviria.sdk.camera;

import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.jd;
import com.zalviria.sdk.jf;
import com.zalviria.sdk.jj;
import com.zalviria.sdk.log.SdkLogger;

/**
 * Assigns the logger through jf.b and the orientation helper directly. VideoRecorder calls
 * logger.b() each time it logs.
 */
public final class VideoRecorderMembersInjector implements jd<VideoRecorder> {
  private final jj<SdkLogger> logProvider;

  private final jj<VideoManager> orientationProvider;

  public VideoRecorderMembersInjector(jj<SdkLogger> logProvider,
      jj<VideoManager> orientationProvider) {  
    assert logProvider != null;
    this.logProvider = logProvider;
    assert orientationProvider != null;
    this.orientationProvider = orientationProvider;
  }

  public static jd<VideoRecorder> create(jj<SdkLogger> logProvider, jj<VideoManager> orientationProvider) {    
    return new VideoRecorderMembersInjector(logProvider, orientationProvider);
  }

  @Override
  public void a(VideoRecorder instance) {
    // A null instance throws before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = jf.b(logProvider);
    instance.orientationHelper = orientationProvider.b();
  }
}
