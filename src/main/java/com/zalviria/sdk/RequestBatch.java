/*
 * Collects recording events made through VideoManager until drain hands them all over and empties
 * the list. videoManager is set by RequestBatchMembersInjector and must be set before any action
 * is subscribed.
 */
package com.zalviria.sdk;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RequestBatch {

    Lazy<VideoManager> videoManager;

    private ArrayList<RecordingEvent> pending;

    public RequestBatch() {
        pending = new ArrayList<RecordingEvent>();
    }

    /**
     * Nothing happens until subscription; then, on the computation scheduler, one event is created
     * and queued, and a single empty CaptureResult is emitted.
     */
    public Observable<CaptureResult> requestAction(final String action) {
        return Observable.create(new Observable.OnSubscribe<CaptureResult>() {
            @Override
            public void call(Subscriber<? super CaptureResult> o) {
                RecordingEvent request = videoManager.get().createEvent(action);
                pending.add(request);
                o.onNext(new CaptureResult(null,""));
                o.onCompleted();

            }
        })
        .subscribeOn(Schedulers.computation());
    }

    /**
     * Copies before clearing, so the caller keeps a list that later additions do not change.
     */
    public ArrayList<RecordingEvent> drain() {
        ArrayList<RecordingEvent> requests = new ArrayList<RecordingEvent>(pending);
        pending.clear();
        return requests;
    }

    /**
     * True only for an exact match, not at least count.
     */
    public boolean hasCount(int count) {
        return pending.size() == count;
    }
}
