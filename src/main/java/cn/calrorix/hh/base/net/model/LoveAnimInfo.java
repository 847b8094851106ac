/*
 * Names an animation file and its format read-only; nothing here assigns them, so unset they stay
 * null.
 */
package cn.calrorix.hh.base.net.model;

/**
 * The animation of a love-match score.
 */
public class LoveAnimInfo {
    private String animationFile;
    private String animationFormat;

    public String getAnimationFile() {
        return animationFile;
    }

    public String getAnimationFormat() {
        return animationFormat;
    }
}
