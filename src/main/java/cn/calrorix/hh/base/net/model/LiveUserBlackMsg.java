package cn.calrorix.hh.base.net.model;

/**
 * IM message: a user was blacklisted by a room master.
 */
public class LiveUserBlackMsg {
    private String masterUserId;
    private String masterUserName;

    public String getMasterUserId() {
        return masterUserId;
    }

    public String getMasterUserName() {
        return masterUserName;
    }
}
