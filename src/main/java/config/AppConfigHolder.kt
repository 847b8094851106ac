package config

import cn.calrorix.hh.base.net.model.ConfigInfo
import cn.calrorix.hh.base.net.model.GiftEntity

/**
 * 全局配置
 */
object AppConfigHolder {
    /** Image urls of the app configuration. */
    object ImageKeys {
        @JvmField
        var boxActivityImg: String? = null
        @JvmField
        var boxImg: String? = null
    }

    /** Links of the app configuration. */
    object Links {
        @JvmField
        var gameExchange: String? = null
    }

    /** Page urls of the app configuration. */
    object Urls {
        @JvmField
        var weekRankUrl: String? = null
    }

    /** Keeps the app configuration that the server sends. */
    @JvmStatic
    fun apply(config: ConfigInfo) {
        ImageKeys.boxActivityImg = config.imageKeys?.get("boxActivityImg")
        ImageKeys.boxImg = config.imageKeys?.get("boxImg")
        Links.gameExchange = config.links?.get("gameExchange")
        Urls.weekRankUrl = config.urls?.get("weekRankUrl")
    }

    @JvmField
    var animationEnabled = true
    @JvmField
    var giftAnimEnabled = true
    @JvmField
    var showGlobalAnimation = true
    /** The gift sent last, which the combo button sends again. */
    @JvmField
    var comboGift: GiftEntity? = null
    @JvmField
    var messageCount = 0L
    @JvmField
    var dispatchOrderCount = 0
    @JvmField
    var unreadMsgCount = 0L
    @JvmField
    var extraUnreadCount = 0L
    @JvmField
    var includeExtraUnread = false
    @JvmField
    var roomCache: Any? = null
    @JvmField
    var roomStatus = 0
    @JvmField
    var roomToken: String? = null
}
