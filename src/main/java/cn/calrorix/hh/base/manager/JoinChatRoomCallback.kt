package cn.calrorix.hh.base.manager

import io.rong.imlib.RongIMClient

/**
 * 加入聊天室回调: the join itself is all; the room's messages stay with the listener the room set (the IM client
 * keeps one, so taking it here would leave the room deaf).
 */
class JoinChatRoomCallback : RongIMClient.OperationCallback() {
    override fun onSuccess() {
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
    }
}
