package cn.calrorix.hh.base.net.model;

/**
 * One room of the hourly rank.
 */
public class HourRankEntity {
    private String roomId;
    private int rankNo;

    public String getRoomId() {
        return roomId;
    }

    public int getRankNo() {
        return rankNo;
    }
}
