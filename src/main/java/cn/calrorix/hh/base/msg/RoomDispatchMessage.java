package cn.calrorix.hh.base.msg;

/**
 * "rtc:skill:order:room:change": dispatch order count of the room.
 */
public class RoomDispatchMessage {
    private int orderCount;

    public int getOrderCount() {
        return orderCount;
    }
}
