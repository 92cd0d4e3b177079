package com.zalviria.sdk;

import com.zalviria.sdk.utils.TimedStringCache;

/**
 * Supplies a TimedStringCache from AppModule. Each call builds a new instance.
 */
public final class ResourceUrlFactory implements Factory<TimedStringCache> {
    private final AppModule module;

    public ResourceUrlFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<TimedStringCache> create(AppModule module) {
        return new ResourceUrlFactory(module);
    }

    @Override
    public TimedStringCache get() {
        return Preconditions.checkNotNull(this.module.provideTimedStringCache(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
