/*
 * Constructs seven data-layer objects, each with its no-argument constructor, then applies the
 * matching members injector before returning it. No method caches anything, so every call returns
 * a new instance. The factories reach these by method name: for example, EventBusFactory calls
 * provideEventBus to get a UrlBlockChecker, and TimerFactory calls provideTimer to get a
 * ReplaySender.
 */
package com.zalviria.sdk;

public class DataModule {

    public RecordManager provideConfig(MembersInjector<RecordManager> initializer) {
        final RecordManager manager = new RecordManager();
        // Injection runs on the constructed object before it is handed back, so no caller receives
        // an uninjected instance from this module.
        initializer.injectMembers(manager);
        return manager;
    }

    public VideoManager provideNetworkClient(MembersInjector<VideoManager> initializer) {
        final VideoManager manager = new VideoManager();
        initializer.injectMembers(manager);
        return manager;
    }

    public UrlBlockChecker provideEventBus(MembersInjector<UrlBlockChecker> initializer) {
        final UrlBlockChecker results = new UrlBlockChecker();
        initializer.injectMembers(results);
        return results;
    }

    public ReplaySender provideTimer(MembersInjector<ReplaySender> initializer) {
        final ReplaySender manager = new ReplaySender();
        initializer.injectMembers(manager);
        return manager;
    }

    public SessionReplayCapture provideStorage(MembersInjector<SessionReplayCapture> initializer) {
        final SessionReplayCapture storage = new SessionReplayCapture();
        initializer.injectMembers(storage);
        return storage;
    }

    public RequestBatch provideImageLoader(MembersInjector<RequestBatch> initializer) {
        final RequestBatch storage = new RequestBatch();
        initializer.injectMembers(storage);
        return storage;
    }

    public UploadTask provideSessionTracker(MembersInjector<UploadTask> initializer) {
        final UploadTask manager = new UploadTask();
        initializer.injectMembers(manager);
        return manager;
    }
}
