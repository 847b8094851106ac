/*
 * Wish winner notice with a getter for every field. Only noticeType has a setter, so it is the one
 * field that can be changed after the notice is read.
 */
package cn.calrorix.hh.base.msg;

/**
 * "rtc:winner:exhibition:notice": wish gift winner notice (types 1, 2, 3).
 */
public class RtcRoomWishMsg {
    /**
     * A boxed Integer, so absent means null. Comparing it with an int unboxes it and then throws
     * NullPointerException.
     */
    private Integer noticeType;
    private String roomId;
    private String receiveUserName;
    private String sendUserName;
    private String giftName;
    private String giftIcon;

    public Integer getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(Integer noticeType) {
        this.noticeType = noticeType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }
}
