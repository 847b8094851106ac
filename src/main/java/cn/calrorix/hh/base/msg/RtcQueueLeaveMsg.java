package cn.calrorix.hh.base.msg;

/**
 * "rtc:queue:leave": a user left the seat queue.
 */
public class RtcQueueLeaveMsg {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
