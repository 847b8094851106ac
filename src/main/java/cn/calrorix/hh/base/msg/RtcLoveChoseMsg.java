package cn.calrorix.hh.base.msg;

/**
 * "rtc:love:chose": a seat made its choice in the love room.
 */
public class RtcLoveChoseMsg {
    private int seatNo;

    public int getSeatNo() {
        return seatNo;
    }
}
