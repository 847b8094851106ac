/*
 * Bundles what one room entry yields: the room's settings, the user's role and profile there, the
 * seat list, the channel auth, the share values and the battle values. It is Serializable, so with
 * default Java serialization each non-null object it holds must be Serializable too, or writing it
 * out throws NotSerializableException. Room, role, live, fav and both battle values have setters,
 * so they can be replaced after entry while the rest stay as received.
 */
package cn.calrorix.hh.base.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * What entering a room returns: the room, the user's role and profile in it, its seats and PK state.
 */
public class RoomInfoEntity implements Serializable {
    private RoomInfo room;
    private int role;
    private UserProfile profile;
    private RoomAuthInfo authInfo;
    private ShareParam shareParam;
    /**
     * seats has no default, so it is null until something assigns it; getSeats hands back this
     * same list object, not a copy.
     */
    private List<SeatInfo> seats;
    private BattleRoomIn battleRoomIn;
    private BattleRoomCross battleRoomCross;
    /**
     * live and fav are primitive booleans, so an absent value reads as false rather than null.
     */
    private boolean live;
    private boolean fav;
    private boolean battleEnabled;
    private int isSingleRtcAnchorOnline;
    private long timestamp;
    private int hourRankEnabled;
    private String singleRtcHisId;

    public RoomInfo getRoom() {
        return room;
    }

    public void setRoom(RoomInfo room) {
        this.room = room;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public RoomAuthInfo getAuthInfo() {
        return authInfo;
    }

    public ShareParam getShareParam() {
        return shareParam;
    }

    public List<SeatInfo> getSeats() {
        return seats;
    }

    public BattleRoomIn getBattleRoomIn() {
        return battleRoomIn;
    }

    public void setBattleRoomIn(BattleRoomIn battleRoomIn) {
        this.battleRoomIn = battleRoomIn;
    }

    public BattleRoomCross getBattleRoomCross() {
        return battleRoomCross;
    }

    public void setBattleRoomCross(BattleRoomCross battleRoomCross) {
        this.battleRoomCross = battleRoomCross;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public boolean isBattleEnabled() {
        return battleEnabled;
    }

    public int getIsSingleRtcAnchorOnline() {
        return isSingleRtcAnchorOnline;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getHourRankEnabled() {
        return hourRankEnabled;
    }

    public String getSingleRtcHisId() {
        return singleRtcHisId;
    }
}
