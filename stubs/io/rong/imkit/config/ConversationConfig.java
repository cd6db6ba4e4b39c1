/*
 * Stand-in for Rong IMKit's ConversationConfig (IM SDK, not served): the conversation screen's click
 * listener and its message providers (the app's first, then the built-in text and image ones).
 */
package io.rong.imkit.config;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class ConversationConfig {
    private ConversationClickListener clickListener;
    private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();

    ConversationConfig() {
        providers.add(new TextMessageItemProvider());
        providers.add(new ImageMessageItemProvider());
    }

    public void setConversationClickListener(ConversationClickListener listener) {
        clickListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return clickListener;
    }

    /** Added providers come before the built-in ones, so they win for the contents they take. */
    public void addMessageProvider(BaseMessageItemProvider<?> provider) {
        providers.add(providers.size() - 2, provider);
    }

    public List<BaseMessageItemProvider<?>> getMessageListProvider() {
        return providers;
    }

    /** The provider that shows this content, or null for a content no provider takes. */
    public BaseMessageItemProvider<?> getProvider(MessageContent content) {
        for (BaseMessageItemProvider<?> provider : providers) {
            if (provider.isItemViewType(content)) {
                return provider;
            }
        }
        return null;
    }
}
