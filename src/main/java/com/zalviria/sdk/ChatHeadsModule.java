/*
 * Builds the chat heads pieces: a ChatHeadsManager with its members injected, and a
 * ChatHeadsViewFactory.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.chatheads.ChatHeadsFactory;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.chatheads.ChatHeadsViewFactory;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class ChatHeadsModule {
    /**
     * The view factory is a ChatHeadsFactory built with its no-argument constructor and no
     * injector, so nothing is injected into it.
     */
    public ChatHeadsViewFactory provideChatHeadsViewFactory() {
        final ChatHeadsViewFactory chatHeadsViewFactory = new ChatHeadsFactory();
        return chatHeadsViewFactory;
    }

    public ChatHeadsManager provideChatHeadsManager(MembersInjector<ChatHeadsManager> initializer) {
        final ChatHeadsManager chatHeadsManager = new ChatHeadsManager();
        initializer.injectMembers(chatHeadsManager);
        return chatHeadsManager;
    }
}
