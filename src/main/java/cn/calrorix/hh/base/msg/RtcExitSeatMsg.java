package cn.calrorix.hh.base.msg;

/**
 * "rtc:exit:seat": the local user was taken off a seat.
 */
public class RtcExitSeatMsg {
    private String roomId;
    private int seatNo;

    public String getRoomId() {
        return roomId;
    }

    public int getSeatNo() {
        return seatNo;
    }
}
