package cn.calrorix.hh.base.msg;

/**
 * "rtc:change:se": heart values shown (1) or hidden.
 */
public class RtcScoreEnabledChangedMsg {
    private int scoreEnabled;

    public int getScoreEnabled() {
        return scoreEnabled;
    }
}
