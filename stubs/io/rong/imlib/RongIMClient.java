// Stand-in for RongCloud IMLib's RongIMClient (not served): an in-process IM client. Joining a chat room
// registers this client as a member; a message sent to a room reaches the receive listeners while joined.
package io.rong.imlib;

import io.rong.imlib.model.Message;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<OnReceiveMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> chatRooms = new CopyOnWriteArraySet<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        listeners.clear();
        if (listener != null) listeners.add(listener);
    }

    /** Chat rooms this client has joined. */
    public Set<String> getChatRooms() {
        return chatRooms;
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        if (chatRoomId == null || chatRoomId.isEmpty()) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        chatRooms.add(chatRoomId);
        if (callback != null) callback.onSuccess();
    }

    /** Delivers a chat-room message to every listener of that room (this client, when it has joined). */
    public void sendMessage(Message message) {
        if (!chatRooms.contains(message.getTargetId())) return;
        for (OnReceiveMessageListener l : listeners) l.onReceived(message, 0);
    }

    public enum ErrorCode { PARAMETER_ERROR }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
