package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

/**
 * Fills the package-private fields of an existing VideoManager; it never constructs one.
 */
public final class VideoManagerMembersInjector implements MembersInjector<VideoManager> {
    private final Provider<ReplaySender> senderProvider;
    private final Provider<RequestBatch> frameBufferProvider;
    private final Provider<SessionReplayCapture> recorderProvider;
    private final Provider<SdkLogger> loggerProvider;

    public VideoManagerMembersInjector(Provider<ReplaySender> senderProvider, Provider<RequestBatch> frameBufferProvider, Provider<SessionReplayCapture> recorderProvider, Provider<SdkLogger> loggerProvider) {
        assert senderProvider != null;
        this.senderProvider = senderProvider;
        assert frameBufferProvider != null;
        this.frameBufferProvider = frameBufferProvider;
        assert recorderProvider != null;
        this.recorderProvider = recorderProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<VideoManager> create(Provider<ReplaySender> senderProvider, Provider<RequestBatch> frameBufferProvider, Provider<SessionReplayCapture> recorderProvider, Provider<SdkLogger> loggerProvider) {
        return new VideoManagerMembersInjector(senderProvider, frameBufferProvider, recorderProvider, loggerProvider);
    }

    @Override
    public void injectMembers(VideoManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.sender = senderProvider.get();
        instance.frameBuffer = frameBufferProvider.get();
        instance.recorder = recorderProvider.get();
        instance.loggerProvider = Providers.lazy(loggerProvider);
    }
}
