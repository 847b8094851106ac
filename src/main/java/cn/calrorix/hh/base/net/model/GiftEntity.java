/*
 * Carries one gift's name, icon, price and animation values, most of them read-only since nothing
 * here assigns them. Only quantity, _quantity and animationId have setters, so those three are the
 * values other code may change on a gift it already holds.
 */
package cn.calrorix.hh.base.net.model;

/**
 * One gift of the gift panel.
 */
public class GiftEntity {
    private String giftId;
    private String giftName;
    private String giftIcon;
    private long giftPrice;
    private int giftPriceType;
    private int isFunAnimation;
    private String funAnimationId;
    private int isAnimate;
    private String quantityAnimations;
    private int quantity;
    private int _quantity;
    /**
     * animationId is the one animation value with a setter, so it can be replaced after the gift
     * is built, unlike funAnimationId.
     */
    private String animationId;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public long getGiftPrice() {
        return giftPrice;
    }

    public int getGiftPriceType() {
        return giftPriceType;
    }

    public int getIsFunAnimation() {
        return isFunAnimation;
    }

    public String getFunAnimationId() {
        return funAnimationId;
    }

    public int getIsAnimate() {
        return isAnimate;
    }

    public String getQuantityAnimations() {
        return quantityAnimations;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void set_quantity(int _quantity) {
        this._quantity = _quantity;
    }

    public void setAnimationId(String animationId) {
        this.animationId = animationId;
    }

    public String getAnimationId() {
        return animationId;
    }
}
