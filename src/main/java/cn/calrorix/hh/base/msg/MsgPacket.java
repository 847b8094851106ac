package cn.calrorix.hh.base.msg;

import cn.calrorix.hh.base.net.model.UserProfile;

/**
 * IM message envelope (Gson-parsed from the message JSON): the sender, the target and the typed body {@code msg}.
 */
public class MsgPacket<T> {
    private T msg;
    private UserProfile senderProfile;
    private long senderId;
    private String targetId;
    private UserProfile mentionProfile;
    private String groupId;

    public T getMsg() {
        return msg;
    }

    public UserProfile getSenderProfile() {
        return senderProfile;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public UserProfile getMentionProfile() {
        return mentionProfile;
    }

    public String getGroupId() {
        return groupId;
    }
}
