/*
 * Stand-in for Rong IM's RongIMClient (IM SDK, not served). There is no IM server here: connecting
 * succeeds for any non-empty token, and the messages this device sends are kept in memory (sent when
 * connected, failed when not), so each conversation and its history hold what was sent in this process.
 * Callbacks run on the main thread, after the call returns.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT, RC_CONN_USER_BLOCKED, RC_CONNECTION_EXIST }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public enum ErrorCode { RC_NET_CHANNEL_INVALID }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, UNCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SIGN_OUT, SUSPEND, TIMEOUT, CONN_USER_BLOCKED
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ConnectCallback {
        /** userId: the user the token belongs to, as the server says; unknown (empty) without a server. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private ConnectionStatusListener statusListener;
    private TypingStatusListener typingStatusListener;
    private final Set<Class<? extends MessageContent>> messageTypes = new LinkedHashSet<>();
    /** Messages by conversation ("type/targetId"), oldest first. */
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    /**
     * The listener is kept but never called in this stub; the SDK calls it when the other side's
     * typing status arrives.
     */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        INSTANCE.typingStatusListener = listener;
    }

    /**
     * The set is only recorded here; the SDK needs these registrations to decode received messages
     * of custom types.
     */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        INSTANCE.messageTypes.addAll(types);
    }

    private void doConnect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            MAIN.post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            MAIN.post(() -> callback.onError(ConnectionErrorCode.RC_CONNECTION_EXIST));
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        MAIN.post(() -> {
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess("");
        });
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void logout() {
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    /** Stores the message in its conversation, then sends it: it fails when not connected. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here, while the SDK uses them as the text and data
        // of the offline push notification.
        long now = System.currentTimeMillis();
        // No sender id is set, so getSenderUserId stays null unless the caller set it; the SDK
        // fills in the connected user's id.
        message.setMessageId(++lastMessageId);
        message.setSentTime(now);
        message.setReceivedTime(now);
        message.setSentStatus(Message.SentStatus.SENDING);
        String key = message.getConversationType() + "/" + message.getTargetId();
        List<Message> list = conversations.remove(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(message);
        // re-inserted so the map keeps conversations in order of their latest message
        conversations.put(key, list);
        if (callback != null) {
            callback.onAttached(message);
        }
        final boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        MAIN.post(() -> {
            message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            if (callback == null) {
                return;
            }
            if (connected) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            }
        });
    }

    /**
     * Up to count messages of the conversation older than oldestMessageId (-1: from the latest),
     * newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> all = conversations.get(type + "/" + targetId);
        List<Message> result = new ArrayList<>();
        if (all != null) {
            for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = all.get(i);
                if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) {
                    result.add(m);
                }
            }
        }
        MAIN.post(() -> callback.onSuccess(result));
    }

    /** The conversations of the given types (all types when none is given), latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> result = new ArrayList<>();
        for (List<Message> list : conversations.values()) {
            Message latest = list.get(list.size() - 1);
            if (wanted.isEmpty() || wanted.contains(latest.getConversationType())) {
                Conversation conversation = new Conversation();
                conversation.setConversationType(latest.getConversationType());
                conversation.setTargetId(latest.getTargetId());
                conversation.setLatestMessage(latest);
                result.add(0, conversation);
            }
        }
        MAIN.post(() -> callback.onSuccess(result));
    }
}
