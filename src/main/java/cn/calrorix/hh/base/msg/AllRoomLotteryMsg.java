/*
 * Holds one all-room lottery notice: its type, the receiving user's id, name and avatar, and the
 * reward's name, total, quantity and chart title, read through getters only.
 */
package cn.calrorix.hh.base.msg;

/**
 * All-room lottery notice (notice types 10, 20, 30).
 */
public class AllRoomLotteryMsg {
    private int noticeType;
    private String receiverAvatar;
    private String receiverId;
    private String receiverName;
    private String rewardName;
    /**
     * The total is a long while the quantity is an int, so the total can go past the int range.
     */
    private long rewardTotal;
    private int rewardQuantity;
    private String chartTitle;

    public int getNoticeType() {
        return noticeType;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getRewardName() {
        return rewardName;
    }

    public long getRewardTotal() {
        return rewardTotal;
    }

    public int getRewardQuantity() {
        return rewardQuantity;
    }

    public String getChartTitle() {
        return chartTitle;
    }
}
