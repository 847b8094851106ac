/*
 * Holds one activity-finished notice: the message and activity types, the room and user it
 * concerns, an image URL, a title, and the activity and sub-activity ids, read through getters
 * only.
 */
package cn.calrorix.hh.base.msg;

/**
 * Anniversary / activity finished notice (activity types 901, 902).
 */
public class AnnivFinishMsg {
    private int msgType;
    private int activityType;
    private String roomId;
    private String imgUrl;
    private String userId;
    private String title;
    private String activityId;
    private String subActivityId;

    public int getMsgType() {
        return msgType;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getSubActivityId() {
        return subActivityId;
    }
}
