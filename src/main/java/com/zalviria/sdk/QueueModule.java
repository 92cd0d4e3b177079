/*
 * Builds the queue-side objects: an injected HttpClient, and an OperationQueue that is injected
 * and has its scheduler started before it is returned.
 */
package com.zalviria.sdk;

public class QueueModule {
    public HttpClient provideAnalytics(MembersInjector<HttpClient> initializer) {
        final HttpClient analytics = new HttpClient();
        initializer.injectMembers(analytics);
        return analytics;
    }

    public OperationQueue provideWorker(MembersInjector<OperationQueue> initializer) {
        final OperationQueue worker = new OperationQueue("SDKQueue", 2, 4);
        initializer.injectMembers(worker);
        worker.startScheduler();
        return worker;
    }
}
