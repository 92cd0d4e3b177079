package com.zalviria.sdk;

import com.zalviria.sdk.checklist.media.CheckMedia;

/**
 * Supplies a CheckMedia from ChecklistModule. Each call builds a new instance.
 */
public final class MediaCheckFactory implements Factory<CheckMedia> {
    private final ChecklistModule module;
    private final MembersInjector<CheckMedia> initializer;

    public MediaCheckFactory(ChecklistModule module, MembersInjector<CheckMedia> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<CheckMedia> create(ChecklistModule module, MembersInjector<CheckMedia> initializer) {
        return new MediaCheckFactory(module, initializer);
    }

    @Override
    public CheckMedia get() {
        return Preconditions.checkNotNull(this.module.provideCheckMedia(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
