/*
 * Read-only turntable result holding reward and result strings and an animationDuration long,
 * which is 0 when absent. It has getters only.
 */
package cn.calrorix.hh.base.msg;

/**
 * "rtc:turntable:lottery": lucky turntable result.
 */
public class TurntableLotteryMsg {
    private String lotteryReward;
    private long animationDuration;
    private String lotteryResult;

    public String getLotteryReward() {
        return lotteryReward;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public String getLotteryResult() {
        return lotteryResult;
    }
}
