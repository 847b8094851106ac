package cn.calrorix.hh.base.net.model;

/**
 * Whether a user is in a room (1).
 */
public class UserInRoomStatus {
    private int inRoomStatus;

    public int getInRoomStatus() {
        return inRoomStatus;
    }
}
