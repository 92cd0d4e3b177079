/*
 * Fills SessionReplayCapture's logger from its provider and sets videoManager to Providers.lazy
 * over the VideoManager provider, which the capture code reads through get. Both fields must be
 * set before any capture is subscribed.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class SessionReplayCaptureMembersInjector implements MembersInjector<SessionReplayCapture> {
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<VideoManager> sessionProvider;

  public SessionReplayCaptureMembersInjector(Provider<SdkLogger> loggerProvider, Provider<VideoManager> sessionProvider) {
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SessionReplayCapture> create(Provider<SdkLogger> loggerProvider, Provider<VideoManager> sessionProvider) {
    return new SessionReplayCaptureMembersInjector(loggerProvider, sessionProvider);
  }

  @Override
  public void injectMembers(SessionReplayCapture instance) {
    // A null target fails here with a clear message, before either field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.videoManager = Providers.lazy(sessionProvider);
  }
}
