package cn.calrorix.hh.base.msg;

/**
 * "rtc:room:locked": the room locked (1) or unlocked.
 */
public class RtcRoomLockedMsg {
    private int locked;

    public int getLocked() {
        return locked;
    }
}
