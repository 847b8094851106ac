/*
 * Read-only gift settlement with getters only, set by reflection. Targets can be given three ways:
 * the allSeat flag, the targetSeats list and the targetUsers map. Any of them may be absent,
 * reading 0 or null.
 */
package cn.calrorix.hh.base.msg;

import java.util.List;
import java.util.Map;

/**
 * "rtc:gift:settle": a gift was sent to seats or users.
 */
public class RtcGiftSettleMsg {
    private int allSeat;
    /**
     * Keys and values are both strings. The map is null when absent, so check before use.
     */
    private Map<String, String> targetUsers;
    private String giftId;
    private int quantity;
    private int combo;
    private String comboKeyHash;
    private boolean showInComment;
    private boolean comboTimeout;
    /**
     * The boolean flag is named isCombo and is returned by isCombo(), while combo holds the count;
     * don't mix the two.
     */
    private boolean isCombo;
    private int giftPriceType;
    private String comboAnimationId;
    private int comboAnimationLevel;
    private String randomTargetUserAvatar;
    private List<Integer> targetSeats;
    private int giftType;
    private List<String> subGiftIds;
    private boolean oneClickGift;
    private String roomId;

    public int getAllSeat() {
        return allSeat;
    }

    public Map<String, String> getTargetUsers() {
        return targetUsers;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getCombo() {
        return combo;
    }

    public String getComboKeyHash() {
        return comboKeyHash;
    }

    public boolean isShowInComment() {
        return showInComment;
    }

    public boolean isComboTimeout() {
        return comboTimeout;
    }

    public boolean isCombo() {
        return isCombo;
    }

    public int getGiftPriceType() {
        return giftPriceType;
    }

    public String getComboAnimationId() {
        return comboAnimationId;
    }

    public int getComboAnimationLevel() {
        return comboAnimationLevel;
    }

    public String getRandomTargetUserAvatar() {
        return randomTargetUserAvatar;
    }

    public List<Integer> getTargetSeats() {
        return targetSeats;
    }

    public int getGiftType() {
        return giftType;
    }

    public List<String> getSubGiftIds() {
        return subGiftIds;
    }

    /**
     * Unlike the other boolean getters here, this one is named getOneClickGift rather than
     * isOneClickGift.
     */
    public boolean getOneClickGift() {
        return oneClickGift;
    }

    public String getRoomId() {
        return roomId;
    }
}
