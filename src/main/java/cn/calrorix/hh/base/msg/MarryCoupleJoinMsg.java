/*
 * Read-only record of a couple's entry. It has seven string fields and getters only, so each one
 * stays null unless set by reflection.
 */
package cn.calrorix.hh.base.msg;

/**
 * A married couple entered the room.
 */
public class MarryCoupleJoinMsg {
    private String sendUserId;
    private String joinUserId;
    private String sendUserName;
    /**
     * The names and avatars are split into sender and receiver, while the ids are split into
     * sender and joiner, so match the pairs by name.
     */
    private String receiverUserName;
    private String senderUserAvatar;
    private String receiverUserAvatar;
    private String propsIcon;

    public String getSendUserId() {
        return sendUserId;
    }

    public String getJoinUserId() {
        return joinUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public String getSenderUserAvatar() {
        return senderUserAvatar;
    }

    public String getReceiverUserAvatar() {
        return receiverUserAvatar;
    }

    public String getPropsIcon() {
        return propsIcon;
    }
}
