/*
 * Hands out the StudyStatusListener held by a CallbackModule. Unlike the factories that construct
 * objects, it returns the same stored listener on every call.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.StudyStatusListener;

public final class CallbackFactory implements Factory {
    private final CallbackModule module;

    public CallbackFactory(CallbackModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<StudyStatusListener> create(CallbackModule module) {
        return new CallbackFactory(module);
    }

    public StudyStatusListener provide() {
        // getListener is package-private, and this factory can reach it because it lives in the
        // module's package.
        return Preconditions.checkNotNull(this.module.getListener(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
