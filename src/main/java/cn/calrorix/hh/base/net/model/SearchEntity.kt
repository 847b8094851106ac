package cn.calrorix.hh.base.net.model

/**
 * One user found by the user search.
 */
class SearchEntity {
    var userId: String? = null
    var userNo: String? = null
    var userName: String? = null
    var userAvatar: String? = null
}
