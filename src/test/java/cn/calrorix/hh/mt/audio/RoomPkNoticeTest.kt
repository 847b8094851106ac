/*
 * Robolectric tests that open AudioRoomActivity for a room id, drive it with view taps, with JSON
 * chatroom messages sent through RongIMClient and with direct calls to the services from
 * ServiceFactory, then check what the room's views and fields show. The helpers form one path:
 * open sets a room up and waits for its bottom bar, pkMenu and click act on it, and texts, dialog,
 * dialogWith and pk read back what is on screen. Server answers arrive asynchronously, so nearly
 * every check goes through waitFor. Closing a room with pause, stop and destroy before opening it
 * again lets a test see state that outlives the activity.
 */
package cn.calrorix.hh.mt.audio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import api.GiftService
import api.PkService
import api.RoomService
import api.ServiceFactory
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dao.GreenDaoManager
import com.aidu.chat.app.R
import com.google.gson.Gson
import engine.AudioEngineManager
import eventbus.EventBusHelper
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
import x.lib.eventbus.XEvent
import java.time.Duration

/** Issue 8 items 2-4: PK battles, notices, banners and ranks in the opened room, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RoomPkNoticeTest {

    /**
     * Runs before each test, so every room opens with a signed-in user; the later log check for
     * userId=1001 depends on that user.
     */
    @Before
    fun signIn() {
        cn.calrorix.hh.ListsTestSupport.signIn()
    }

    /**
     * Builds the room with its id in the ROOM_ID extra and runs setup, which takes the activity
     * through create, start and resume. The bottom bar turning visible is the sign the room has
     * loaded, so no test taps before then. The controller, not the activity, is returned so a test
     * can close the room and open it again.
     */
    private fun open(roomId: String): ActivityController<AudioRoomActivity> = Robolectric.buildActivity(AudioRoomActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity::class.java).putExtra("ROOM_ID", roomId)).setup().also { c ->
        assertTrue(waitFor { c.get().findViewById<View>(R.id.room_bottom).visibility == View.VISIBLE })
    }

    /**
     * Collects the text of every TextView in the tree, depth first, a view's own text before its
     * children's; EditText and Button count too, being TextViews. A null view, or one that is
     * neither a TextView nor a ViewGroup, yields an empty list, so a missing window gives no texts
     * instead of a crash.
     */
    private fun texts(v: View?): List<String> = (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /**
     * Null unless the most recent dialog is still showing, so dialog()!! fails at once when a tap
     * opened none.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The showing dialog with this text (the first-recharge dialog may open above it). */
    private fun dialogWith(text: String) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window?.decorView).contains(text) }

    /**
     * Idling the main looper after the click runs the work the click posted, such as opening a
     * dialog, before the caller looks for it; the clock is not moved forward.
     */
    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() throws unless the PK view holds exactly one TextView, so the banner's whole state
     * is that one string.
     */
    private fun pk(room: AudioRoomActivity) = texts(room.findViewById(R.id.room_pk)).single()

    /** The host's menu, tab 18 (PK). */
    private fun pkMenu(room: AudioRoomActivity) {
        click(room.findViewById(R.id.room_bottom_menu))
        // findViewWithTag compares tags with equals, so only an item tagged with the boxed Int 18
        // matches.
        click(dialog()!!.window!!.decorView.findViewWithTag(18))
    }

    /** Delivers an IM message to the room, as the server sends it. */
    private fun im(roomId: String, vararg msg: Pair<String, Any>) = RongIMClient.getInstance().sendMessage(Message.obtain(roomId,
        Conversation.ConversationType.CHATROOM, TextMessage.obtain(Gson().toJson(mapOf("msg" to mapOf(*msg) +
            ("timestamp" to System.currentTimeMillis()), "groupId" to roomId, "targetId" to roomId)))))

    @Test
    fun hostStartsAnInRoomPkWhichResumesOnReopeningAndEndsWithItsResult() {
        // In room 2003 the signed-in user is host, so pkMenu finds the PK tab there.
        val first = open("2003")
        pkMenu(first.get())
        dialog()!!.findViewById<EditText>(R.id.pk_dialog_topic).setText("唱歌")
        // Pressing the button with a topic set starts an in-room PK, which the room records as
        // roomPkIsOpen 1.
        click(dialog()!!.findViewById(R.id.pk_dialog_button))
        assertTrue(waitFor { first.get().mRoomInfo.roomPkIsOpen == 1 })
        // A second start for the same room, made straight through PkService, is answered with the
        // in-progress message, so the server already holds the running PK.
        assertEquals("PK进行中", ServiceFactory.create(PkService::class.java).startRoomPk("2003", "x", 1000).blockingFirst().msg)
        // Closing the first activity leaves the PK on the server for the reopened room to pick up.
        first.pause().stop().destroy()

        val room = open("2003").get()
        // No wait is needed here: the flag is already set once the reopened room has loaded.
        assertEquals(1, room.mRoomInfo.roomPkIsOpen)
        // startsWith leaves the remaining-time tail free, since it changes as the clock moves.
        assertTrue(waitFor { pk(room).startsWith("PK：唱歌 · 蓝方 0 : 0 红方 · 剩余 0") })
        // seat 3 of the four is on the right (red) side: a 2,500-coin gift to it scores for that side
        ServiceFactory.create(RoomService::class.java).action("setUserToSeat", mapOf("roomId" to "2003", "userId" to "1002", "seatNo" to "3")).blockingFirst()
        assertTrue(ServiceFactory.create(GiftService::class.java).sendGift("2003", "1002", "1", 250, false, false).blockingFirst().isSuccess)
        // After the gift the right-hand score goes from 0 to 2500 while the left stays at 0.
        assertTrue(waitFor { pk(room).startsWith("PK：唱歌 · 蓝方 0 : 2500 红方 · 剩余 0") })
        val before = pk(room)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // With the prefix unchanged, a lower string two seconds later means the remaining-time
        // digits counted down.
        assertTrue(pk(room) < before)
        pkMenu(room)
        // While a PK runs, the same menu shows the in-room-PK-running text and its button ends the
        // PK instead of starting one.
        assertTrue(texts(dialog()!!.window!!.decorView).contains("房内PK进行中"))
        click(dialog()!!.findViewById(R.id.pk_dialog_button))
        // The result first shows somewhere in the window; then the banner holds the final text
        // with the score 0 : 2500.
        assertTrue(waitFor { texts(room.window.decorView).contains("PK结束，红方获胜") })
        assertEquals("PK结束，红方获胜 · 0 : 2500", pk(room))
        assertEquals(0, room.mRoomInfo.roomPkIsOpen)
        // The banner's hiding is awaited on its own, as it need not happen together with the flag
        // reset.
        assertTrue(waitFor { room.findViewById<View>(R.id.room_pk).visibility == View.GONE })
    }

    @Test
    fun noticeTapEntersTheNoticesRoomAndRankNoticesPlayInTurn() {
        val room = open("2001").get()
        val notice = room.findViewById<View>(R.id.room_combo_notice)
        // A combo notice naming the room already open, 2001.
        im("2001", "type" to "rtc:gift:notice", "giftId" to "1", "roomId" to "2001", "content" to "本房连击", "floatScreenAnimationId" to 1)
        assertTrue(waitFor { notice.visibility == View.VISIBLE })
        click(notice)
        // Tapping a notice for the current room keeps the user here; the activity is not
        // finishing.
        assertFalse(room.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        // Three rank notices are sent at once and out of order; the room queues them and shows
        // them one after another.
        for (rank in listOf(520000, 100, 188000)) {
            im("2001", "type" to "rtc:activity:rank", "giftRank" to rank, "sendUserName" to "Mia", "receiveUserName" to "小林")
        }
        // The queue read through getRtcActivityRankMsgs draining to empty shows every rank notice
        // was taken off in turn.
        assertTrue(waitFor { RtcRoomActivity.getRtcActivityRankMsgs(room)?.isEmpty() == true })

        // This notice names room 2002, another room, and its text replaces the earlier one in the
        // same view.
        im("2001", "type" to "rtc:gift:notice", "giftId" to "1", "roomId" to "2002", "content" to "隔壁连击", "floatScreenAnimationId" to 1)
        assertTrue(waitFor { texts(notice).contains("隔壁连击") })
        click(notice)
        // Tapping a notice for another room starts a room activity with that room's id and
        // finishes this one, so only one room stays open.
        assertTrue(waitFor { shadowOf(room).peekNextStartedActivity() != null })
        assertEquals("2002", shadowOf(room).nextStartedActivity.getStringExtra("ROOM_ID"))
        assertTrue(room.isFinishing)
    }

    @Test
    fun crossRoomInviteIsRefusedTimesOutOrIsAcceptedAndEnds() {
        // The signed-in user hosts 2003 and sends the invitations from there.
        val controller = open("2003")
        pkMenu(controller.get())
        val target = dialog()!!.findViewById<EditText>(R.id.pk_dialog_target)
        val cross = dialog()!!.findViewById<View>(R.id.pk_dialog_cross)
        dialog()!!.findViewById<EditText>(R.id.pk_dialog_topic).setText("唱歌")
        target.setText("9999")
        click(cross)
        // An unknown target room id is refused with the room-not-found toast.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "房间不存在" })
        target.setText("2002")
        click(cross)
        val inviting = "正在邀请 Mia的点唱厅 PK…"
        // A valid target opens an inviting dialog naming the target room, looked up through
        // dialogWith.
        assertTrue(waitFor { dialogWith(inviting) != null })
        // Command type 304 for this pair of rooms makes the room show the timed-out toast and
        // close the inviting dialog.
        im("2003", "type" to "rtc:battle:roomcross:cmd", "cmdType" to 304, "roomId" to "2003", "targetRoomId" to "2002")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "PK邀请已超时" && dialogWith(inviting) == null })
        // 2003 is closed, so only the invited room 2002 is open for the rest of the test.
        controller.pause().stop().destroy()

        val room = open("2002").get()
        assertTrue(waitFor { room.mAudioPresenter.pkStatus == 0 }) // the room's state is applied off the main thread
        val pk = ServiceFactory.create(PkService::class.java)
        // The loop first refuses, then accepts; each round the server sends 2002 a fresh
        // invitation from 2003.
        for (accept in listOf(false, true)) {
            assertTrue(pk.inviteCrossPk("2003", "2002", "唱歌", 6000).blockingFirst().isSuccess)
            val invitation = "房间 小林的PK房 邀请你PK，惩罚：唱歌"
            assertTrue(waitFor { dialogWith(invitation) != null })
            // serve_wheat_confirm accepts the invitation and serve_wheat_cancel refuses it.
            click(dialogWith(invitation)!!.findViewById(if (accept) R.id.serve_wheat_confirm else R.id.serve_wheat_cancel))
            // the refusal's 303 reaches the room before the next invitation does
            assertTrue(waitFor { StandInServer.start().log.let { log -> synchronized(log) { log.any { it.contains("crossPkReply") } } } })
        }
        // roomPkIsOpen 2 marks a cross-room PK, against 1 for the in-room one.
        assertTrue(waitFor { room.mRoomInfo.roomPkIsOpen == 2 })
        // battleRoomCross holds the other side, here the inviting room 2003.
        assertEquals("2003", room.roomInfo.battleRoomCross.roomId)
        assertTrue(waitFor { room.mAudioPresenter.pkStatus == 1 })
        // the other room's voice is heard or not as the listen status says
        for (listen in listOf(0, 1)) {
            im("2002", "type" to "rtc:battle:roomcross:listen", "enableListen" to listen)
            // enableListen 0 leaves the engine's remote audio muted and 1 unmutes it.
            assertTrue(waitFor { AudioEngineManager.getInstance().isRemoteMuted == (listen == 0) })
        }
        // a gift in this room, the invited one, scores for it: it sees itself on the left and wins
        assertTrue(ServiceFactory.create(GiftService::class.java).sendGift("2002", "1002", "1", 1, false, false).blockingFirst().isSuccess)
        // This room's name comes first with its 10 points, the inviting room second with 0, and
        // the cross-room PK view is showing.
        assertTrue(waitFor { pk(room).startsWith("PK：唱歌 · Mia的点唱厅 10 : 0 小林的PK房 · 剩余 ") && room.isCrossRoomPkViewVisible })
        // The PK ends with no further step from the test, and the result text declares this room
        // the winner.
        assertTrue(waitFor { texts(room.window.decorView).contains("跨房PK结束，本房获胜") })
        assertEquals("跨房PK结束，本房获胜 · 10 : 0", pk(room))
        assertTrue(waitFor { !room.isCrossRoomPkViewVisible })
        // Once it has ended, the partner room is cleared to null and pkStatus is back to 0.
        assertEquals(listOf(null, 0), listOf(room.roomInfo.battleRoomCross, room.mAudioPresenter.pkStatus))
    }

    @Test
    fun noticesShowInTheirLayoutsAndTheirTapsDoWhatTheirHandlersDo() {
        val room = open("2001").get()
        // Passing the text as the assertion message names the missing notice when a wait fails.
        fun shows(id: Int, text: String) = assertTrue(text, waitFor { texts(room.findViewById(id)).contains(text) })
        // The server's copy of the signed-in user gets a new noble icon before the notice makes
        // the room ask for it.
        StandInServer.start().signedIn().nobleIcon = "duke.png"
        im("2001", "type" to "live:nobility:notice", "animateType" to 0, "noticeContent" to "Mia 开通了公爵")
        // the notice refreshes my profile and noble icon from the server
        assertTrue(waitFor { room.roomInfo.profile.nobleIcon == "duke.png" })
        // The log is a shared list, so it is read under its lock; the entry sought is a userInfo
        // call for user 1001.
        assertTrue(waitFor { StandInServer.start().log.let { log -> synchronized(log) { log.any { it.contains("/room/userInfo") && it.contains("userId=1001") } } } })
        // noticeType 3 with an activityUrl is the lottery notice whose tap opens the activity
        // page.
        im("2001", "type" to "live:lottery:comment", "noticeType" to 3, "content" to "Mia 抽中了金猪", "activityUrl" to "https://pig.example")
        shows(R.id.room_marquee_notice, "Mia 开通了公爵")
        // Both texts pass through the same marquee view in turn, so each is awaited there on its
        // own.
        shows(R.id.room_marquee_notice, "Mia 抽中了金猪")
        click(room.findViewById(R.id.room_marquee_notice))
        // The tap adds a fragment tagged activity to the room.
        assertTrue(room.supportFragmentManager.findFragmentByTag("activity") != null)
        // the pig page's end refreshes the stored balance and the room's activities
        StandInServer.start().signedIn().coin = 4321
        // Counting /room/activity calls before the event lets the later check see that a new call
        // was made.
        val activities = StandInServer.start().log.let { log -> synchronized(log) { log.count { it.contains("/room/activity") } } }
        // Posting PIG_OVER on the event bus is what makes the room refresh the balance and its
        // activities.
        EventBusHelper.getDefault().post(XEvent("PIG_OVER", null))
        // The locally stored coins come to equal the 4321 set on the server, so the balance was
        // fetched again.
        assertTrue(waitFor { GreenDaoManager.getInstance().userDao.coin == 4321L })
        assertTrue(waitFor { StandInServer.start().log.let { log -> synchronized(log) { log.count { it.contains("/room/activity") } } } > activities })
        im("2001", "type" to "rtc:all:room:notice:style", "noticeType" to 20, "receiverName" to "Mia", "rewardName" to "跑车", "rewardQuantity" to 2)
        // A type 20 style notice is shown as receiver, reward name and x followed by the quantity.
        shows(R.id.room_marquee_notice, "Mia 跑车 x2")
        im("2001", "type" to "live:noble:notice", "noticeContent" to "Mia 成为国王", "nobleLevel" to 6)
        // A noble notice goes to its own view, not to the marquee.
        shows(R.id.room_noble_notice, "Mia 成为国王")
        im("2001", "type" to "rtc:winner:exhibition:notice", "noticeType" to 2, "roomId" to "2002", "sendUserName" to "Mia",
            "receiveUserName" to "小林", "giftName" to "城堡")
        // The page notice joins sender, receiver and gift name with spaces.
        shows(R.id.room_marquee_page_notice, "Mia 小林 城堡")
        im("2001", "type" to "rtc:all:room:notice", "notice" to "全服公告：周末双倍")
        im("2001", "type" to "rtc:all:room:notice:v2", "title" to "系统", "content" to "今晚维护")
        // The older notice shows its text as sent, while v2 is formatted through
        // all_room_sys_format from its title and content.
        assertTrue(waitFor { texts(room.window.decorView).containsAll(listOf("全服公告：周末双倍",
            room.getString(R.string.all_room_sys_format, "系统", "今晚维护"))) })

        im("2001", "type" to "rtc:love:notice", "roomId" to "2002", "roomName" to "Mia的点唱厅",
            "rtcLoveMatch" to mapOf("redUserName" to "Mia", "blueUserName" to "小林", "totalScore" to 600))
        // A love-match notice makes love_room_notice visible; tapping it enters the room the
        // notice names, 2002.
        assertTrue(waitFor { room.findViewById<View>(R.id.love_room_notice).visibility == View.VISIBLE })
        click(room.findViewById(R.id.love_room_notice))
        assertTrue(waitFor { shadowOf(room).peekNextStartedActivity() != null })
        assertEquals("2002", shadowOf(room).nextStartedActivity.getStringExtra("ROOM_ID"))
    }

    @Test
    fun grabbedHeadlineShowsInTheRoomAndItsButtonOpensTheGrabDialog() {
        val room = open("2001").get()
        click(room.findViewById(R.id.room_bottom_chat))
        click(dialog()!!.findViewById(R.id.text_msg_top))
        click(dialog()!!.findViewById(R.id.tv_grab))
        // Grabbing with no content is refused with the empty-headline toast.
        assertEquals(room.getString(R.string.dlgb_headline_empty), ShadowToast.getTextOfLatestToast())
        dialog()!!.findViewById<EditText>(R.id.et_content).setText("今晚八点开唱")
        click(dialog()!!.findViewById(R.id.tv_grab))
        val bar = room.findViewById<View>(R.id.grab_head_view)
        // The bar shows the poster's name and the content joined by a full-width colon.
        assertTrue(waitFor { bar.visibility == View.VISIBLE && texts(bar).contains("小林：今晚八点开唱") })
        click(bar.findViewById(R.id.grab_head_action))
        // dialog()?. lets the wait go on, instead of throwing, until the grab dialog shows with
        // the headline.
        assertTrue(waitFor { texts(dialog()?.window?.decorView).contains("小林：今晚八点开唱") })
    }
}
