/*
 * Read-only background change with getters only; the fields are set by reflection.
 */
package cn.calrorix.hh.base.msg;

/**
 * "rtc:background:changed": the room background changed.
 */
public class RtcBackgroundChangedMsg {
    private String backgroundId;
    private String backgroundName;
    private String backgroundUrl;
    /**
     * The flag is an int, not a boolean, so callers compare the number. A missing flag reads 0.
     */
    private int backgroundIsDynamic;
    private String dynamicFile;

    public String getBackgroundId() {
        return backgroundId;
    }

    public String getBackgroundName() {
        return backgroundName;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getBackgroundIsDynamic() {
        return backgroundIsDynamic;
    }

    public String getDynamicFile() {
        return dynamicFile;
    }
}
