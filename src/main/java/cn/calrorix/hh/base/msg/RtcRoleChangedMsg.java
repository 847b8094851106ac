package cn.calrorix.hh.base.msg;

/**
 * "rtc:role:changed": a user's room role was granted (action 1) or removed.
 */
public class RtcRoleChangedMsg {
    private String userId;
    private int action;
    private int roomRole;

    public String getUserId() {
        return userId;
    }

    public int getAction() {
        return action;
    }

    public int getRoomRole() {
        return roomRole;
    }
}
