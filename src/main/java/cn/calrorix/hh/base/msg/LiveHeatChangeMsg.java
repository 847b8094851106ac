package cn.calrorix.hh.base.msg;

/**
 * "live:heat:change": new heat value of the room.
 */
public class LiveHeatChangeMsg {
    private Long heatValue;

    public Long getHeatValue() {
        return heatValue;
    }
}
