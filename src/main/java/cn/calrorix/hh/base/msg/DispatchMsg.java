package cn.calrorix.hh.base.msg;

/**
 * Count of open dispatch orders for the user.
 */
public class DispatchMsg {
    private int orderCount;

    public int getOrderCount() {
        return orderCount;
    }
}
