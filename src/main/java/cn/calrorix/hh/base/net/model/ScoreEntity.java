package cn.calrorix.hh.base.net.model;

/**
 * One user of a seat's score list.
 */
public class ScoreEntity {
    private String userId;
    private String userName;
    private long score;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getScore() {
        return score;
    }
}
