package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

/**
 * Fills the package-private fields of an existing ReplaySender; it never constructs one.
 */
public final class ReplaySenderMembersInjector implements MembersInjector<ReplaySender> {
    private final Provider<SdkLogger> loggerProvider;
    private final Provider<VideoManager> videoManagerProvider;
    private final Provider<UploadTask> uploadTaskProvider;
    private final Provider<OperationQueue> queueProvider;

    public ReplaySenderMembersInjector(Provider<SdkLogger> loggerProvider, Provider<VideoManager> videoManagerProvider, Provider<UploadTask> uploadTaskProvider, Provider<OperationQueue> queueProvider) {
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert videoManagerProvider != null;
        this.videoManagerProvider = videoManagerProvider;
        assert uploadTaskProvider != null;
        this.uploadTaskProvider = uploadTaskProvider;
        assert queueProvider != null;
        this.queueProvider = queueProvider;
    }

    public static MembersInjector<ReplaySender> create(Provider<SdkLogger> loggerProvider, Provider<VideoManager> videoManagerProvider, Provider<UploadTask> uploadTaskProvider, Provider<OperationQueue> queueProvider) {
        return new ReplaySenderMembersInjector(loggerProvider, videoManagerProvider, uploadTaskProvider, queueProvider);
    }

    @Override
    public void injectMembers(ReplaySender instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.logger = loggerProvider.get();
        instance.videoManager = Providers.lazy(videoManagerProvider);
        instance.uploadTaskProvider = uploadTaskProvider;
        instance.queue = queueProvider.get();
    }
}
