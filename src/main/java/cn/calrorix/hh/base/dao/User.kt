package cn.calrorix.hh.base.dao

/**
 * The signed-in user as stored on this device.
 */
class User(
    var userId: String = "",
    var userNo: String? = null,
    var userName: String? = null,
    var userAvatar: String? = null,
    var coin: Long = 0,
    /** 1 once the user passed the real-name check. */
    @get:JvmName("getIsAuth")
    var isAuth: Int? = 0,
    var wealthLevelShiny: Int = 0
)
