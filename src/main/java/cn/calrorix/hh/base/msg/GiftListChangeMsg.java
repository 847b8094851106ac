package cn.calrorix.hh.base.msg;

/**
 * Gift list (host present list) changed.
 */
public class GiftListChangeMsg {
    private int roomHostPresentListCount;

    public int getRoomHostPresentListCount() {
        return roomHostPresentListCount;
    }
}
