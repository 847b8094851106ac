package cn.calrorix.hh.base.net.model

/**
 * One room card of the room lists.
 */
data class RoomPageEntity(
    var roomCover: String? = null,
    var roomName: String? = null,
    var userName: String? = null,
    var roomHeat: String? = null,
    var needPass: Int = 0,
    var categoryName: String? = null,
    var roomBorder: String? = null,
    var seatUserList: List<SeatUserEntity> = emptyList()
)
