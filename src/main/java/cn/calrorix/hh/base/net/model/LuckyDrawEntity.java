package cn.calrorix.hh.base.net.model;

/**
 * A timed lucky draw; times are epoch milliseconds.
 */
public class LuckyDrawEntity {
    private String snapId;
    private long startTime;
    private long endTime;

    public String getSnapId() {
        return snapId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
