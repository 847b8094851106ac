/*
 * Read-only holder for one lottery notice. It has twelve private fields, each with a getter, and
 * no setter or value constructor, so the fields can only be filled by reflection, for example by a
 * deserializer. A field missing from the source keeps its Java default: null for strings and 0 for
 * the numbers.
 */
package cn.calrorix.hh.base.msg;

/**
 * "live:lottery:comment" and "live:lottery:comment:integrate": lottery result notice.
 */
public class LiveLotteryCommentMsg {
    private int noticeType;
    private String content;
    private String activityUrl;
    private String userName;
    private String userAvatar;
    private String rewardName;
    /**
     * Held as a long, so reward values beyond the int range fit. A missing value reads 0, never
     * null.
     */
    private long rewardValue;
    private int quantity;
    private int priceType;
    private String activityName;
    private String activityIcon;
    private String giftInfo;

    public int getNoticeType() {
        return noticeType;
    }

    public String getContent() {
        return content;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getRewardName() {
        return rewardName;
    }

    public long getRewardValue() {
        return rewardValue;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public String getGiftInfo() {
        return giftInfo;
    }
}
