/*
 * Holds a grab-headline notice: the user who grabbed it (id, name, avatar), the room and its type,
 * the text and the expiry.
 */
package cn.calrorix.hh.base.msg;

/**
 * Grab-headline notice to all rooms (also posted on the EventBus).
 */
public class GrabHeadALLMsg {
    private String userId;
    private String roomId;
    private int roomType;
    private String userName;
    private String userAvatar;
    private String content;
    /**
     * A boxed Long, unlike the other numbers here, so it can be null, and unboxing it without a
     * check throws.
     */
    private Long expireTime;

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getContent() {
        return content;
    }

    public Long getExpireTime() {
        return expireTime;
    }
}
