/*
 * Checks the audio room's menu, lock, live switch, management screen, online list, rule dialog and
 * more panel under Robolectric. It uses room 2004, where the user gets every setting tab, room
 * 2002, where the user gets none, and room 2001. open builds an AudioRoomActivity and waits for
 * its bottom bar. menu clicks the menu button and indexes the newest dialog's tabs by title, so
 * each call opens a fresh menu whose views are returned. Effects of settings sent to the server
 * come back through waitFor or settle before being checked on the room.
 */
package cn.calrorix.hh.mt.audio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ListView
import android.widget.TextView
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.net.model.RoomInfo
import cn.calrorix.hh.mt.activity.ReportActivity
import cn.calrorix.hh.mt.widget.dialog.OnlineDialog
import cn.calrorix.hh.mt.widget.dialog.RoomRuleDialog
import com.aidu.chat.app.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import cn.calrorix.hh.mt.widget.dialog.ShareDialog

/** Issue 9, item 1: the room menu, its settings through the server and IM, the more panel, online list and rule. */
@RunWith(RobolectricTestRunner::class)
class RoomMenuTest {
    @Before
    fun signIn() {
        // Runs before every test; the returned server is not kept because no test here reads
        // balances.
        cn.calrorix.hh.ListsTestSupport.signIn()
    }

    private fun open(roomId: String) = Robolectric.buildActivity(AudioRoomActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity::class.java).putExtra("ROOM_ID", roomId)).setup().get()
            .also { room -> assertTrue(waitFor { room.findViewById<View>(R.id.room_bottom).isShown }) }

    /**
     * Pre-order walk, with the view first and then each child's subtree.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Opens the menu and returns its tabs by title. */
    private fun menu(room: Activity): Map<String, CheckedTextView> {
        room.findViewById<View>(R.id.room_bottom_menu).performClick()
        // associate keeps the last tab when two share a title.
        return views(ShadowDialog.getLatestDialog().window!!.decorView).filter { it.id == R.id.tv_menu_tab }
            .associate { (it as CheckedTextView).text.toString() to it }
    }

    /** Lets the room's posted work and the server's answers arrive. */
    private fun settle() = System.currentTimeMillis().let { start -> waitFor { System.currentTimeMillis() > start + 500 } }

    @Test
    fun ownerSettingsReachTheRoomThroughTheServer() {
        val room = open("2004")
        val tabs = menu(room)
        // The user gets eighteen tabs here, against six for a plain member further down.
        assertEquals(setOf("锁房", "关闭公屏", "离线模式", "麦位", "房间管理", "开播", "心动值", "心动榜", "麦位收益", "自由上麦", "召集粉丝", "大冒险",
            "任务中心", "音乐", "扬声器", "礼物特效", "消息过滤", "快捷欢迎语"), tabs.keys)
        // Turning free seating on hides the queue column. Turning it off takes a fresh menu, while
        // the old tab view still reports checked.
        tabs.getValue("自由上麦").performClick()
        assertTrue(waitFor { room.findViewById<View>(R.id.room_col_queue).visibility == View.GONE })
        assertTrue(tabs.getValue("自由上麦").isChecked)
        menu(room).getValue("自由上麦").performClick()
        assertTrue(waitFor { room.findViewById<View>(R.id.room_col_queue).isShown })

        menu(room).getValue("礼物特效").performClick()
        // No wait: switching effects off hides the animation layer at once.
        assertEquals(View.GONE, room.findViewById<View>(R.id.room_animation).visibility)
        assertFalse(menu(room).getValue("礼物特效").isChecked)
    }

    @Test
    fun lockNeedsAPasswordAndAnotherTapUnlocks() {
        val room = open("2004")
        menu(room).getValue("锁房").performClick()
        settle()
        // The password dialog is the fragment tagged "setPwd".
        val dialog = room.supportFragmentManagerDialog()
        dialog.findViewById<View>(R.id.btn_room_password).performClick()
        // An empty password is refused with a toast before anything is sent.
        assertEquals(room.getString(R.string.dc_password_empty), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<TextView>(R.id.et_room_password).text = "1234"
        dialog.findViewById<View>(R.id.btn_room_password).performClick()
        assertTrue(waitFor { room.findViewById<View>(R.id.room_top_lock).isShown })
        // A second tap on the lock tab unlocks without asking for the password.
        menu(room).getValue("锁房").performClick()
        assertTrue(waitFor { !room.findViewById<View>(R.id.room_top_lock).isShown })
    }

    private fun AudioRoomActivity.supportFragmentManagerDialog(): View =
        supportFragmentManager.findFragmentByTag("setPwd")!!.requireView()

    @Test
    fun liveStartsAtOnceAndStopsAfterConfirmation() {
        val room = open("2004")
        // Starting live needs no confirmation. Stopping it shows a confirm dialog and then a tips
        // dialog, after which the menu offers the start tab again.
        menu(room).getValue("开播").performClick()
        settle()
        menu(room).getValue("下播").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.serve_wheat_confirm).performClick()
        settle()
        assertTrue(views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
            .any { it.text.toString() == room.getString(R.string.stop_live_tips) })
        assertTrue("开播" in menu(room).keys)
    }

    @Test
    fun managementOpensWithTheRoomAndTakesBackItsChanges() {
        val room = open("2004")
        menu(room).getValue("房间管理").performClick()
        val started = shadowOf(room).nextStartedActivity
        assertEquals(AudioManagerActivity::class.java.name, started.component!!.className)
        // The RoomInfo goes out under "roomInfo" and comes back under "RoomInfo". Setting needPass
        // to 1 shows the lock icon straight from the result, with no server round trip.
        val info = started.getSerializableExtra("roomInfo") as RoomInfo
        info.needPass = 1
        shadowOf(room).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("RoomInfo", info))
        assertTrue(room.findViewById<View>(R.id.room_top_lock).isShown)
    }

    @Test
    fun plainMemberGetsNoSettingsAndTheRuleShowsOncePerRoom() {
        val member = open("2002")
        assertEquals(setOf("任务中心", "音乐", "扬声器", "礼物特效", "消息过滤", "快捷欢迎语"), menu(member).keys)

        val room = open("2001")
        // The rule dialog appears on the first entry to 2001; a second entry after settling no
        // longer shows it.
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is RoomRuleDialog })
        ShadowDialog.getLatestDialog().dismiss()
        open("2001")
        settle()
        assertFalse(ShadowDialog.getLatestDialog() is RoomRuleDialog && ShadowDialog.getLatestDialog().isShowing)
        room.finish()
    }

    @Test
    fun morePanelSharesReportsMinimisesAndQuitsAndTheOnlineListOpens() {
        val room = open("2002")
        room.findViewById<View>(R.id.room_top_user).performClick()
        assertTrue(waitFor { room.supportFragmentManager.findFragmentByTag("ONLINE") is OnlineDialog })
        val online = room.supportFragmentManager.findFragmentByTag("ONLINE")!!.requireView().findViewById<ListView>(R.id.online_list)
        fun rows() = (0 until (online.adapter?.count ?: 0)).map { online.adapter.getItem(it).toString() }
        // The viewer is listed first, then the seated users with their seat numbers.
        assertTrue(waitFor { rows() == listOf("小林", "Mia Chen（0号麦）", "Mia（1号麦）") }) // the seated users are online too
        // Opens the more panel, settles so the panel can appear, then taps the item.
        fun more(r: Activity, item: Int) { r.findViewById<View>(R.id.room_top_more).performClick(); settle(); r.findViewById<View>(item).performClick() }
        more(room, R.id.tv_more_share)
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
        more(room, R.id.tv_more_report)
        val report = shadowOf(room).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals("2002", report.getStringExtra("ROOM_ID"))
        more(room, R.id.tv_more_quit)
        assertTrue(room.isFinishing)
        // The quit tap finished the first activity, so the zoom check needs a newly opened one.
        val other = open("2002")
        more(other, R.id.tv_more_zoom)
        assertTrue(other.isFinishing)
    }
}
