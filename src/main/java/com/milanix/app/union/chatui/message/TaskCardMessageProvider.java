/*
 * Renders task and service card messages in the RongIM conversation view and opens the matching
 * detail screen on tap. The type string decides everything: "1" means a task, and any other value,
 * including null, means a service. That one test picks the detail text color, the
 * conversation-list summary and the screen that a tap opens. isMessageViewType selects
 * TaskCardMessage content, the holder is created and bound, and onItemClick routes by the same
 * test.
 */
package com.milanix.app.union.chatui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.rongim.messagemodel.TaskCardMessage;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 任务/服务卡片消息 体处理
 * 实现任务/服务卡片消息体样式
 */
public class TaskCardMessageProvider extends BaseMessageItemProvider<TaskCardMessage> {

    //判断该消息是否由此provider处理
    @Override
    protected boolean isMessageViewType(MessageContent content) {
        if (content instanceof TaskCardMessage) {
            return true;
        }
        return false;
    }
    public TaskCardMessageProvider() {
        super();
        mConfig.showReadState = false;
        // Read state and the default content bubble are turned off for these cards.
        mConfig.showContentBubble = false;
    }

    //会话界面消息内容主视图和逻辑处理
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return io.rong.imkit.widget.adapter.ViewHolder.createViewHolder(parent.getContext(), parent, 2131493429);
    }
    //会话界面主视图数据展示
    @Override
    protected void bindMessageContentViewHolder(ViewHolder parentHolder, ViewHolder mHolder, TaskCardMessage messageContent, UiMessage uiMessage, int position, List<UiMessage> messages, IViewProviderListener<UiMessage> listener) {
        // The title goes to one view, while the detail text and its color go to R.id.tv_title.
        // That color is gray for tasks and red for services.
        parentHolder.setText(2131299266, messageContent.getTaskServiceTitle());
        if ("1".equals(messageContent.getType())){
            parentHolder.setTextColor(R.id.tv_title, Color.parseColor("#ABABAB"));
        }else{
            parentHolder.setTextColor(R.id.tv_title, Color.parseColor("#F74D4D"));
        }
        parentHolder.setText(R.id.tv_title, messageContent.getTaskServiceDetail());
    }

    //会话列表摘要信息，主要展示在会话列表的一条会话消息展示
    @Override
    public Spannable getSummarySpannable(Context context, TaskCardMessage bc) {
        // Calling equals on the literal avoids a null dereference, so a missing type yields the
        // service summary.
        if ("1".equals(bc.getType())){
            return new SpannableString("任务消息");
        }
        return new SpannableString("服务消息");
    }

    //点击消息item逻辑
    @Override
    protected boolean onItemClick(ViewHolder holder, TaskCardMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        if ("1".equals(content.getType())){
            Intent intent = new Intent(holder.getContext(), TaskDetailsActivity.class);
            // A task id travels in the "taskid" extra. A service goes through
            // ServiceDetailActivity.newInstance with an empty first argument and the same id.
            intent.putExtra("taskid", content.getTaskServiceId());
            holder.getContext().startActivity(intent);
        }else{
            ServiceDetailActivity.newInstance(holder.getContext(), "", content.getTaskServiceId());
        }
        // Returning true reports the tap as consumed for both kinds.
        return true;
    }
}
