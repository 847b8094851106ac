/*
 * Read-only rank notice with getters only. giftRank is a long, so a missing rank reads 0, not
 * null.
 */
package cn.calrorix.hh.base.msg;

/**
 * Activity gift rank notice.
 */
public class RtcActivityRankMsg {
    private long giftRank;
    private String sendUserName;
    private String receiveUserName;

    public long getGiftRank() {
        return giftRank;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }
}
