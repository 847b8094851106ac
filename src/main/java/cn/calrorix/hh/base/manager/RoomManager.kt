/*
 * Process-wide singleton that holds the current room session. joinRoomSuccess fills roomId,
 * roomType, userId and roomModel from the joined RoomModel, joins the Rong chat room and notifies
 * BaseApp.viewModel. It then pushes the name, heat, favourite flag and room info into
 * MutableLiveData fields for screens to observe. isInRoom depends only on roomId being non-empty,
 * and leaveRoom and addMessage both return early when it is false.
 */
package cn.calrorix.hh.base.manager

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.calrorix.hh.base.BaseApp
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.im.RoomJoinMsg
import cn.calrorix.hh.base.net.model.ChatEntity
import cn.calrorix.hh.base.net.model.RoomInfoModel
import cn.calrorix.hh.base.net.model.RoomModel
import cn.calrorix.hh.base.net.model.RoomRankModel
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object RoomManager  {
    @JvmStatic
    var roomId: String? = null
    @JvmStatic
    var roomType: Int?=null
    var userId: String? = null
    @JvmStatic
    var seatNo: Int? = null
    @JvmField
    var currentPage = 1
    var role = 1
    var roomModel: RoomModel? = null
    val roomNameChanged = MutableLiveData<String>()
    val roomHotChanged = MutableLiveData<String>()
    val roomCollectChanged = MutableLiveData<Boolean>()
    val roomInfoChanged = MutableLiveData<RoomInfoModel>()
    val roomRankChanged = MutableLiveData<List<RoomRankModel>>()
    val messageList: ArrayList<ChatEntity> = ArrayList()

    /**
     * @return true 在主理人麦位
     */
    @JvmStatic
    val isInHostWheat: Boolean
        get() = seatNo != null && seatNo == 0

    /**
     * Becomes true once joinRoomSuccess copies a non-empty roomId from room.room.
     */
    @JvmStatic
    val isInRoom: Boolean
        get() = !TextUtils.isEmpty(roomId)

    /**
     * @return true 在麦位上
     */
    @JvmStatic
    val isInWheat: Boolean
        get() = seatNo != null

    fun joinRoomSuccess(room: RoomModel) {

        // Session fields are set first because joinChatRoom reads roomId.
        roomModel = room
        userId = GreenDaoManager.getInstance().userDao.userId
        roomId = room.room?.roomId
        roomType = room.room?.roomType
        joinChatRoom()
        joinZegoRoom()
        //发送用户进入房间通知
        BaseApp.viewModel.enterRoom()
        // Setting value must happen on the main thread. If roomName, isFav or room.room is null,
        // the !! throws NullPointerException after the chat-room join has already been started.
        roomNameChanged.value = room.room?.roomName!!
        // A null roomHeat is turned into the text "null" rather than skipped.
        roomHotChanged.value = (room.room?.roomHeat).toString()
        roomCollectChanged.value = room.isFav!!
        roomInfoChanged.value=room.room!!
    }

    fun leaveRoom() {
        if (!isInRoom) {
            return
        }
        BaseApp.viewModel.leaveRoom()
    }

    fun joinChatRoom() {
        //加入融云聊天室
        RongIMClient.getInstance().joinChatRoom(roomId, -1, JoinChatRoomCallback())
    }

    fun joinZegoRoom() {}

    /**
     * Returns early unless the app is in a room and the message targets roomId as a CHATROOM
     * conversation with non-null content that is not a RoomJoinMsg.
     */
    fun addMessage(message: Message) {
        if (!isInRoom) {
            return
        }
        // Only this room's chat-room messages pass.
        if (message.targetId != roomId) {
            return
        }
        if (message.conversationType != Conversation.ConversationType.CHATROOM) {
            return
        }
        if (message.content == null) {
            return
        }
        if (message.content is RoomJoinMsg) { //不处理进场消息
            return
        }
    }
}
