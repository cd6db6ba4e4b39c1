/*
 * Stand-in for Rong IMKit's ConversationFragment (IM SDK, not served): the conversation screen of the
 * activity's intent (extras "targetId" and "ConversationType"): its messages, drawn by the message
 * providers, above the input bar.
 */
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private final List<UiMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private final Runnable refresh = this::refresh;
    private RecyclerView list;
    private RongExtension extension;
    private String targetId;
    private Conversation.ConversationType type;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = requireActivity().getIntent();
        targetId = intent.getStringExtra(RouteUtils.TARGET_ID);
        String typeName = intent.getStringExtra(RouteUtils.CONVERSATION_TYPE);
        if (targetId == null || typeName == null) {
            return;
        }
        type = Conversation.ConversationType.valueOf(typeName.toUpperCase(Locale.US));
        extension.bind(this, type, targetId);
        RongIM.getInstance().addOnChangedListener(refresh);
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeOnChangedListener(refresh);
        list = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null && extension.getPluginModules() != null) {
            for (IPluginModule plugin : extension.getPluginModules()) {
                plugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void refresh() {
        // This stub fetches the conversation's whole history in one call and rebuilds the list on
        // every change, whereas IMKit loads older messages page by page as the user scrolls up.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> result) {
                        if (list == null) {
                            return;
                        }
                        messages.clear();
                        for (int i = result.size() - 1; i >= 0; i--) {
                            messages.add(new UiMessage(result.get(i)));
                        }
                        adapter.notifyDataSetChanged();
                        list.scrollToPosition(Math.max(0, messages.size() - 1));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    /** One row per message, by the first provider that takes its content. */
    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private static final int UNSUPPORTED = -1;

        private List<BaseMessageItemProvider<?>> providers() {
            return RongConfigCenter.conversationConfig().getMessageListProvider();
        }

        @Override
        public int getItemViewType(int position) {
            BaseMessageItemProvider<?> provider = RongConfigCenter.conversationConfig()
                    .getProvider(messages.get(position).getMessage().getContent());
            return provider == null ? UNSUPPORTED : providers().indexOf(provider);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == UNSUPPORTED) {
                TextView text = new TextView(parent.getContext());
                text.setText("当前版本暂不支持查看此消息");
                return new ViewHolder(parent.getContext(), text);
            }
            return providers().get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType != UNSUPPORTED) {
                providers().get(viewType).bindViewHolder(holder, messages.get(position), position, messages, null);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
