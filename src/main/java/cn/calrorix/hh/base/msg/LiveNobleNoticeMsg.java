/*
 * Read-only nobility notice with getters only, filled by reflection. animateType and nobleLevel
 * are primitive ints, so a missing value reads 0 rather than null.
 */
package cn.calrorix.hh.base.msg;

/**
 * "live:nobility:notice" and "live:noble:notice": nobility notice.
 */
public class LiveNobleNoticeMsg {
    private int animateType;
    private String noticeContent;
    private String userName;
    private String userAvatar;
    private String animateId;
    private int nobleLevel;

    public int getAnimateType() {
        return animateType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getAnimateId() {
        return animateId;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }
}
