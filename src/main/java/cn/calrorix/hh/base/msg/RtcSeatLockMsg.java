package cn.calrorix.hh.base.msg;

/**
 * "rtc:seat:lock": a seat locked (1) or unlocked.
 */
public class RtcSeatLockMsg {
    private int seatNo;
    private int locked;

    public int getSeatNo() {
        return seatNo;
    }

    public int getLocked() {
        return locked;
    }
}
