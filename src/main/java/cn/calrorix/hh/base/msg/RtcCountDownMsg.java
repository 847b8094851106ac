/*
 * Read-only seat timer start with a seat number and seconds; both read 0 if absent.
 */
package cn.calrorix.hh.base.msg;

/**
 * "rtc:count:down": a seat timer started.
 */
public class RtcCountDownMsg {
    private int seatNo;
    private int seconds;

    public int getSeatNo() {
        return seatNo;
    }

    public int getSeconds() {
        return seconds;
    }
}
