/*
 * Tells whether a heart-value packet brings no new score for its user. It keeps the last score for
 * each user in a map and takes the first one from the seats.
 */
package cn.calrorix.hh.mt.task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.msg.RtcScoreChangedMsg;
import cn.calrorix.hh.base.net.model.SeatInfo;

/** Drops a heart-value packet that repeats the score last known for its user (at first, the seat's score). */
public class HeartValueTask {
    private final Map<String, Long> scores = new HashMap<>();

    public boolean repeat(List<SeatInfo> seats, MsgPacket<RtcScoreChangedMsg> packet) {
        String userId = String.valueOf(packet.getMsg().getUserId());
        Long last = scores.get(userId);
        if (last == null && seats != null) {
            for (SeatInfo seat : seats) {
                if (seat.getUser() != null && userId.equals(seat.getUser().getUserId())) last = seat.getSeatScore();
            }
        }
        scores.put(userId, packet.getMsg().getScoreValue());
        // A seat score of 50 followed by a packet of 50 is a repeat; a later packet of 60 is not,
        // and 60 becomes the score to match.
        return last != null && last == packet.getMsg().getScoreValue();
    }
}
