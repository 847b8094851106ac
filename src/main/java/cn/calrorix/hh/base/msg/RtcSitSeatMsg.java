package cn.calrorix.hh.base.msg;

import cn.calrorix.hh.base.net.model.SeatUserEntity;

/**
 * "rtc:sit:seat": a user sat on a seat.
 */
public class RtcSitSeatMsg {
    private int seatNo;
    private SeatUserEntity user;

    public int getSeatNo() {
        return seatNo;
    }

    public SeatUserEntity getUser() {
        return user;
    }
}
