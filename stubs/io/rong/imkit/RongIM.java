// Stand-in for RongCloud IMKit's RongIM (the IM kit and its chat screens are not served): opening a conversation
// shows no screen; the call is recorded as the last conversation asked for.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private Conversation.ConversationType lastType;
    private String lastTargetId;
    private String lastTitle;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title,
            long fixedMsgSentTime) {
        lastType = type;
        lastTargetId = targetId;
        lastTitle = title;
    }
}
