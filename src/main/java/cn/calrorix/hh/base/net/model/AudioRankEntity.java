package cn.calrorix.hh.base.net.model;

/**
 * One entry of a room's weekly diamond rank.
 */
public class AudioRankEntity {
    private String userAvatar;

    public String getUserAvatar() {
        return userAvatar;
    }
}
