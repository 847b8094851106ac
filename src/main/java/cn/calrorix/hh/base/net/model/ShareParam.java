/*
 * Carries the title, subtitle, picture and link for sharing a room. It is Serializable and has
 * only getters, so its values come in already set.
 */
package cn.calrorix.hh.base.net.model;

import java.io.Serializable;

/**
 * How a room is shared.
 */
public class ShareParam implements Serializable {
    private String shareTitle;
    private String shareSubTitle;
    private String sharePic;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareSubTitle() {
        return shareSubTitle;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
