/*
 * Read-only love match notice. It holds the room's id and name plus a nested RtcLoveMatch with
 * both sides' names and avatars and a total score. It has getters only and is set by reflection.
 */
package cn.calrorix.hh.base.msg;

/**
 * "rtc:love:notice": a red/blue love match.
 */
public class RtcLoveNoticeMsg {
    private String roomId;
    private String roomName;
    /**
     * Null when absent, so getRtcLoveMatch().getTotalScore() needs a null check first.
     */
    private RtcLoveMatch rtcLoveMatch;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public RtcLoveMatch getRtcLoveMatch() {
        return rtcLoveMatch;
    }

    /** The matched pair and their score. */
    public static class RtcLoveMatch {
        private String redUserName;
        private String blueUserName;
        private String redUserAvatar;
        private String blueUserAvatar;
        /**
         * A long; reads 0 when absent.
         */
        private long totalScore;

        public String getRedUserName() {
            return redUserName;
        }

        public String getBlueUserName() {
            return blueUserName;
        }

        public String getRedUserAvatar() {
            return redUserAvatar;
        }

        public String getBlueUserAvatar() {
            return blueUserAvatar;
        }

        public long getTotalScore() {
            return totalScore;
        }
    }
}
