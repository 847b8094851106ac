package cn.calrorix.hh.base.net.model;

/**
 * One love-match pair of a love room.
 */
public class LoveMathInfo {
    private String userName;
    private String matchUserName;

    public String getUserName() {
        return userName;
    }

    public String getMatchUserName() {
        return matchUserName;
    }
}
