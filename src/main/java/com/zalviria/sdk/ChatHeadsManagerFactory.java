/*
 * Supplies ChatHeadsManager objects by calling ChatHeadsModule.provideChatHeadsManager with the
 * MembersInjector kept from construction, so each result has its members injected. A null result
 * is rejected through Preconditions.checkNotNull.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.chatheads.ChatHeadsManager;

/**
 * Supplies a ChatHeadsManager from ChatHeadsModule. Each call builds a new instance.
 */
public final class ChatHeadsManagerFactory implements Factory<ChatHeadsManager> {
    private final ChatHeadsModule module;
    private final MembersInjector<ChatHeadsManager> initializer;

    public ChatHeadsManagerFactory(ChatHeadsModule module, MembersInjector<ChatHeadsManager> initializer) {
        // The asserts guard the arguments only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ChatHeadsManager> create(ChatHeadsModule module, MembersInjector<ChatHeadsManager> initializer) {
        return new ChatHeadsManagerFactory(module, initializer);
    }

    @Override
    public ChatHeadsManager get() {
        return Preconditions.checkNotNull(this.module.provideChatHeadsManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
