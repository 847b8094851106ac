/*
 * Read-only PK status or score update. One class serves three message kinds, so each kind fills
 * only some fields and the rest stay null or 0. It extends BaseImMsg and nests Vip, which wraps a
 * UserCard, for the MVP and each camp's top supporters. It has getters only and is filled by
 * reflection.
 */
package cn.calrorix.hh.base.msg;

import java.util.List;

/**
 * PK battle status (in-room "rtc:battle:roomin:status" or cross-room "rtc:battle:roomcross:status"), or its scores
 * ("rtc:battle:score"; this room's side on the left).
 */
public class RtcBattleRoomInStatusMsg extends BaseImMsg {
    private int battleStatus;
    private String topic;
    private String roomUserName;
    private String targetRoomUserName;
    private long duration;
    private int enableListen;
    private String battleId;
    private int battleResult;
    /**
     * Both scores are longs. An update that carries no score leaves both at 0, so 0:0 cannot tell
     * missing scores from a tied start.
     */
    private long leftScore;
    private long rightScore;
    private Vip mvpUser;
    /**
     * Both camp lists are null when absent; check before iterating.
     */
    private List<Vip> leftCampVip;
    private List<Vip> rightCampVip;

    public int getBattleStatus() {
        return battleStatus;
    }

    public String getTopic() {
        return topic;
    }

    public String getRoomUserName() {
        return roomUserName;
    }

    public String getTargetRoomUserName() {
        return targetRoomUserName;
    }

    public long getDuration() {
        return duration;
    }

    public int getEnableListen() {
        return enableListen;
    }

    public String getBattleId() {
        return battleId;
    }

    public int getBattleResult() {
        return battleResult;
    }

    public long getLeftScore() {
        return leftScore;
    }

    public long getRightScore() {
        return rightScore;
    }

    public Vip getMvpUser() {
        return mvpUser;
    }

    public List<Vip> getLeftCampVip() {
        return leftCampVip;
    }

    public List<Vip> getRightCampVip() {
        return rightCampVip;
    }

    /** A top supporter of a PK camp (or the MVP). */
    public static class Vip {
        /**
         * The supporter's data sits one level down, so reading a name takes
         * getUserCardVO().getUserName(), and that call needs the card to be non-null.
         */
        private UserCard userCardVO;

        public UserCard getUserCardVO() {
            return userCardVO;
        }
    }

    /** User card of a PK supporter. */
    public static class UserCard {
        private long userId;
        private String userName;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
