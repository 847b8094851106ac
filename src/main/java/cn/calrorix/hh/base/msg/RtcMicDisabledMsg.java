package cn.calrorix.hh.base.msg;

/**
 * "rtc:mic:disabled": a seat's mic disabled (1) or enabled.
 */
public class RtcMicDisabledMsg {
    private Integer seatNo;
    private int disabled;

    public Integer getSeatNo() {
        return seatNo;
    }

    public int getDisabled() {
        return disabled;
    }
}
