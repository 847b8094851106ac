/*
 * Read-only cross-room PK command. The flat fields give both room ids, and the nested Room adds a
 * room's name and cover. It has getters only and is set by reflection.
 */
package cn.calrorix.hh.base.msg;

/**
 * Cross-room PK command (101 invite, 302/304 end of invite, 303 rejected).
 */
public class RtcBattleRoomCrossCmdMsg {
    /**
     * A plain int, so a missing command type reads 0. That matches none of the command codes 101,
     * 302, 303 or 304.
     */
    private int cmdType;
    private String roomId;
    private String targetRoomId;
    private Room room;
    private String punish;
    private String battleId;

    public int getCmdType() {
        return cmdType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTargetRoomId() {
        return targetRoomId;
    }

    public Room getRoom() {
        return room;
    }

    public String getPunish() {
        return punish;
    }

    public String getBattleId() {
        return battleId;
    }

    /** The other room of a cross-room PK. */
    public static class Room {
        private String roomId;
        private String roomName;
        private String roomCover;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomCover() {
            return roomCover;
        }
    }
}
