/*
 * Stand-in for Rong IMKit's ConversationListConfig (IM SDK, not served): what the conversation list
 * shows (data processor), its click listener and its row providers.
 */
package io.rong.imkit.config;

import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListConfig {
    private DataProcessor<Conversation> dataProcessor = new DataProcessor<Conversation>() {
        @Override
        public Conversation.ConversationType[] supportedTypes() {
            return Conversation.ConversationType.values();
        }

        @Override
        public List<Conversation> filtered(List<Conversation> data) {
            return data;
        }

        @Override
        public boolean isGathered(Conversation.ConversationType type) {
            return false;
        }
    };
    private ConversationListBehaviorListener behaviorListener;
    private final ProviderManager<BaseConversationProvider> providerManager = new ProviderManager<>();

    ConversationListConfig() {
        providerManager.addProvider(new PrivateConversationProvider());
        providerManager.addProvider(new BaseConversationProvider());
    }

    public void setDataProcessor(DataProcessor<Conversation> processor) {
        dataProcessor = processor;
    }

    public DataProcessor<Conversation> getDataProcessor() {
        return dataProcessor;
    }

    public void setBehaviorListener(ConversationListBehaviorListener listener) {
        behaviorListener = listener;
    }

    public ConversationListBehaviorListener getBehaviorListener() {
        return behaviorListener;
    }

    public ProviderManager<BaseConversationProvider> getProviderManager() {
        return providerManager;
    }
}
