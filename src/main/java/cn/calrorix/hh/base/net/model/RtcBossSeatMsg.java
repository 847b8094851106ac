package cn.calrorix.hh.base.net.model;

/**
 * IM message: a seat was set (action 1) or cleared as boss seat.
 */
public class RtcBossSeatMsg {
    private int seatNo;
    private int action;

    public int getSeatNo() {
        return seatNo;
    }

    public int getAction() {
        return action;
    }
}
