/*
 * Stand-in for Rong IMKit's ConversationListFragment (IM SDK, not served): the list of conversations
 * the data processor lets through, drawn by the row providers; a click opens the conversation unless
 * the behaviour listener takes it.
 */
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.ConversationListConfig;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private final List<BaseUiConversation> items = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private final Runnable refresh = this::refresh;
    private RecyclerView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongIM.getInstance().addOnChangedListener(refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeOnChangedListener(refresh);
        list = null;
        super.onDestroyView();
    }

    private void refresh() {
        DataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (list == null) {
                    return;
                }
                items.clear();
                for (Conversation conversation : processor.filtered(conversations)) {
                    items.add(new BaseUiConversation(requireContext(), conversation));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, processor.supportedTypes());
    }

    /** One row per conversation, by the first row provider that takes it. */
    private class ConversationAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<BaseConversationProvider> providers() {
            return RongConfigCenter.conversationListConfig().getProviderManager().getProviders();
        }

        @Override
        public int getItemViewType(int position) {
            List<BaseConversationProvider> providers = providers();
            for (int i = 0; i < providers.size(); i++) {
                if (providers.get(i).isItemViewType(items.get(position))) {
                    return i;
                }
            }
            return providers.size() - 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return providers().get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BaseUiConversation item = items.get(position);
            providers().get(getItemViewType(position)).bindViewHolder(holder, item, position, items, null);
            Context context = holder.getContext();
            ConversationListConfig config = RongConfigCenter.conversationListConfig();
            holder.itemView.setOnClickListener(v -> {
                ConversationListBehaviorListener listener = config.getBehaviorListener();
                if (listener == null || !listener.onConversationClick(context, v, item)) {
                    RouteUtils.routeToConversationActivity(context, item.mCore.getConversationType(),
                            item.mCore.getTargetId(), null);
                }
            });
            // Without a behaviour listener that handles it, a long click does nothing in this
            // stub, whereas IMKit by default offers a menu to pin or delete the conversation.
            holder.itemView.setOnLongClickListener(v -> {
                ConversationListBehaviorListener listener = config.getBehaviorListener();
                return listener != null && listener.onConversationLongClick(context, v, item);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
