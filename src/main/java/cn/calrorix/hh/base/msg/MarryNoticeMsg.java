/*
 * Read-only marriage notice. Because it extends BaseImMsg, it carries whatever BaseImMsg declares
 * besides these eight string fields. It has getters only, values are set by reflection, and any
 * missing field is null.
 */
package cn.calrorix.hh.base.msg;

/**
 * Marriage notice.
 */
public class MarryNoticeMsg extends BaseImMsg {
    private String sendUserName;
    private String receiverUserName;
    private String sendUserId;
    private String receiverUserId;
    private String roomDisplayId;
    private String propsIcon;
    /**
     * The prefixes differ: sendUserName and sendUserId, but senderUserAvatar. Each getter follows
     * its field's name exactly.
     */
    private String senderUserAvatar;
    private String receiverUserAvatar;

    public String getSendUserName() {
        return sendUserName;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getReceiverUserId() {
        return receiverUserId;
    }

    public String getRoomDisplayId() {
        return roomDisplayId;
    }

    public String getPropsIcon() {
        return propsIcon;
    }

    public String getSenderUserAvatar() {
        return senderUserAvatar;
    }

    public String getReceiverUserAvatar() {
        return receiverUserAvatar;
    }
}
