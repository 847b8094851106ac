package cn.calrorix.hh.base.msg;

/**
 * "rtc:queue:join": a user joined the seat queue.
 */
public class RtcQueueJoinMsg {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
