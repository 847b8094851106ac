/*
 * Holds a medal level-up notice: the room, the message text, the user and the medal ids, read
 * through getters only.
 */
package cn.calrorix.hh.base.msg;

import java.util.List;

/**
 * Activity medal level-up notice.
 */
public class ActivityMedalLevelUpMsg {
    private String roomId;
    private String msg;
    private String userId;
    /**
     * getActivitiesMedalIdArr returns this list itself, not a copy. It is null until set.
     */
    private List<String> activitiesMedalIdArr;

    public String getRoomId() {
        return roomId;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getActivitiesMedalIdArr() {
        return activitiesMedalIdArr;
    }
}
