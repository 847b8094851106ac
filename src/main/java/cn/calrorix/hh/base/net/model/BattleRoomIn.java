/*
 * Serializable record of an in-room PK. Every field has a setter and every field but battleId has
 * a getter, so battleId can be written but not read back through the class's methods.
 */
package cn.calrorix.hh.base.net.model;

import java.io.Serializable;

/**
 * A PK inside one room.
 */
public class BattleRoomIn implements Serializable {
    /**
     * Without a getter, a battleId stored here is reachable only by reflection or serialization.
     */
    private String battleId;
    private int battleStatus;
    private String topic;
    private long duration;
    private long createTime;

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
}
