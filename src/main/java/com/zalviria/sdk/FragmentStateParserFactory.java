/*
 * Supplies FragmentStateParser objects by forwarding each get() to
 * AppModule.provideFragmentStateParser along with the injector given at construction; no Context
 * is involved.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.utils.FragmentStateParser;

/**
 * Supplies a FragmentStateParser from AppModule. Each call builds a new instance.
 */
public final class FragmentStateParserFactory implements Factory<FragmentStateParser> {
    private final AppModule module;
    private final MembersInjector<FragmentStateParser> initializer;

    public FragmentStateParserFactory(AppModule module, MembersInjector<FragmentStateParser> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<FragmentStateParser> create(AppModule module, MembersInjector<FragmentStateParser> initializer) {
        return new FragmentStateParserFactory(module, initializer);
    }

    @Override
    public FragmentStateParser get() {
        // The parser is not cached here, so each call reaches the module once and returns what it
        // gives after Preconditions.checkNotNull.
        return Preconditions.checkNotNull(this.module.provideFragmentStateParser(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
