/*
 * Holds the StudyStatusListener that CallbackFactory hands out. The listener is either one
 * supplied by the caller or a default whose methods do nothing and whose isReady always reports
 * false.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.StudyStatusListener;

public class CallbackModule {
    private StudyStatusListener listener;

    public CallbackModule() {
        listener = new StudyStatusListener() {
            @Override
            public void showMessage(String message) {

            }

            @Override
            public void setReady(boolean ready) {

            }

            @Override
            public boolean isReady() {
                return false;
            }
        };
    }

    /**
     * The listener is stored as given, including null, and getListener returns it unchanged.
     */
    public CallbackModule(StudyStatusListener listener) {
        this.listener = listener;
    }

    StudyStatusListener getListener() {
        return listener;
    }
};
