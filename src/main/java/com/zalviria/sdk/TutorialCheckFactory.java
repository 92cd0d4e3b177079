package com.zalviria.sdk;

import com.zalviria.sdk.checklist.tutorial.CheckTutorial;

/**
 * Supplies a CheckTutorial from ChecklistModule. Each call builds a new instance.
 */
public final class TutorialCheckFactory implements Factory<CheckTutorial> {
    private final ChecklistModule module;
    private final MembersInjector<CheckTutorial> initializer;

    public TutorialCheckFactory(ChecklistModule module, MembersInjector<CheckTutorial> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<CheckTutorial> create(ChecklistModule module, MembersInjector<CheckTutorial> initializer) {
        return new TutorialCheckFactory(module, initializer);
    }

    @Override
    public CheckTutorial get() {
        return Preconditions.checkNotNull(this.module.provideCheckTutorial(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
