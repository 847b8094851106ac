/*
 * Gift broadcast with seventeen fields. All but _giftIcon have only a getter and are filled by
 * reflection. _giftIcon also has a setter, so it can be changed after the notice is read.
 */
package cn.calrorix.hh.base.msg;

/**
 * "rtc:gift:notice": gift broadcast notice.
 */
public class RtcGiftNoticeMsg {
    private int noticeStyle;
    private String senderUserName;
    private int quantity;
    private String giftName;
    private String receiveUserName;
    private String receiveUserId;
    private String content;
    private String roomId;
    private String roomName;
    /**
     * A boxed Long, so a missing combo count stays null. Unboxing it into a long while it is null
     * throws NullPointerException.
     */
    private Long combo;
    private String _giftIcon;
    private String senderUserAvatar;
    private String valueAnimationId;
    private String receiverAvatar;
    private int floatScreenStayTime;
    /**
     * Also boxed, unlike floatScreenStayTime. So absence reads null here but 0 for the stay time.
     */
    private Integer floatScreenAnimationId;
    private String giftId;

    public int getNoticeStyle() {
        return noticeStyle;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public String getContent() {
        return content;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public Long getCombo() {
        return combo;
    }

    public String get_giftIcon() {
        return _giftIcon;
    }

    /**
     * The only mutator. It replaces whatever icon value the notice was filled with.
     */
    public void set_giftIcon(String _giftIcon) {
        this._giftIcon = _giftIcon;
    }

    public String getSenderUserAvatar() {
        return senderUserAvatar;
    }

    public String getValueAnimationId() {
        return valueAnimationId;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public int getFloatScreenStayTime() {
        return floatScreenStayTime;
    }

    public Integer getFloatScreenAnimationId() {
        return floatScreenAnimationId;
    }

    public String getGiftId() {
        return giftId;
    }
}
