package cn.calrorix.hh.base.im

import io.rong.imlib.model.MessageContent

/**
 * 进场消息: the chat-room notice that a user entered the room.
 */
class RoomJoinMsg(val userId: String?) : MessageContent()
