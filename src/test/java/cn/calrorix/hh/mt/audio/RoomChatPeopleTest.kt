package cn.calrorix.hh.mt.audio

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.dao.User
import cn.calrorix.hh.base.dialog.MainDialog
import cn.calrorix.hh.mt.widget.dialog.AudioUserDialog
import cn.calrorix.hh.mt.widget.dialog.TextMsgInputDialog
import com.aidu.chat.app.R
import eventbus.EventBusHelper
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.BlockedMessageInfo
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import x.lib.eventbus.XEvent

/** Issue 7 items 2 and 3: chat (J3, J4) and people (J5, J14, J20) in room 2001, whose owner is the signed-in user 1001. */
@RunWith(RobolectricTestRunner::class)
class RoomChatPeopleTest {
    private lateinit var room: RtcRoomActivity

    @Before
    fun openRoom() {
        cn.calrorix.hh.ListsTestSupport.resetClickGuard()
        val me = StandInServer.start().signedIn()
        GreenDaoManager.getInstance().updateUser(User(me.userId, me.userNo, me.userName, me.userAvatar, me.coin))
        room = Robolectric.buildActivity(AudioRoomActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            AudioRoomActivity::class.java).putExtra("ROOM_ID", "2001")).setup().get()
        assertTrue(waitFor { room.findViewById<View>(R.id.room_bottom).visibility == View.VISIBLE })
    }

    /** The lines of chat page n: 0 all, 1 in room, 2 chat. */
    private fun page(n: Int): List<String> {
        val list = (RtcRoomActivity.getPubScreenMsgFragmentList(room)[n] as Fragment).requireView() as ViewGroup
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    private fun send(text: String) {
        room.findViewById<View>(R.id.room_bottom_chat).performClick()
        val input = ShadowDialog.getShownDialogs().filterIsInstance<TextMsgInputDialog>().last()
        input.findViewById<TextView>(R.id.text_msg_input).text = text
        input.findViewById<View>(R.id.text_msg_send).performClick()
    }

    private fun deliver(json: String): Message =
        Message.obtain("2001", Conversation.ConversationType.CHATROOM, TextMessage.obtain(json)).also { RongIMClient.getInstance().sendMessage(it) }

    private fun packet(type: String, sender: Int, body: String = "") =
        """{"msg":{"type":"$type","timestamp":${System.nanoTime()}$body},"senderId":$sender,"senderProfile":{"userId":"$sender","userName":"U$sender"},"groupId":"2001","targetId":"2001"}"""

    @Test
    fun sentTextShowsOnAllAndChatPagesAndABlockedOneIsDropped() {
        send("大家好")
        assertTrue(waitFor { page(2) == listOf("小林: 大家好") })
        assertEquals(listOf("小林: 大家好"), page(0))
        assertEquals(emptyList<String>(), page(1))

        val other = deliver(packet("live:msg:text", 1002, ""","text":"坏话""""))
        assertTrue(waitFor { page(2).size == 2 })
        EventBusHelper.getDefault().post(XEvent("MESSAGE_INTERCEPT", BlockedMessageInfo(other.uId)))
        assertTrue(waitFor { page(2) == listOf("小林: 大家好") })
    }

    @Test
    fun emptyOrClosedChatIsRefused() {
        send(" ")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "消息不能为空" })
        deliver(packet("rtc:change:ce", 1001, ""","chatEnabled":0"""))
        assertTrue(waitFor {
            room.findViewById<View>(R.id.room_bottom_chat).performClick()
            ShadowToast.getTextOfLatestToast() == "房主关闭了公屏"
        })
    }

    @Test
    fun seatedUsersCardFollowsAndCollectTogglesTheTopBar() {
        val seat = ArrayList<View>().also { room.window.decorView.findViewsWithText(it, "Mia Chen", View.FIND_VIEWS_WITH_TEXT) }
        seat.first().performClick()
        assertTrue(waitFor { ShadowDialog.getShownDialogs().any { it is AudioUserDialog } })
        val card = ShadowDialog.getShownDialogs().filterIsInstance<AudioUserDialog>().last()
        assertEquals("Mia Chen", card.findViewById<TextView>(R.id.audio_user_name).text.toString())
        val focus = card.findViewById<android.widget.CheckBox>(R.id.audio_user_focus)
        focus.performClick()
        assertTrue(waitFor { focus.isChecked })
        focus.performClick()
        assertTrue(waitFor { !focus.isChecked })

        val collect = room.findViewById<TextView>(R.id.room_top_collect)
        collect.performClick()
        assertTrue(waitFor { collect.text == "已收藏" })
        collect.performClick()
        assertTrue(waitFor { collect.text == "收藏" })
    }

    private fun confirmClosesTheRoom(text: String) {
        assertTrue(waitFor { ShadowDialog.getShownDialogs().any { it is MainDialog && it.isShowing } })
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<MainDialog>().last()
        assertEquals(text, dialog.findViewById<TextView>(R.id.main_dialog_content).text.toString())
        assertFalse(room.isFinishing)
        dialog.findViewById<View>(R.id.main_dialog_confirm).performClick()
        assertTrue(room.isFinishing)
    }

    @Test
    fun blacklistedUserLeavesAfterTheDialog() {
        deliver(packet("live:user:black", 1001, ""","masterUserName":"Mia""""))
        confirmClosesTheRoom("你已被 Mia 拉黑，无法进入房间")
    }

    @Test
    fun liveEndedClosesTheRoomAfterTheDialog() {
        deliver(packet("single:rtc:live:status", 1001, ""","roomId":"2001","status":0"""))
        confirmClosesTheRoom("确定要下播吗？")
    }
}
