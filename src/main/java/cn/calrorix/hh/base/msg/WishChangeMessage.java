/*
 * Read-only wish status with getters only, set by reflection. The sendMaximum fields stay null or
 * 0 when absent.
 */
package cn.calrorix.hh.base.msg;

/**
 * Wish task status change (status 1: done, with the top sender).
 */
public class WishChangeMessage {
    /**
     * An int, so a missing status reads 0, never 1.
     */
    private int status;
    private String sendMaximumUserName;
    private String sendMaximumUserAvatar;
    private String giftName;
    private long sendMaximumUserId;

    public int getStatus() {
        return status;
    }

    public String getSendMaximumUserName() {
        return sendMaximumUserName;
    }

    public String getSendMaximumUserAvatar() {
        return sendMaximumUserAvatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public long getSendMaximumUserId() {
        return sendMaximumUserId;
    }
}
