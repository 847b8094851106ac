package cn.calrorix.hh.base.net.model

/**
 * A user's profile as the server sends it.
 */
class UserEntity {
    var userId: String? = null
    var userNo: String? = null
    var userName: String? = null
    var userAvatar: String? = null
    var coupleUserInfoVO: CoupleUserInfoVO? = null
    var medal: MedalEntity? = null
}
