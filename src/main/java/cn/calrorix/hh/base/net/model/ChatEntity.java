/*
 * Mutable holder for one public-chat line. A single flat class holds fields for text, mention,
 * gift, combo, reward, notice, animation, activity and welcome lines. Code creates it with the
 * no-arg or the type constructor and then fills the fields it needs through setters; every field
 * has one. Fields left unset stay null, 0 or false. Only some fields have getters: giftPrice,
 * priceType, receiverAvatar, rtc and many others are write-only here, so callers can read back
 * only the getter-exposed subset.
 */
package cn.calrorix.hh.base.net.model;

import java.util.Map;

/**
 * One line of the room's public chat.
 */
public class ChatEntity {
    private String type;
    /**
     * Stored as a String even though setMessage accepts any CharSequence.
     */
    private String message;
    /**
     * Both profiles are held by reference as given, so changes to the passed object show up here.
     */
    private UserProfile userProfile;
    private UserProfile mentionProfile;
    private String mentionUserId;
    private String userId;
    private String uid;
    private String userName;
    private String userAvatar;
    private String giftId;
    private String giftName;
    private String giftIcon;
    /**
     * A long with a setter but no getter; nothing in this class reads it back.
     */
    private long giftPrice;
    private int priceType;
    private int quantity;
    private Map<String, String> target;
    /**
     * Set on its own, so nothing here keeps it equal to the size of target.
     */
    private int targetCount;
    private int allSeat;
    private int combo;
    private String comboKeyHash;
    /**
     * The flag behind setIsCombo and isCombo(). combo, by contrast, holds the count.
     */
    private boolean isCombo;
    private boolean comboTimeout;
    private boolean showInComment;
    private boolean allRoom;
    private String rewardName;
    private long rewardValue;
    private int noticeStyle;
    private int noticeType;
    private String receiveUserId;
    private String receiveUserName;
    private String receiverAvatar;
    private String sendUserId;
    private String sendUserName;
    private String sendMaximumUserAvatar;
    /**
     * Setter only; no method here reads it.
     */
    private boolean rtc;
    private String animUrl;
    /**
     * A boxed Integer, unlike playTimes, so a final frame that was never set stays null rather
     * than 0.
     */
    private Integer animFinalFrame;
    private int playTimes;
    private boolean showWelcome;
    private String activityName;
    private String activityIcon;
    private String activityUrl;
    private String masterUserId;
    private String masterUserName;
    private String chartTitle;
    private String content;
    private String honorName;

    /**
     * Leaves every field at its default, type included, so getType() returns null until setType is
     * called.
     */
    public ChatEntity() {
    }

    /**
     * Sets only type; every other field keeps its default.
     */
    public ChatEntity(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return uid;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getQuantity() {
        return quantity;
    }

    public Map<String, String> getTarget() {
        return target;
    }

    public int getAllSeat() {
        return allSeat;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getAnimUrl() {
        return animUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getMasterUserName() {
        return masterUserName;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public String getContent() {
        return content;
    }

    public String getHonorName() {
        return honorName;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public void setMentionProfile(UserProfile mentionProfile) {
        this.mentionProfile = mentionProfile;
    }

    public void setMentionUserId(String mentionUserId) {
        this.mentionUserId = mentionUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftPrice(long giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Stores the given map itself, not a copy, so later changes to that map show up in
     * getTarget().
     */
    public void setTarget(Map<String, String> target) {
        this.target = target;
    }

    /**
     * Independent of setTarget. A caller passing a three-entry map must also pass 3 here for the
     * two to agree.
     */
    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    public void setAllSeat(int allSeat) {
        this.allSeat = allSeat;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public void setComboKeyHash(String comboKeyHash) {
        this.comboKeyHash = comboKeyHash;
    }

    /**
     * Named setIsCombo to match the isCombo field, while setCombo sets the count.
     */
    public void setIsCombo(boolean isCombo) {
        this.isCombo = isCombo;
    }

    public void setComboTimeout(boolean comboTimeout) {
        this.comboTimeout = comboTimeout;
    }

    public void setShowInComment(boolean showInComment) {
        this.showInComment = showInComment;
    }

    public void setAllRoom(boolean allRoom) {
        this.allRoom = allRoom;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardValue(long rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setNoticeStyle(int noticeStyle) {
        this.noticeStyle = noticeStyle;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setSendMaximumUserAvatar(String sendMaximumUserAvatar) {
        this.sendMaximumUserAvatar = sendMaximumUserAvatar;
    }

    public void setRtc(boolean rtc) {
        this.rtc = rtc;
    }

    public void setAnimUrl(String animUrl) {
        this.animUrl = animUrl;
    }

    public void setAnimFinalFrame(Integer animFinalFrame) {
        this.animFinalFrame = animFinalFrame;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setShowWelcome(boolean showWelcome) {
        this.showWelcome = showWelcome;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    public void setMasterUserName(String masterUserName) {
        this.masterUserName = masterUserName;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    /**
     * Accepts any CharSequence, such as a StringBuilder or styled text, and stores its toString().
     * A String carries no styling, so any styling is dropped, and null stays null.
     */
    public void setMessage(CharSequence message) {
        this.message = message == null ? null : message.toString();
    }

    /**
     * Returns the flag, not the count; getCombo() returns the count.
     */
    public boolean isCombo() {
        return isCombo;
    }

    public boolean isComboTimeout() {
        return comboTimeout;
    }

    public boolean isShowInComment() {
        return showInComment;
    }
}
