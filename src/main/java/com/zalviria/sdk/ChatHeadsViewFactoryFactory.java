/*
 * Supplies a ChatHeadsViewFactory from ChatHeadsModule alone. With no MembersInjector to pass,
 * get() calls provideChatHeadsViewFactory with no arguments.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.chatheads.ChatHeadsViewFactory;

/**
 * Supplies a ChatHeadsViewFactory from ChatHeadsModule. Each call builds a new instance.
 */
public final class ChatHeadsViewFactoryFactory implements Factory<ChatHeadsViewFactory> {
    private final ChatHeadsModule module;

    public ChatHeadsViewFactoryFactory(ChatHeadsModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<ChatHeadsViewFactory> create(ChatHeadsModule module) {
        return new ChatHeadsViewFactoryFactory(module);
    }

    @Override
    public ChatHeadsViewFactory get() {
        // checkNotNull rejects a null from the module with the given message.
        return Preconditions.checkNotNull(this.module.provideChatHeadsViewFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
