/*
 * Drives AudioRoomActivity against StandInServer, which appends each request it handles to
 * server.log. Room messages are injected through RongIMClient.sendMessage and events are posted on
 * the bus. Each test first signs in and enters room 2001, then waits until the bottom bar shows
 * and the in-room page holds only the signed-in user's join line. Helpers collect TextViews by id
 * across the view tree, tap inside whichever dialog is showing, read the chat pages, and build the
 * JSON the room parses from a text message. The tests cover sending and filtering chat, the user
 * card's management, profile and gift actions, gift and notice lines, and the dialogs that close
 * the room.
 */
package cn.calrorix.hh.mt.audio

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dialog.MainDialog
import cn.calrorix.hh.mt.activity.UserActivity
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment
import cn.calrorix.hh.mt.widget.dialog.AudioUserDialog
import cn.calrorix.hh.mt.widget.dialog.RoomEmojiDialog
import cn.calrorix.hh.mt.widget.dialog.SetRoomQuickWordDialog
import cn.calrorix.hh.mt.widget.dialog.TextMsgInputDialog
import com.aidu.chat.app.R
import cn.calrorix.hh.base.RoomStateService
import api.ServiceFactory
import engine.AudioEngineManager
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import x.lib.eventbus.XEvent

/** Issue 7 items 2 and 3: chat (J3, J4) and people (J5, J14, J20) in room 2001, whose owner is the signed-in user 1001. */
@RunWith(RobolectricTestRunner::class)
class RoomChatPeopleTest {
    /**
     * Typed as RtcRoomActivity though built as AudioRoomActivity, so getPubScreenMsgFragmentList
     * and showUserProfle apply. Each enter() replaces it with the newly opened room.
     */
    private lateinit var room: RtcRoomActivity
    /**
     * The tests read the log only while holding its monitor, in logged() and in the role count.
     */
    private val server = StandInServer.start()

    @Before
    fun openRoom() = enter("2001")

    private fun enter(roomId: String) {
        // Signs in on every enter(), including repeat entries within one test.
        cn.calrorix.hh.ListsTestSupport.signIn()
        room = Robolectric.buildActivity(AudioRoomActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            AudioRoomActivity::class.java).putExtra("ROOM_ID", roomId)).setup().get()
        // room_bottom turning visible marks the room as loaded.
        assertTrue(waitFor { room.findViewById<View>(R.id.room_bottom).visibility == View.VISIBLE })
        // Entering tells the server, which tells the room: my join shows on "all" and "in room".
        assertTrue(waitFor { page(1) == listOf(JOINED) })
    }

    /**
     * Depth-first: the view itself if it has the id and is a TextView, then each child's subtree
     * in child order. Results therefore keep layout order, so seat 0 comes first.
     */
    private fun views(v: View, id: Int): List<TextView> = (if (v.id == id && v is TextView) listOf(v) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), id) } else emptyList()

    private fun seats() = views(room.window.decorView, R.id.room_seat)

    /** Taps the view with that id and text in a showing dialog (the room's rule dialog may show above). */
    private fun tapIn(id: Int, text: String) {
        // Evaluated lazily, and again for the click, because the dialog may only appear once
        // waitFor pumps the looper. Only dialogs still showing are searched, and the first match
        // in search order wins.
        val found = { ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView, id) }.firstOrNull { it.text.toString() == text } }
        assertTrue(text, waitFor { found() != null })
        found()!!.performClick()
        // Idling runs whatever the click posted before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Opens the card of the user on seat n and taps its action. */
    private fun card(seat: Int, action: String) {
        // Advancing 600 ms gets past the seats' repeat-click guard, so back-to-back card() calls
        // all register.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // the click guard
        seats()[seat].performClick()
        tapIn(R.id.audio_user_action, action)
    }

    /**
     * True once any logged request contains part. waitFor retries it, so a request made later is
     * still caught.
     */
    private fun logged(part: String) = waitFor { synchronized(server.log) { server.log.any { it.contains(part) } } }

    /** The lines of chat page n: 0 all, 1 in room, 2 chat. */
    private fun page(n: Int): List<String> {
        // Fragment n's root view is the list itself, and every child is cast to a TextView holding
        // one line.
        val list = (RtcRoomActivity.getPubScreenMsgFragmentList(room)[n] as Fragment).requireView() as ViewGroup
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    private fun send(text: String) {
        room.findViewById<View>(R.id.room_bottom_chat).performClick()
        // Takes the newest TextMsgInputDialog in case earlier ones remain in the shown list.
        val input = ShadowDialog.getShownDialogs().filterIsInstance<TextMsgInputDialog>().last()
        input.findViewById<TextView>(R.id.text_msg_input).text = text
        input.findViewById<View>(R.id.text_msg_send).performClick()
    }

    private fun deliver(json: String): Message =
        Message.obtain("2001", Conversation.ConversationType.CHATROOM, TextMessage.obtain(json)).also { RongIMClient.getInstance().sendMessage(it) }

    private fun packet(type: String, sender: Int, body: String = "") =
        """{"msg":{"type":"$type","timestamp":${System.currentTimeMillis()}$body},"senderId":$sender,"senderProfile":{"userId":"$sender","userName":"U$sender"},"groupId":"2001","targetId":"2001"}"""

    @Test
    fun sentTextShowsOnAllAndChatPagesAndABlockedOneIsDropped() {
        // The user's own text shows on the chat and all pages but not on the in-room page, which
        // keeps only the join line.
        send("大家好")
        assertTrue(waitFor { page(2) == listOf("小林: 大家好") })
        assertEquals(listOf(JOINED, "小林: 大家好"), page(0))
        assertEquals(listOf(JOINED), page(1))

        // Another user's message lands on the chat page. A MESSAGE_INTERCEPT event carrying its
        // uId then removes it, while the user's own line stays.
        val other = deliver(packet("live:msg:text", 1002, ""","text":"坏话""""))
        assertTrue(waitFor { page(2).size == 2 })
        EventBusHelper.getDefault().post(XEvent("MESSAGE_INTERCEPT", BlockedMessageInfo(other.uId)))
        assertTrue(waitFor { page(2) == listOf("小林: 大家好") })
    }

    @Test
    fun emptyOrClosedChatIsRefused() {
        // A blank message is refused with a toast.
        send(" ")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "消息不能为空" })
        deliver(packet("rtc:change:ce", 1001, ""","chatEnabled":0"""))
        assertTrue(waitFor {
            // The click sits inside the wait so the tap repeats until the chatEnabled 0 packet has
            // been handled and the refusal toast appears.
            room.findViewById<View>(R.id.room_bottom_chat).performClick()
            ShadowToast.getTextOfLatestToast() == "房主关闭了公屏"
        })
    }

    @Test
    fun emojiAndWelcomeAreSentAndShown() {
        room.findViewById<View>(R.id.room_bottom_emoji).performClick()
        assertTrue(waitFor { room.supportFragmentManager.fragments.any { it is RoomEmojiDialog } })
        (room.supportFragmentManager.fragments.first { it is RoomEmojiDialog }.requireView() as GridView).performItemClick(null, 0, 0)
        assertTrue(waitFor { page(2) == listOf("小林: 发了表情") && page(0).last() == "小林: 发了表情" })

        // Only a seated user may welcome: I sit, then Mia Chen enters (her client's call to the server).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO")
        seats()[2].performClick()
        // Seat 2 is taken once its text starts with the user's name and a line break and the
        // server has logged a micStatus request.
        assertTrue(waitFor { seats()[2].text.startsWith("小林\n") } && logged("room/micStatus"))
        assertTrue(waitFor { page(0).last() == "小林: 上了2号麦" })
        // seated, my emoji shows on my seat for a moment
        room.findViewById<View>(R.id.room_bottom_emoji).performClick()
        assertTrue(waitFor { room.supportFragmentManager.fragments.any { it is RoomEmojiDialog && it.isVisible } })
        (room.supportFragmentManager.fragments.first { it is RoomEmojiDialog && it.isVisible }.requireView() as GridView).performItemClick(null, 0, 0)
        // While seated, the emoji replaces the seat's last line. After three more seconds that
        // line reverts to its heart-prefixed form.
        assertTrue(waitFor { seats()[2].text.lines().last() == "表情" })
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertTrue(seats()[2].text.lines().last().startsWith("♥ "))
        // Blocks on the first emission, so the server has handled the entry before the test waits
        // on the page and banner.
        val enter = { id: String -> ServiceFactory.create(RoomStateService::class.java).enterRoom("2001", id).blockingFirst() }
        enter("1003")
        assertTrue(waitFor { page(1) == listOf(JOINED, "Mia Chen: 进入了房间") })
        val banner = room.findViewById<TextView>(R.id.room_enter_text)
        assertTrue(waitFor { banner.text == "Mia Chen 进入了房间" })
        // No quick word yet: it is asked for.
        room.findViewById<View>(R.id.room_enter_welcome).performClick()
        assertTrue(waitFor { ShadowDialog.getShownDialogs().any { it is SetRoomQuickWordDialog } })
        ShadowDialog.getShownDialogs().last { it is SetRoomQuickWordDialog }.findViewById<TextView>(R.id.quick_word_input).text = "欢迎"
        tapIn(R.id.quick_word_save, "保存")
        assertTrue(logged("setQuickWord"))
        // User 1002 enters. Welcoming that user puts a mention of 1002 followed by the saved word
        // on the chat page.
        enter("1002")
        assertTrue(waitFor { banner.text == "Mia 进入了房间" && room.findViewById<View>(R.id.room_enter_welcome).isShown })
        room.findViewById<View>(R.id.room_enter_welcome).performClick()
        assertTrue(waitFor { page(2).last() == "小林: @1002 欢迎" })
    }

    @Test
    fun managersCardSilencesTakesOffAndKicks() {
        // On seat 0's card, silencing for ten minutes is logged as duration=600, in seconds.
        card(0, "禁言")
        tapIn(R.id.options_item, "禁言10分钟")
        assertTrue(logged("duration=600") && waitFor { page(0) == listOf(JOINED, "Mia") })
        // Taking the user off the seat clears the seat's name line and adds a leave line to the
        // all page.
        card(0, "下麦")
        assertTrue(waitFor { !seats()[0].text.startsWith("Mia\n") && page(0).last() == "Mia: 下了主持麦" })
        // Off the seat, her card opens from her name on the chat page.
        ((RtcRoomActivity.getPubScreenMsgFragmentList(room)[0] as Fragment).requireView() as ViewGroup).getChildAt(1).performClick()
        tapIn(R.id.audio_user_action, "踢出房间")
        // The five-minute kick is logged in milliseconds: 5 × 60 × 1000 = 300000.
        tapIn(R.id.options_item, "踢出房间 5 分钟")
        assertTrue(logged("millis=300000") && waitFor { page(0).last() == "Mia: 被 小林 踢出了房间" })
    }

    @Test
    fun hostAndAdministratorAreSetThenRemovedWithTheirConfirmation() {
        card(1, "管理")
        tapIn(R.id.options_item, "设为主持")
        assertTrue(waitFor { page(0).last() == "Mia Chen: 你已成为主持" })
        // Re-entering reloads the seats with the new role, so the next card offers its removal.
        // The removal needs the confirm dialog and logs roomRole=1.
        openRoom() // the seats now carry her role
        card(1, "管理")
        tapIn(R.id.options_item, "取消主持")
        tapIn(R.id.serve_wheat_title, "确定取消TA的主持吗？")
        tapIn(R.id.serve_wheat_confirm, "确定")
        assertTrue(logged("roomRole=1"))

        // Administrator actions are tried in room 2004, and entering again refreshes the seats
        // after the change.
        enter("2004") // the owner (role 4) also sets administrators
        card(2, "管理")
        tapIn(R.id.options_item, "设为管理员")
        assertTrue(waitFor { page(0).last() == "Mia Chen: 你已成为管理员" })
        enter("2004")
        card(2, "管理")
        tapIn(R.id.options_item, "取消管理员")
        tapIn(R.id.serve_wheat_title, "确定取消TA的管理员吗？")
        tapIn(R.id.serve_wheat_confirm, "确定")
        // Exactly two roomRole=1 requests: one from removing the host role and one from removing
        // the administrator role.
        assertTrue(waitFor { synchronized(server.log) { server.log.count { it.contains("roomRole=1") } } == 2 })
    }

    @Test
    fun cardOpensProfileReportMentionAndGift() {
        card(1, "主页")
        // The profile action starts UserActivity.
        assertEquals(UserActivity::class.java.name, shadowOf(room).nextStartedActivity.component!!.className)
        card(1, "举报")
        // The report action passes the seat's user id, 1003, as USER_ID.
        assertEquals("1003", shadowOf(room).nextStartedActivity.getStringExtra("USER_ID"))
        card(1, "@TA")
        // The mention action opens the input prefilled with a mention. Sending logs
        // mentionUserId=1003 and shows the mention line on the chat page.
        tapIn(R.id.text_msg_send, "发送")
        assertTrue(logged("mentionUserId=1003") && waitFor { page(2).lastOrNull() == "小林: @Mia Chen " })
        card(1, "送礼")
        // The gift action opens AudioGiftDialogFragment.
        assertTrue(waitFor { room.supportFragmentManager.fragments.any { it is AudioGiftDialogFragment } })
    }

    @Test
    fun seatedUsersCardFollowsAndCollectTogglesTheTopBar() {
        seats()[1].performClick()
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

    /** Issue 14: the card's gift wall (first page), its lit kinds and the guards come from what was sent. */
    @Test
    fun cardShowsGiftWallLitKindsAndGuards() {
        // Opens the card for user 1001 directly, without a seat click.
        room.showUserProfle("1001", 3, false)
        assertTrue(waitFor { ShadowDialog.getShownDialogs().any { it is AudioUserDialog && it.isShowing } })
        val card = ShadowDialog.getShownDialogs().filterIsInstance<AudioUserDialog>().last()
        // Returns null while the view is hidden, so each wait also requires the view to be
        // visible.
        fun shown(id: Int) = card.findViewById<TextView>(id).run { if (visibility == View.VISIBLE) text.toString() else null }
        assertTrue(waitFor { shown(R.id.audio_user_gift_wall) == "礼物墙：玫瑰 x3, 火箭 x1" })
        assertTrue(waitFor { shown(R.id.audio_user_gift_lit) == "已点亮 2/2" })
        assertTrue(waitFor { shown(R.id.audio_user_guards) == "守护 2" })
    }

    /** Issue 15: the lines of gifts, notices and lotteries show what the room set on them. */
    @Test
    fun giftNoticeAndLotteryLinesShowTheirFields() {
        // Each expected line only has to appear somewhere on the all page, and waitFor retries
        // until the packet has been shown.
        fun shows(text: String) = assertTrue(text, waitFor { text in page(0) })
        // targetUsers maps id to name, and the line lists the names joined by a comma in the order
        // they appear in the JSON.
        deliver(packet("rtc:gift:settle", 1002, ""","roomId":"2001","giftId":"1","quantity":3,"showInComment":true,"targetUsers":{"1001":"小林","1003":"Mia Chen"}"""))
        shows("U1002: 送给 小林,Mia Chen 玫瑰 x3")
        deliver(packet("rtc:gift:notice", 1002, ""","noticeStyle":101,"giftId":"1","giftName":"玫瑰","quantity":2,"receiveUserName":"小林","senderUserName":"U1002""""))
        shows("U1002: 送给 小林 玫瑰 x2")
        deliver(packet("rtc:winner:exhibition:notice", 1002, ""","noticeType":1,"roomId":"2001","sendUserName":"Mia","receiveUserName":"小林","giftName":"城堡""""))
        shows("Mia 送给 小林 城堡")
        val lottery = ""","noticeType":1,"userName":"U1002","activityName":"金猪","rewardName":"跑车","quantity":1"""
        deliver(packet("live:lottery:comment", 1002, lottery))
        shows("U1002: 在金猪中抽中 跑车 x1")
        // The integrate variant adds giftInfo after the same lottery line, separated by a space.
        deliver(packet("live:lottery:comment:integrate", 1002, "$lottery,\"giftInfo\":\"另得礼包\""))
        shows("U1002: 在金猪中抽中 跑车 x1 另得礼包")
        deliver(packet("rtc:all:room:notice:style", 1002, ""","noticeType":10,"chartTitle":"幸运榜","receiverName":"Mia","rewardName":"跑车","rewardQuantity":2"""))
        shows("幸运榜 Mia 获得 跑车 x2")
        // the present list's and the wish's lines come with the gifts that complete them (RoomGiftsTest, RoomGamesTest)
        deliver(packet("honor:wall:light:notice", 1002, ""","userId":"1002","userName":"Mia","honorName":"守护者""""))
        shows("Mia 点亮了荣誉 守护者")
    }

    private fun confirmClosesTheRoom(text: String) {
        // The room closes only through the dialog's confirm: it is not finishing before the click
        // and is finishing after it.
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

    /** A login elsewhere (posted by the IM layer) leaves the channel; the screen stays. */
    @Test
    fun repeatedLoginLeavesTheChannelAndKeepsTheScreen() {
        EventBusHelper.getDefault().post(XEvent("event_repeat_login", null))
        // Leaving shows as the engine's channel becoming null.
        assertTrue(waitFor { AudioEngineManager.getInstance().channel == null })
        assertFalse(room.isFinishing)
    }

    private companion object {
        /**
         * The signed-in user's join line, which enter() expects first on the in-room page.
         */
        const val JOINED = "小林: 进入了房间"
    }
}
