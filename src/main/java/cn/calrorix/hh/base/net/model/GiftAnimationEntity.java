package cn.calrorix.hh.base.net.model;

/**
 * An animation file of a gift and its format.
 */
public class GiftAnimationEntity {
    private String animationFile;
    private String animationFormat;

    public String getAnimationFile() {
        return animationFile;
    }

    public String getAnimationFormat() {
        return animationFormat;
    }
}
