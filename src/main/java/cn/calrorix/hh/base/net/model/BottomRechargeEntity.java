package cn.calrorix.hh.base.net.model;

/**
 * The custom icon of the room's bottom bar.
 */
public class BottomRechargeEntity {
    private String action;
    private String img;
    private String path;

    public String getAction() {
        return action;
    }

    public String getImg() {
        return img;
    }

    public String getPath() {
        return path;
    }
}
