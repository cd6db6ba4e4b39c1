/*
 * Tells the RongIM conversation list which rows this provider draws, claiming conversations whose
 * type is PRIVATE or SYSTEM. View creation and binding go straight to BaseConversationProvider, so
 * those rows look the same as the base provider's.
 */
package com.milanix.app.union.chatui.conversation;

import android.view.ViewGroup;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 会话列表-单聊及系统会话
 */

public class PrivateConversationProvider2 extends BaseConversationProvider {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegated unchanged, so the row view is the base provider's own.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, BaseUiConversation model, int position, List<BaseUiConversation> pairs, IViewProviderListener<BaseUiConversation> listener) {
        // Binding is delegated as well; this class only narrows which conversations reach the base
        // provider.
        super.bindViewHolder(holder, model, position, pairs, listener);
    }


    //判断是否匹配当前会话界面
    @Override
    public boolean isItemViewType(BaseUiConversation model) {
        //只处理 单聊 和 系统会话
        return model.mCore.getConversationType().equals(Conversation.ConversationType.PRIVATE) ||
                model.mCore.getConversationType().equals(Conversation.ConversationType.SYSTEM);
    }
}
