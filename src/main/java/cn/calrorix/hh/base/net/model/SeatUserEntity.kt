package cn.calrorix.hh.base.net.model

/**
 * A user sitting on one of a room's seats.
 */
data class SeatUserEntity(
    var userAvatar: String? = null,
    var userId: String? = null,
    var userNo: String? = null,
    var userName: String? = null,
    var channelName: String? = null,
    var soundAnimationId: String? = null,
    var roomRole: Int = 1
) : java.io.Serializable
