package cn.calrorix.hh.base.msg;

/**
 * "rtc:vip:seat": the VIP seat shown (1) or hidden.
 */
public class RtcVipSeatMsg {
    private int visible;

    public int getVisible() {
        return visible;
    }
}
