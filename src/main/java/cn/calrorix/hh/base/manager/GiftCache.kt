package cn.calrorix.hh.base.manager

import cn.calrorix.hh.base.net.model.GiftAnimationEntity
import cn.calrorix.hh.base.net.model.GiftEntity

/**
 * The gift catalogue and the gift animations in memory, looked up by id.
 */
class GiftCache private constructor() {
    private val giftList: MutableList<GiftEntity> = ArrayList()
    private val animations: MutableMap<String, GiftAnimationEntity> = HashMap()

    /** The cached gifts; the list is shared, so removing a gift hides it from every panel. */
    fun getGiftList(): MutableList<GiftEntity> = giftList

    fun getGift(id: String?): GiftEntity? = giftList.firstOrNull { it.giftId == id }

    fun getGiftAnimation(animationId: String?): GiftAnimationEntity? = animations[animationId]

    /** The cached animations by id, which the room's gift config fills. */
    fun getGiftAnimations(): MutableMap<String, GiftAnimationEntity> = animations

    companion object {
        private val instance = GiftCache()

        @JvmStatic
        fun getInstance(): GiftCache = instance
    }
}
