package cn.calrorix.hh.base.net.model;

import java.util.List;

/**
 * A user's gift pavilion (gift wall): how many gift kinds the user received (lit) of all kinds, and
 * a page of the received gifts (quantity = how many).
 */
public class GiftPavilionEntity {
    private int lightCount;
    private int totalCount;
    private List<GiftEntity> list;

    public int getLightCount() {
        return lightCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<GiftEntity> getList() {
        return list;
    }
}
