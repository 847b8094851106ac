package cn.calrorix.hh.mt.audio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.dao.User
import cn.calrorix.hh.base.dialog.MainDialog
import cn.calrorix.hh.base.manager.GiftCache
import com.aidu.chat.app.R
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/** Issue 8, job 1: the gift panel, sending, the combo, the settle and notice messages. */
@RunWith(RobolectricTestRunner::class)
class RoomGiftsTest {
    private lateinit var server: StandInServer
    private lateinit var room: AudioRoomActivity

    @Before
    fun openRoom() {
        cn.calrorix.hh.ListsTestSupport.resetClickGuard()
        server = StandInServer.start()
        val me = server.signedIn()
        GreenDaoManager.getInstance().updateUser(User(me.userId, me.userNo, me.userName, me.userAvatar, me.coin))
        room = Robolectric.buildActivity(AudioRoomActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            AudioRoomActivity::class.java).putExtra("ROOM_ID", "2001")).setup().get()
        assertTrue(waitFor { room.findViewById<View>(R.id.room_bottom).visibility == View.VISIBLE })
    }

    @After
    fun clearGifts() = GiftCache.getInstance().getGiftList().clear()

    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun views(v: View, id: Int) = all(v).filter { it.id == id }

    private fun texts(id: Int) = views(room.window.decorView, id).map { (it as TextView).text.toString() }

    private fun click(id: Int, n: Int = 0) {
        views(room.window.decorView, id)[n].performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun chatLines() = room.findViewById<RecyclerView>(R.id.pub_screen_msg_list).adapter!!.itemCount

    private fun openPanel() {
        click(R.id.room_bottom_gift)
        assertTrue(waitFor { texts(R.id.tv_gift).size == 2 })
    }

    @Test
    fun noSeatOrTooFewCoinsSendsNothing() {
        openPanel()
        click(R.id.tv_send)
        assertEquals("请选择赠送对象", ShadowToast.getTextOfLatestToast())

        server.signedIn().coin = 500
        click(R.id.cb_all)
        click(R.id.tv_gift, 1)
        click(R.id.tv_send)
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is MainDialog })
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(all(prompt.window!!.decorView).any { (it as? TextView)?.text == "金币不足，请充值" })
        assertEquals(500L, server.signedIn().coin)
    }

}
