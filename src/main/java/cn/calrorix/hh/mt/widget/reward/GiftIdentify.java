package cn.calrorix.hh.mt.widget.reward;

/**
 * What a combo-gift banner tells its listener about the item it plays.
 */
public interface GiftIdentify {
    int getComboAnimationLevel();
}
