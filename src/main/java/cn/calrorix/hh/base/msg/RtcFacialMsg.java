/*
 * Read-only emoji shown on a seat, with getters only.
 */
package cn.calrorix.hh.base.msg;

/**
 * "rtc:facial:expression": an emoji shown on a seat.
 */
public class RtcFacialMsg {
    private int seatNo;
    private String expUrl;
    private int playTimes;
    /**
     * A boxed Integer, unlike playTimes, so a missing final frame stays null and can be told apart
     * from frame 0.
     */
    private Integer finalFrame;

    public int getSeatNo() {
        return seatNo;
    }

    public String getExpUrl() {
        return expUrl;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public Integer getFinalFrame() {
        return finalFrame;
    }
}
