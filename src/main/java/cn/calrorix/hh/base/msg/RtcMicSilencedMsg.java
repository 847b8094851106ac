package cn.calrorix.hh.base.msg;

/**
 * "rtc:mic:silenced": a seat silenced (1) or not.
 */
public class RtcMicSilencedMsg {
    private int seatNo;
    private int silenced;

    public int getSeatNo() {
        return seatNo;
    }

    public int getSilenced() {
        return silenced;
    }
}
