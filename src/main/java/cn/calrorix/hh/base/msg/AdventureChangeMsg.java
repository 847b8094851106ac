package cn.calrorix.hh.base.msg;

/**
 * "rtc:change:big:adventure": big-adventure game switched on (1) or off.
 */
public class AdventureChangeMsg {
    private int bigAdventureEnabled;

    public int getBigAdventureEnabled() {
        return bigAdventureEnabled;
    }
}
