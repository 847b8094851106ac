package cn.calrorix.hh.base.net.model;

/**
 * One entry of the weekly-star (anniversary) list.
 */
public class AnniversarEntity {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
