/*
 * Holds two values read-only; nothing here assigns them, so unset they stay 0 and null.
 */
package cn.calrorix.hh.base.net.model;

/**
 * A user's partner.
 */
public class CoupleUserInfoVO {
    private int isMarrySender;
    private String coupleUserId;

    public int getIsMarrySender() {
        return isMarrySender;
    }

    public String getCoupleUserId() {
        return coupleUserId;
    }
}
