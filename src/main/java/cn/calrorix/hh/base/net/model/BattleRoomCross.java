/*
 * Serializable record of a cross-room PK that callers build and change through setters. Most
 * fields have both a getter and a setter. roomUserName, targetRoomUserName and enableListen have
 * only getters, so code cannot set them except by reflection. battleId has only a setter, so code
 * cannot read it back except by reflection.
 */
package cn.calrorix.hh.base.net.model;

import java.io.Serializable;

/**
 * A cross-room PK, stored from the sponsor's side (roomId) to the target room.
 */
public class BattleRoomCross implements Serializable {
    /**
     * There is no getter, so code outside this class cannot read the id except by reflection or
     * serialization.
     */
    private String battleId;
    private int battleStatus;
    private String topic;
    private String punish;
    private long duration;
    /**
     * createTime and duration are longs. This class fixes no unit for them, so keep each
     * consistent with whatever sets it.
     */
    private long createTime;
    private String roomId;
    private String roomName;
    private String roomCover;
    private String roomUserName;
    private String targetRoomId;
    private String targetRoomName;
    private String targetRoomCover;
    private String targetRoomUserName;
    /**
     * Unlike the other room fields, enableListen has no setter. It reads 0 unless filled by
     * reflection or deserialization.
     */
    private int enableListen;

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public int getBattleStatus() {
        return battleStatus;
    }

    public void setBattleStatus(int battleStatus) {
        this.battleStatus = battleStatus;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPunish() {
        return punish;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public String getRoomUserName() {
        return roomUserName;
    }

    public String getTargetRoomId() {
        return targetRoomId;
    }

    public void setTargetRoomId(String targetRoomId) {
        this.targetRoomId = targetRoomId;
    }

    public String getTargetRoomName() {
        return targetRoomName;
    }

    public void setTargetRoomName(String targetRoomName) {
        this.targetRoomName = targetRoomName;
    }

    public String getTargetRoomCover() {
        return targetRoomCover;
    }

    public void setTargetRoomCover(String targetRoomCover) {
        this.targetRoomCover = targetRoomCover;
    }

    public String getTargetRoomUserName() {
        return targetRoomUserName;
    }

    public int getEnableListen() {
        return enableListen;
    }
}
