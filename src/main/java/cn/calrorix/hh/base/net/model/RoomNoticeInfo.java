/*
 * Carries one notice line whose fields are filled step by step. A constructor fixes the type, and
 * optionally the content; the sender, receiver, gift, animation and red/blue name values are then
 * set one by one. Type and content have no setter, so they stay as constructed, while the rest are
 * open to any setter call in any order.
 */
package cn.calrorix.hh.base.net.model;

/**
 * A notice line of the room's marquee and love-notice bars.
 */
public class RoomNoticeInfo {
    private String type;
    private String content;
    private String roomId;
    private String roomName;
    private String url;
    /**
     * message is a separate field from content and set apart from it; getContent returns only
     * content, never message.
     */
    private String message;
    private String senderUserName;
    private String userName;
    private String userAvatar;
    private String receiveUserName;
    private String receiveUserAvatar;
    private String giftName;
    private String giftIcon;
    /**
     * giftQuantity is an int and giftValue a long, each stored as given with no check, so a zero
     * or negative count is kept as is.
     */
    private int giftQuantity;
    private long giftValue;
    private int priceType;
    private String animationId;
    private String animationFile;
    /**
     * animationType and animateType are two separate fields with near-identical names; each has
     * its own setter, so setting one leaves the other unchanged.
     */
    private String animationType;
    private String animateType;
    /**
     * stayTime is a plain int stored as given; its unit is not fixed here.
     */
    private int stayTime;
    private String redUserName;
    private String blueUserName;

    /**
     * Leaves content null; only the two-argument constructor sets content, and no setter can add
     * it later.
     */
    public RoomNoticeInfo(String type) {
        this.type = type;
    }

    public RoomNoticeInfo(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public void setReceiveUserAvatar(String receiveUserAvatar) {
        this.receiveUserAvatar = receiveUserAvatar;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftQuantity(int giftQuantity) {
        this.giftQuantity = giftQuantity;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setAnimationId(String animationId) {
        this.animationId = animationId;
    }

    public void setAnimationFile(String animationFile) {
        this.animationFile = animationFile;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public void setAnimateType(String animateType) {
        this.animateType = animateType;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public void setRedUserName(String redUserName) {
        this.redUserName = redUserName;
    }

    public void setBlueUserName(String blueUserName) {
        this.blueUserName = blueUserName;
    }

    public String getContent() {
        return content;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftQuantity() {
        return giftQuantity;
    }
}
