package cn.calrorix.hh.base.manager

import io.rong.imlib.RongIMClient

/**
 * 加入聊天室回调: once joined, the room's messages are handed on to [RoomManager.addMessage].
 */
class JoinChatRoomCallback : RongIMClient.OperationCallback() {
    override fun onSuccess() {
        RongIMClient.setOnReceiveMessageListener { message, _ ->
            RoomManager.addMessage(message)
            false
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
    }
}
