/*
 * Holds an honor light-up notice: the user's id and name and the honor's name, read through
 * getters only.
 */
package cn.calrorix.hh.base.msg;

/**
 * Honor wall light-up notice.
 */
public class HonorLightMsg {
    private String userId;
    private String userName;
    private String honorName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHonorName() {
        return honorName;
    }
}
