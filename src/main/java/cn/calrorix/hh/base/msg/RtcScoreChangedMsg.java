package cn.calrorix.hh.base.msg;

/**
 * "rtc:score:changed": a user's heart value changed.
 */
public class RtcScoreChangedMsg {
    private long userId;
    private long scoreValue;

    public long getUserId() {
        return userId;
    }

    public long getScoreValue() {
        return scoreValue;
    }
}
