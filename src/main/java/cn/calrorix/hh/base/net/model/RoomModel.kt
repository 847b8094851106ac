package cn.calrorix.hh.base.net.model

/** 进房结果: the room and whether the user collected it. */
data class RoomModel(val room: RoomInfoModel?, val isFav: Boolean?)

data class RoomInfoModel(
    val roomId: String?,
    val roomType: Int?,
    val roomName: String?,
    val roomHeat: Long?
)

/** One row of a rank list: a user and the value they gave. */
data class RoomRankModel(
    val userId: String?,
    val userName: String?,
    val userAvatar: String?,
    val value: Long
)
