package cn.calrorix.hh.base.net.model

/**
 * A user sitting on one of a room's seats.
 */
data class SeatUserEntity(var userAvatar: String? = null)
