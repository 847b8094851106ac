/*
 * Read-only banner with a picture and the link it opens; both are null when absent.
 */
package cn.calrorix.hh.base.net.model;

/**
 * One banner.
 */
public class BannerEntity {
    private String bannerPic;
    private String bannerUrl;

    public String getBannerPic() {
        return bannerPic;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
