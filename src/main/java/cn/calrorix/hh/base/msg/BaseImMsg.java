package cn.calrorix.hh.base.msg;

/**
 * Common part of every IM message body: its {@code type} (e.g. "rtc:sit:seat") and send time.
 */
public class BaseImMsg {
    private String type;
    private long timestamp;

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
