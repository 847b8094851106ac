package cn.calrorix.hh.base.msg;

/**
 * "rtc:change:mf": free mic opened (1) or closed.
 */
public class RtcMicFreeChangedMsg {
    private int micFree;

    public int getMicFree() {
        return micFree;
    }
}
