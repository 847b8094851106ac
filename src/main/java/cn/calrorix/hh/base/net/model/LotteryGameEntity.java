package cn.calrorix.hh.base.net.model;

/**
 * A lottery game (cake, red-envelope rain) of a room.
 */
public class LotteryGameEntity {
    private String snapId;
    private String itemName;
    private String h5Url;

    public String getSnapId() {
        return snapId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getH5Url() {
        return h5Url;
    }
}
