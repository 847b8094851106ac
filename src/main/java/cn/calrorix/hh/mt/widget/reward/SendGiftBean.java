/*
 * Holds the data of one combo-gift banner. The identity and display texts are fixed in the
 * constructor, while the user id, stay time and animation fields are set afterwards. GiftPagLayout
 * reads its user text, content text, combo and stay time, and banner listeners see it through
 * GiftIdentify, which gives only the animation level.
 */
package cn.calrorix.hh.mt.widget.reward;

/**
 * One combo-gift banner item.
 */
public class SendGiftBean implements GiftIdentify {
    private final String giftId;
    /**
     * The combo count shown after an x in the banner.
     */
    private final long combo;
    private final String giftIcon;
    private final String userAvatar;
    private final String giftName;
    private final boolean comboTimeout;
    private final String comboKeyHash;
    private final String userText;
    private final String contentText;
    private long userId;
    /**
     * Stays 0 until setStayTime is called, and GiftPagLayout returns it as the item's stay time.
     */
    private long stayTime;
    private String comboAnimationId;
    /**
     * Stays 0 until set, and it is the only value GiftIdentify exposes to banner listeners.
     */
    private int comboAnimationLevel;
    private String targetUserAvatar;

    public SendGiftBean(String giftId, long combo, String giftIcon, String userAvatar, String giftName,
                        boolean comboTimeout, String comboKeyHash, String userText, String contentText) {
        this.giftId = giftId;
        this.combo = combo;
        this.giftIcon = giftIcon;
        this.userAvatar = userAvatar;
        this.giftName = giftName;
        this.comboTimeout = comboTimeout;
        this.comboKeyHash = comboKeyHash;
        this.userText = userText;
        this.contentText = contentText;
    }

    public long getCombo() {
        return combo;
    }

    public String getUserText() {
        return userText;
    }

    public String getContentText() {
        return contentText;
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public void setComboAnimationId(String comboAnimationId) {
        this.comboAnimationId = comboAnimationId;
    }

    @Override
    public int getComboAnimationLevel() {
        return comboAnimationLevel;
    }

    public void setComboAnimationLevel(int comboAnimationLevel) {
        this.comboAnimationLevel = comboAnimationLevel;
    }

    public void setTargetUserAvatar(String targetUserAvatar) {
        this.targetUserAvatar = targetUserAvatar;
    }
}
