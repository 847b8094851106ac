package cn.calrorix.hh.mt.audio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import api.PkService
import api.ServiceFactory
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.dao.User
import com.aidu.chat.app.R
import com.google.gson.Gson
import io.rong.imlib.RongIMClient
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

/** Issue 8 items 2-4: PK battles, notices, banners and ranks in the opened room, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RoomPkNoticeTest {

    @Before
    fun signIn() {
        cn.calrorix.hh.ListsTestSupport.resetClickGuard()
        val me = StandInServer.start().signedIn()
        GreenDaoManager.getInstance().updateUser(User(me.userId, me.userNo, me.userName, me.userAvatar, me.coin))
    }

    private fun open(roomId: String): ActivityController<AudioRoomActivity> = Robolectric.buildActivity(AudioRoomActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity::class.java).putExtra("ROOM_ID", roomId)).setup().also { c ->
        assertTrue(waitFor { c.get().findViewById<View>(R.id.room_bottom).visibility == View.VISIBLE })
    }

    private fun texts(v: View?): List<String> = (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The host's menu, tab 18 (PK). */
    private fun pkMenu(room: AudioRoomActivity) {
        click(room.findViewById(R.id.room_bottom_menu))
        click(dialog()!!.window!!.decorView.findViewWithTag(18))
    }

    /** Delivers an IM message to the room, as the server sends it. */
    private fun im(roomId: String, vararg msg: Pair<String, Any>) = RongIMClient.getInstance().sendMessage(Message.obtain(roomId,
        Conversation.ConversationType.CHATROOM, TextMessage.obtain(Gson().toJson(mapOf("msg" to mapOf(*msg) +
            ("timestamp" to System.currentTimeMillis()), "groupId" to roomId, "targetId" to roomId)))))

    @Test
    fun hostStartsAnInRoomPkWhichResumesOnReopeningAndEndsWithItsResult() {
        val first = open("2003")
        pkMenu(first.get())
        dialog()!!.findViewById<EditText>(R.id.pk_dialog_topic).setText("唱歌")
        click(dialog()!!.findViewById(R.id.pk_dialog_button))
        assertTrue(waitFor { first.get().mRoomInfo.roomPkIsOpen == 1 })
        assertEquals("PK进行中", ServiceFactory.create(PkService::class.java).startRoomPk("2003", "x", 1000).blockingFirst().msg)
        first.pause().stop().destroy()

        val room = open("2003").get()
        assertEquals(1, room.mRoomInfo.roomPkIsOpen)
        pkMenu(room)
        assertTrue(texts(dialog()!!.window!!.decorView).contains("房内PK进行中"))
        click(dialog()!!.findViewById(R.id.pk_dialog_button))
        assertTrue(waitFor { texts(room.window.decorView).contains("PK结束，平局") })
        assertEquals(0, room.mRoomInfo.roomPkIsOpen)
    }

    @Test
    fun noticeTapEntersTheNoticesRoomAndRankNoticesPlayInTurn() {
        val room = open("2001").get()
        val notice = room.findViewById<View>(R.id.room_combo_notice)
        im("2001", "type" to "rtc:gift:notice", "giftId" to "1", "roomId" to "2001", "content" to "本房连击", "floatScreenAnimationId" to 1)
        assertTrue(waitFor { notice.visibility == View.VISIBLE })
        click(notice)
        assertFalse(room.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        for (rank in listOf(520000, 100, 188000)) {
            im("2001", "type" to "rtc:activity:rank", "giftRank" to rank, "sendUserName" to "Mia", "receiveUserName" to "小林")
        }
        assertTrue(waitFor { RtcRoomActivity.getRtcActivityRankMsgs(room)?.isEmpty() == true })

        im("2001", "type" to "rtc:gift:notice", "giftId" to "1", "roomId" to "2002", "content" to "隔壁连击", "floatScreenAnimationId" to 1)
        assertTrue(waitFor { texts(notice).contains("隔壁连击") })
        click(notice)
        assertTrue(waitFor { shadowOf(room).peekNextStartedActivity() != null })
        assertEquals("2002", shadowOf(room).nextStartedActivity.getStringExtra("ROOM_ID"))
        assertTrue(room.isFinishing)
    }

}
