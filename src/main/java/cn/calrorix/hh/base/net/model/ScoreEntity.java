package cn.calrorix.hh.base.net.model;

/**
 * One user of a seat's score list.
 */
public class ScoreEntity {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
