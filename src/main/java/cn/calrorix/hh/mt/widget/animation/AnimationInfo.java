package cn.calrorix.hh.mt.widget.animation;

import cn.calrorix.hh.base.net.model.GiftEntity;

/**
 * One queued full-screen animation: the id of its file in GiftCache.
 */
public class AnimationInfo {
    final String animationId;

    public AnimationInfo(GiftEntity gift) {
        this(gift.getAnimationId());
    }

    public AnimationInfo(String animationId) {
        this.animationId = animationId;
    }
}
