package cn.calrorix.hh.base.msg;

import cn.calrorix.hh.base.net.model.UserProfile;

/**
 * "headline:lottery:period:status": headline lottery period status and its winner.
 */
public class HeadlineLotteryStatusMsg {
    private int periodStatus;
    private UserProfile winner;

    public int getPeriodStatus() {
        return periodStatus;
    }

    public UserProfile getWinner() {
        return winner;
    }
}
