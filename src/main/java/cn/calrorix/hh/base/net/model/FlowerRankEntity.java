package cn.calrorix.hh.base.net.model;

/**
 * One room of the flower rank, with the value of the gifts it received.
 */
public class FlowerRankEntity {
    private String roomId;
    private long score;

    public String getRoomId() {
        return roomId;
    }

    public long getScore() {
        return score;
    }
}
