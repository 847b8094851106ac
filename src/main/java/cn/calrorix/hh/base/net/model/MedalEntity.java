package cn.calrorix.hh.base.net.model;

/**
 * A medal a user wears.
 */
public class MedalEntity {
    private String medalId;

    public String getMedalId() {
        return medalId;
    }
}
