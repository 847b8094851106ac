/*
 * Exercises the audio room's gift features end to end under Robolectric. Each test signs in
 * against the server, opens room 2001, clicks views found by id in the window's decor view, and
 * waits for server answers and IM messages to change what the room shows. The click helper idles
 * the main looper, so work posted by a click runs before the next assertion. Charges are read
 * straight from the server's signed-in user, whose coin balance the tests also set. The gift cache
 * is emptied after each test so one test's gift list never carries into the next.
 */
package cn.calrorix.hh.mt.audio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.RoomService
import api.ServiceFactory
import cn.calrorix.hh.ListsTestSupport
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.dialog.MainDialog
import cn.calrorix.hh.base.manager.GiftCache
import cn.calrorix.hh.mt.activity.WebViewActivity
import cn.calrorix.hh.mt.widget.dialog.AudioGiftListDialog
import cn.calrorix.hh.mt.widget.dialog.GiftListSetDialog
import com.aidu.chat.app.R
import com.opensource.svgaplayer.SVGAImageView
import config.AppConfigHolder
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
import java.time.Duration

/** Issue 8, job 1: the gift panel, sending, the combo, the settle and notice messages. */
@RunWith(RobolectricTestRunner::class)
class RoomGiftsTest {
    /**
     * Returned by signIn; the signed-in user's coin field on it is both the balance the tests set
     * and the one they check after each send.
     */
    private lateinit var server: StandInServer
    private lateinit var room: AudioRoomActivity

    @Before
    fun openRoom() {
        // The room opens only after sign-in, and the bottom bar turning visible is the point every
        // test starts from.
        server = ListsTestSupport.signIn()
        room = Robolectric.buildActivity(AudioRoomActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            AudioRoomActivity::class.java).putExtra("ROOM_ID", "2001")).setup().get()
        assertTrue(waitFor { room.findViewById<View>(R.id.room_bottom).visibility == View.VISIBLE })
    }

    @After
    fun clearGifts() = GiftCache.getInstance().getGiftList().clear()

    /**
     * Pre-order walk: the view itself comes first, then each child's subtree in child order. Every
     * "n-th match" in these helpers refers to this order.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun views(v: View, id: Int) = all(v).filter { it.id == id }

    /**
     * Casts each match to TextView, so a matching view of another type throws ClassCastException.
     */
    private fun texts(id: Int) = views(room.window.decorView, id).map { (it as TextView).text.toString() }

    /**
     * Picks the n-th match in tree order, and an index past the matches throws. Idling afterwards
     * runs the handlers the click posted before the caller asserts.
     */
    private fun click(id: Int, n: Int = 0) {
        views(room.window.decorView, id)[n].performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts the adapter's items rather than the visible children, so lines scrolled off screen
     * still count.
     */
    private fun chatLines() = room.findViewById<RecyclerView>(R.id.pub_screen_msg_list).adapter!!.itemCount

    private fun openPanel() {
        click(R.id.room_bottom_gift)
        // The panel counts as open once exactly two gift cells exist, one for each gift the room
        // offers.
        assertTrue(waitFor { texts(R.id.tv_gift).size == 2 })
    }

    @Test
    fun sendingToTheSeatedUsersChargesAndTheRoomShowsTheSettleAndTheComboResends() {
        // Worked numbers: the 1000-coin gift sent to two seats costs 2000, taking 5000 to 3000.
        // The combo resend takes another 2000, leaving 1000.
        server.signedIn().coin = 5000
        val rank = room.findViewById<ViewGroup>(R.id.room_top_rank)
        // One rank entry before any gift; after the send it grows to three (checked further down).
        assertTrue(waitFor { rank.childCount == 1 })
        openPanel()
        // The first gift shows a remaining count instead of a price, so it comes from the user's
        // own stock. The second costs 1000 coins.
        assertEquals(listOf("玫瑰\n剩 5", "火箭\n1000 金币"), texts(R.id.tv_gift))
        assertEquals(listOf("Mia", "Mia Chen"), texts(R.id.cb_seat))
        assertTrue(waitFor { chatLines() >= 1 })
        // The line count, heat and seat-0 score are captured before sending, so later checks
        // compare differences rather than fixture values.
        val lines = chatLines()
        val heat = texts(R.id.room_top_hot).single().removePrefix("热度 ").toLong()
        val score = room.getSeatInfo(0).seatScore
        click(R.id.cb_all)
        // Select-all marks only the two occupied seats; the third seat stays unselected.
        assertEquals(listOf(true, true, false), texts(R.id.room_seat).take(3).map { it.endsWith("已选中") })
        click(R.id.tv_gift, 1)
        click(R.id.tv_send)
        assertTrue(waitFor { chatLines() == lines + 1 })
        assertEquals(3000L, server.signedIn().coin)
        // Heat rises by the whole charge: 2 receivers × 1000 = 2000.
        assertTrue(waitFor { texts(R.id.room_top_hot) == listOf("热度 ${heat + 2000}") })
        // the score switch is on: the receivers' seats show their new heart value and the gift for a moment
        assertTrue(waitFor { texts(R.id.room_seat)[0] == "Mia\n♥ ${score + 1000}\n收到礼物\n礼物特效\n已选中" })
        // switching gift animations off in the menu stops the seats' fun animations
        fun giftAnimTab() {
            click(R.id.room_bottom_menu)
            ShadowDialog.getShownDialogs().mapNotNull { it.window!!.decorView.findViewWithTag<View>(22) }.last().performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        giftAnimTab()
        // No wait is needed here: the effect line is gone as soon as the toggle's posted work has
        // run.
        assertEquals("Mia\n♥ ${score + 1000}\n收到礼物\n已选中", texts(R.id.room_seat)[0])
        giftAnimTab()
        // The local database copy of the balance reaches 3000 only after the server's answer
        // arrives, hence the wait.
        assertTrue(waitFor { GreenDaoManager.getInstance().userDao.coin == 3000L })
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.room_combo_view).visibility)
        assertTrue(waitFor { texts(R.id.room_combo_count) == listOf("x1") })
        assertTrue(waitFor { rank.childCount == 3 })
        assertTrue(waitFor { room.findViewById<ViewGroup>(R.id.room_animation).getChildAt(0) is SVGAImageView })

        // Tapping the combo resends the same gift to the same receivers without the panel. The
        // result is a second chat line, another 2000 coins and the count x2.
        click(R.id.room_combo_view)
        assertTrue(waitFor { chatLines() == lines + 2 })
        assertEquals(1000L, server.signedIn().coin)
        assertTrue(waitFor { texts(R.id.room_combo_count) == listOf("x2") })
        // The panel closed after the first send, so no gift cells remain.
        assertTrue(texts(R.id.tv_gift).isEmpty())
        assertTrue(waitFor { texts(R.id.room_seat)[0].startsWith("Mia\n♥ ${score + 2000}") && !texts(R.id.room_seat)[0].endsWith("已选中") })
        // Advancing the clock three seconds lets the seat's temporary gift lines expire, leaving
        // only the name and score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("Mia\n♥ ${score + 2000}", texts(R.id.room_seat)[0])

        openPanel()
        // Index 0 selects only the first seated user, so the stock gift goes to one receiver.
        click(R.id.cb_seat)
        click(R.id.tv_send)
        // Sending from stock lowers the remaining count from 5 to 4.
        assertTrue(waitFor { texts(R.id.tv_gift).firstOrNull() == "玫瑰\n剩 4" })
    }

    @Test
    fun noSeatOrTooFewCoinsSendsNothing() {
        openPanel()
        // With no receiver selected, the send is refused with a toast.
        click(R.id.tv_send)
        assertEquals("请选择赠送对象", ShadowToast.getTextOfLatestToast())

        // 500 coins is below the 2000 that two 1000-coin gifts would cost.
        server.signedIn().coin = 500
        click(R.id.cb_all)
        click(R.id.tv_gift, 1)
        click(R.id.tv_send)
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is MainDialog })
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(all(prompt.window!!.decorView).any { (it as? TextView)?.text == "金币不足，请充值" })
        // The refused send leaves the server balance untouched.
        assertEquals(500L, server.signedIn().coin)
    }

    @Test
    fun aGiftNoticeShowsInTheMarqueeOrTheDoubleClickBanner() {
        // Posts a gift notice for room 2001 as a chatroom text message; the newlines are stripped
        // so the JSON reaches the room on one line. The test shows floatScreen 0 landing in the
        // marquee and 5 in the double-click banner.
        fun notice(floatScreen: Int) = RongIMClient.getInstance().sendMessage(Message.obtain("2001",
            Conversation.ConversationType.CHATROOM, TextMessage.obtain("""{"msg":{"type":"rtc:gift:notice","giftId":"2","timestamp":${System.currentTimeMillis()},
            "noticeStyle":101,"senderUserName":"小林","receiveUserName":"Mia","giftName":"火箭","quantity":2,"roomId":"2001",
            "floatScreenAnimationId":$floatScreen},"senderId":1001,"senderProfile":{"userId":"1001","userName":"小林"},
            "groupId":"2001","targetId":"2001"}""".replace("\n", ""))))
        notice(0)
        assertTrue(waitFor { room.findViewById<View>(R.id.room_marquee_notice).visibility == View.VISIBLE })
        // The notice reads sender, receiver, gift name and "x" plus quantity, separated by spaces.
        assertEquals("小林 Mia 火箭 x2", views(room.findViewById(R.id.room_marquee_notice), R.id.notice_text)
            .map { (it as TextView).text.toString() }.single())
        notice(5)
        assertTrue(waitFor { room.findViewById<View>(R.id.room_combo_notice).visibility == View.VISIBLE })
        assertEquals("小林 Mia 火箭 x2", views(room.findViewById(R.id.room_combo_notice), R.id.notice_text)
            .map { (it as TextView).text.toString() }.single())
        // A firework notice puts an SVGA animation as the first child of the animation layer.
        im("""{"type":"rtc:firework:notify","timestamp":${System.currentTimeMillis()},"fireworkId":"rocket"}""")
        assertTrue(waitFor { room.findViewById<ViewGroup>(R.id.room_animation).getChildAt(0) is SVGAImageView })
    }

    /**
     * Wraps the given JSON under "msg", with groupId and targetId both set to the room, which
     * defaults to 2001.
     */
    private fun im(msg: String, roomId: String = "2001") = RongIMClient.getInstance().sendMessage(Message.obtain(roomId,
        Conversation.ConversationType.CHATROOM, TextMessage.obtain("""{"msg":$msg,"groupId":"$roomId","targetId":"$roomId"}""")))

    @Test
    fun weekStarActivitiesAndRanksFollowTheServer() {
        assertTrue(waitFor { room.findViewById<View>(R.id.room_activity_view).visibility == View.VISIBLE })
        // The server supplies two right-side activities and one in the pager.
        assertEquals(listOf(2, 1), listOf(room.mRightActivityList.size, room.mActivityList.size))
        assertTrue(waitFor { room.mDiamondMvpInfo != null }) // yesterday's MVP, with the room's extras
        (room.findViewById<ViewGroup>(R.id.room_activity_pager).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        // The WebViewActivity is built from the intent the room started, so the check sees the URL
        // that the tap actually passed.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(room).nextStartedActivity).setup().get()
        assertEquals("https://week-star.example/2026", shadowOf(web.findViewById<WebView>(R.id.wv_web)).lastLoadedUrl)

        // The rank URL comes from the app configuration the room loads, so the tap has to wait for
        // it.
        assertTrue(waitFor { AppConfigHolder.Urls.weekRankUrl != null }) // the room loads the app configuration
        click(R.id.room_top_rank)
        // The week-rank URL gets the room id appended as a query parameter.
        assertEquals("https://week-rank.example/week?roomId=2001", room.supportFragmentManager.findFragmentByTag("rank")!!.requireArguments().getString("url"))

        // the hour rank orders the rooms by heat, which the gifts of other tests raise
        val ranks = ServiceFactory.create(RoomService::class.java).hourRank().blockingFirst().data!!.map { it.roomId }
        assertTrue(waitFor { all(room.findViewById(R.id.room_rank_hours)).any { (it as? TextView)?.text?.toString() == "No.${ranks.indexOf("2001") + 1}" } })
        ListsTestSupport.resetClickGuard()
        click(R.id.room_rank_hours)
        // Each list's descendants minus the list itself, cast to TextView, so the row at index i
        // stands for ranks[i].
        fun rows() = views(room.window.decorView, R.id.room_rank_hours_list).flatMap { all(it).drop(1) }.map { it as TextView }
        assertTrue(waitFor { rows().take(2).map { it.text.toString() } == listOf("No.1 ${ranks[0]}", "No.2 ${ranks[1]}") })
        // indexOfFirst gives -1 only if every ranked room were 2001.
        val other = ranks.indexOfFirst { it != "2001" } // a tap on another room's row enters it
        rows()[other].performClick()
        assertTrue(waitFor { shadowOf(room).peekNextStartedActivity() != null })
        assertEquals(ranks[other], shadowOf(room).nextStartedActivity.getStringExtra("ROOM_ID"))
        // Status 0 hides the hour-rank entry.
        im("""{"type":"rtc:hour:rank:status","timestamp":${System.currentTimeMillis()},"status":0}""")
        assertTrue(waitFor { room.findViewById<View>(R.id.room_rank_hours).visibility == View.GONE })
    }

    /** The host (room 2004) sets the present list from the bottom custom button; a list shows its icon, also on loading. */
    @Test
    fun theHostsPresentListIsSetFromTheBottomButtonShowsItsIconAndSendsFromIt() {
        server.signedIn().coin = 5000
        // Opens room 2004, where the signed-in user is host. It is called twice to show that the
        // set list survives a fresh load.
        fun open() = Robolectric.buildActivity(AudioRoomActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            AudioRoomActivity::class.java).putExtra("ROOM_ID", "2004")).setup().get()
        val host = open()
        val custom = host.findViewById<View>(R.id.room_bottom_custom)
        assertTrue(waitFor { custom.isShown })
        fun settings(count: String) {
            // Waits until the latest dialog is the settings dialog with its two edit fields. The
            // second field holds the count, and saving it empty later clears the list.
            assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? GiftListSetDialog)?.let { d -> all(d.window!!.decorView).count { it is EditText } == 2 } == true })
            ShadowDialog.getLatestDialog().run {
                (all(window!!.decorView).filterIsInstance<EditText>()[1]).setText(count)
                findViewById<View>(R.id.tv_save).performClick()
            }
        }
        val icon = host.findViewById<View>(R.id.iv_gift_list)
        assertEquals(View.GONE, icon.visibility)
        custom.performClick()
        settings("3")
        assertTrue(waitFor { icon.visibility == View.VISIBLE })
        // A second activity showing the icon on load means the list came back from the server, not
        // from the first activity's state.
        val again = open()
        assertTrue(waitFor { again.findViewById<View>(R.id.iv_gift_list).visibility == View.VISIBLE })
        ListsTestSupport.resetClickGuard()
        icon.performClick()
        val list = ShadowDialog.getLatestDialog()
        fun row(text: String) = all(list.window!!.decorView).firstOrNull { (it as? TextView)?.text?.toString() == text }
        assertTrue(waitFor { row("火箭 0/3") != null })
        val score = host.getSeatInfo(0).seatScore
        // Each tap sends one 1000-coin gift and moves the row from (done-1)/3 to done/3. Three
        // taps cost 3000 of the 5000, leaving 2000.
        for (done in 1..3) {
            ListsTestSupport.resetClickGuard()
            row("火箭 ${done - 1}/3")!!.performClick()
            assertTrue(waitFor { row("火箭 $done/3") != null })
        }
        assertEquals(2000L, server.signedIn().coin)
        // the gift that completes the list is announced in the room
        assertTrue(waitFor { all(host.findViewById(R.id.pub_screen_msg_list)).any { (it as? TextView)?.text?.toString() == "小林 送给 小林：火箭 x3" } })
        // the score switch is on: the host's seat and the menu's income list show the host's new score
        assertTrue(waitFor { views(host.window.decorView, R.id.room_seat).map { (it as TextView).text.lines() }[0].take(2) == listOf("小林", "♥ ${score + 3000}") })
        ListsTestSupport.resetClickGuard()
        host.findViewById<View>(R.id.room_bottom_menu).performClick()
        // The tab tagged 3 opens the seat-income fragment tagged "SEAT_SCORE".
        ShadowDialog.getShownDialogs().mapNotNull { it.window!!.decorView.findViewWithTag<View>(3) }.last().performClick() // 麦位收益
        shadowOf(Looper.getMainLooper()).idle()
        val income = host.supportFragmentManager.findFragmentByTag("SEAT_SCORE")!!.requireView().findViewById<ListView>(R.id.room_host_list)
        assertEquals("0号麦 小林 ${score + 3000}", income.adapter.getItem(0))
        // Once a list is set, the custom button opens the list dialog instead; its edit button
        // returns to the settings.
        custom.performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is AudioGiftListDialog })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_edit).performClick()
        settings("")
        assertTrue(waitFor { icon.visibility == View.GONE })
    }
}
