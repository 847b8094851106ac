package cn.calrorix.hh.base.net.model;

/**
 * One wish of a host: a gift, its target count and the count reached.
 */
public class WishEntity {
    private String giftId;
    private String giftName;
    private String giftIcon;
    private int giftNum;
    private int currentNum;
    private int status;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getStatus() {
        return status;
    }
}
