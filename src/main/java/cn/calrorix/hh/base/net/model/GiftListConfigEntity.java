package cn.calrorix.hh.base.net.model;

/**
 * Gift list settings of a room.
 */
public class GiftListConfigEntity {
    private int roomHostPresentListCount;

    public int getRoomHostPresentListCount() {
        return roomHostPresentListCount;
    }
}
