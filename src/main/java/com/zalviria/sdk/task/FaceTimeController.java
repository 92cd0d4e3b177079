/*
 * Lifecycle operations for a face-time component, plus attaching and detaching its views.
 */
package com.zalviria.sdk.task;

import com.zalviria.sdk.facetime.FaceTimeView;

public interface FaceTimeController {
    void start();
    void release();
    void pause();
    void resume();
    void attachView(FaceTimeView view);
    void detachView(FaceTimeView view);
    void stop();
}
