package cn.calrorix.hh.base.msg;

/**
 * "rtc:leave:seat": a user left a seat.
 */
public class RtcLeaveSeatMsg {
    private int seatNo;
    private String userId;

    public int getSeatNo() {
        return seatNo;
    }

    public String getUserId() {
        return userId;
    }
}
