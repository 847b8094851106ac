package cn.calrorix.hh.base.net.model;

/**
 * One gift of a host's present list: how many the host asks for and how many were given.
 */
public class GiftPresentEntity {
    private String userId;
    private String giftId;
    private String giftName;
    private int count;
    private int doneCount;

    public String getUserId() {
        return userId;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getCount() {
        return count;
    }

    public int getDoneCount() {
        return doneCount;
    }
}
