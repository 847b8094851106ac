/*
 * Covers the room's games, music and room types against StandInServer, signing in before each
 * test. open() steps a room activity through create, start, postCreate, resume and visible, lets
 * the caller act on the activity between create and start, and waits for the bottom bar. Every
 * controller is kept so close() can pause, stop and destroy them all after the test. View lookups
 * walk the whole tree, tap() clicks and then advances the main looper 600 ms, and im() or
 * RongIMClient.sendMessage injects room messages. Rooms from earlier tests may still be on the
 * event bus, so some checks pick this room's dialog or accept a match in any shown dialog.
 */
package cn.calrorix.hh.mt.audio

import android.content.ContextWrapper
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dialog.MainDialog
import cn.calrorix.hh.mt.activity.BigTurntableActivity
import cn.calrorix.hh.mt.fragment.LuckyFragment
import cn.calrorix.hh.mt.widget.dialog.FirstChargeDialog
import cn.calrorix.hh.mt.widget.dialog.PeakFamilDialog
import cn.calrorix.hh.mt.widget.dialog.PigWebDialog
import cn.calrorix.hh.mt.widget.dialog.RoomRedEnRainDialog
import cn.calrorix.hh.mt.widget.dialog.WinningResultDialog
import com.aidu.chat.app.R
import config.AppConfigHolder
import engine.AudioEngineManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.libpag.PAGView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File

/** Issue 9, items 2-4: the room's games (J12), music (J13) and room types (J16-J19), against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RoomGamesTest {
    private lateinit var server: StandInServer
    /**
     * Holds every opened controller, including repeat entries of one room, so close() tears them
     * all down.
     */
    private val rooms = mutableListOf<ActivityController<out RtcRoomActivity>>()

    @Before
    fun signIn() {
        server = cn.calrorix.hh.ListsTestSupport.signIn()
    }

    /** The rooms close, so that no answer of this test reaches the next one's room. */
    @After
    fun close() = rooms.forEach { it.pause().stop().destroy() }

    /** Opens the room; created runs before it starts. */
    private fun open(roomId: String, kind: Class<out RtcRoomActivity> = AudioRoomActivity::class.java, created: (RtcRoomActivity) -> Unit = {}) =
        Robolectric.buildActivity(kind, Intent(RuntimeEnvironment.getApplication(), kind).putExtra("ROOM_ID", roomId)).also(rooms::add).create().also { created(it.get()) }
            .start().postCreate(null).resume().visible().get().also { room -> assertTrue(waitFor { room.findViewById<View>(R.id.room_bottom).isShown }) }

    /**
     * Every view in the tree, parent before children, in layout order.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View, id: Int) = views(v).filter { it.id == id && it is TextView }.map { (it as TextView).text.toString() }

    /** Waits for the rain's countdown dialog, which tells the packets left, then grabs a packet of the rain. */
    private fun grab(room: RtcRoomActivity, left: String) {
        // The countdown shows before the rain, and its dialog text names the packets left. The
        // dialog is dismissed so the rain's packet views can be clicked.
        assertTrue(waitFor { room.findViewById<View>(R.id.cl_red_time).isShown && ShadowDialog.getLatestDialog() is RoomRedEnRainDialog })
        assertEquals(listOf(left), texts(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_red_rain_item))
        ShadowDialog.getLatestDialog().dismiss()
        val rain = room.findViewById<ViewGroup>(R.id.red_view)
        assertTrue(waitFor { rain.childCount > 0 })
        rain.getChildAt(0).performClick()
        // A successful grab is confirmed by the red_win_tips toast.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == room.getString(R.string.red_win_tips) })
    }

    @Test
    fun redPacketRainEndsAtItsEndTimeOrWithItsLastPacketAndShowsTheWinners() {
        val room = open("2010")
        grab(room, "红包雨 剩余2") // one grab a rain: a packet is left, so the rain ends at its end time
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is WinningResultDialog })
        val win = ShadowDialog.getLatestDialog().window!!.decorView
        // One winner: the count text is dc_win_count formatted with 1, and the winner list holds
        // only the signed-in user's name.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dc_win_count, 1), texts(win, R.id.tv_win_count)[0])
        assertEquals(listOf(server.signedIn().userName), views(win.findViewById(R.id.ll_winners)).filterIsInstance<TextView>().map { it.text.toString() })
        // The rain view is gone once the result shows.
        assertEquals(View.GONE, room.findViewById<View>(R.id.red_view).visibility)
        // Claiming an unknown activity id surfaces the server's refusal as a toast.
        room.mAudioPresenter.receiveWinPrize("999")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "活动不存在" })

        ShadowDialog.getLatestDialog().dismiss()
        val entered = System.currentTimeMillis()
        grab(open("2010"), "红包雨 剩余1") // entering starts a new round: its last packet ends it at once
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is WinningResultDialog })
        assertTrue(System.currentTimeMillis() - entered < 7000) // before its end time (seed: startIn + lasts)

        open("2010") // a new round starts, told by IM
        val late = open("2010") // entered while it runs: the room's extras show its countdown (or its rain)
        // Either view counts, because the late entry may land during the countdown or during the
        // rain itself.
        assertTrue(waitFor { late.findViewById<View>(R.id.cl_red_time).isShown || late.findViewById<View>(R.id.red_view).isShown })
    }

    @Test
    fun cakeShowsAfterItsCountdownAndItsClickOpensThePrizePage() {
        val room = open("2011")
        val cake = room.findViewById<View>(R.id.iv_cake)
        assertTrue(waitFor { cake.isShown })
        cake.performClick()
        assertTrue(waitFor { room.supportFragmentManager.fragments.any { it is PigWebDialog } })
        // The click must have logged the prize request carrying that snapId.
        assertTrue(server.log.any { it.contains("/api-app/v1/game/prize") && it.contains("snapId=52") })
        // entered while the round runs (no countdown by IM): the room's extras show the cake
        val late = open("2011")
        assertTrue(waitFor { late.findViewById<View>(R.id.iv_cake).isShown })
    }

    private fun menu(room: RtcRoomActivity, tab: String) {
        room.findViewById<View>(R.id.room_bottom_menu).performClick()
        // Opens the bottom menu, then clicks the tab whose text matches.
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it.id == R.id.tv_menu_tab && (it as TextView).text == tab }.performClick()
    }

    /**
     * The visible LuckyFragment's view, or null once it is closed or hidden.
     */
    private fun wheel(room: RtcRoomActivity) = room.supportFragmentManager.fragments.firstOrNull { it is LuckyFragment && it.isVisible }?.view

    @Test
    fun hostsBigAdventureDrawsTheTurntableAndWithoutSlotsAsksToSetThemUp() {
        val room = open("2004")
        menu(room, "大冒险")
        assertTrue(waitFor { wheel(room) != null })
        val lucky = wheel(room)!!
        // Room 2004 reports three slots, so drawing works: again shows a result, and close removes
        // the fragment.
        assertEquals(room.getString(R.string.dc_lucky_slots, 3), lucky.findViewById<TextView>(R.id.tv_lucky_slots).text.toString())
        lucky.findViewById<View>(R.id.btn_lucky_again).performClick()
        assertTrue(waitFor { lucky.findViewById<TextView>(R.id.tv_lucky_result).text == "唱一首歌" })
        lucky.findViewById<View>(R.id.btn_lucky_close).performClick()
        assertTrue(waitFor { wheel(room) == null })

        // Room 2010 has no slots, so drawing asks to set them up. Confirming starts
        // BigTurntableActivity with roomId 2010.
        val single = open("2010")
        menu(single, "大冒险")
        assertTrue(waitFor { wheel(single) != null })
        wheel(single)!!.findViewById<View>(R.id.btn_lucky_again).performClick()
        // OPEN_LUCKY_AGAIN goes to every room on the event bus (earlier tests' too): take this room's dialog
        fun ask() = ShadowDialog.getShownDialogs().filterIsInstance<MainDialog>().firstOrNull { (it.context as ContextWrapper).baseContext === single }
        assertTrue(waitFor { ask()?.findViewById<TextView>(R.id.main_dialog_content)?.text == single.getString(R.string.complete_big_adventure_tips) })
        ask()!!.findViewById<View>(R.id.main_dialog_confirm).performClick()
        val next = shadowOf(single).nextStartedActivity
        assertEquals(BigTurntableActivity::class.java.name, next.component!!.className)
        assertEquals("2010", next.getStringExtra("roomId"))
    }

    @Test
    fun musicPlaysPausesResumesAndStopsWithVolumeButPresetsNeedTheMic() {
        // The file sits in the app's music directory so the music list offers it. Only its name
        // and path are checked.
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "song.mp3").apply { writeText("x") }
        val room = open("2001")
        room.findViewById<View>(R.id.room_bottom_menu).performClick()
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it.id == R.id.tv_menu_tab && (it as TextView).text == "音乐" }.performClick()
        assertTrue(waitFor { room.supportFragmentManager.findFragmentByTag("music")?.view != null })
        val music = room.supportFragmentManager.findFragmentByTag("music")!!.requireView()
        val engine = AudioEngineManager.getInstance()
        views(music).first { (it as? TextView)?.text == "song.mp3" }.performClick()
        // engine.music holds the playing file's path and is null while paused or stopped. The
        // pause button toggles between the two.
        assertEquals(file.absolutePath, engine.music)
        music.findViewById<View>(R.id.btn_music_pause).performClick()
        assertNull(engine.music)
        music.findViewById<View>(R.id.btn_music_pause).performClick()
        assertEquals(file.absolutePath, engine.music)
        // The seek bar's listener is called directly with a user-made progress of 80, which
        // becomes the engine's music volume.
        music.findViewById<SeekBar>(R.id.sb_music_volume).let { shadowOf(it).onSeekBarChangeListener.onProgressChanged(it, 80, true) }
        assertEquals(80, engine.musicVolume)
        music.findViewById<View>(R.id.btn_music_stop).performClick()
        assertNull(engine.music)
        // Without a seat the first voice preset stays disabled.
        assertFalse(music.findViewById<RadioGroup>(R.id.rg_voice_preset).getChildAt(0).isEnabled)
    }

    @Test
    fun singleAnchorRoomShowsItsHostsWishesItsBottomButtonsPageAndTheFirstRechargeOfferAfterTenSeconds() {
        val room = open("2010")
        assertTrue(waitFor { room.findViewById<View>(R.id.ll_wish).isShown })
        fun wish(progress: String) = listOf(room.getString(R.string.wish_set_rtc_format, "玫瑰", progress)) == texts(room.findViewById(R.id.view_flipper_wish), R.id.tv_progress)
        // The wish starts at 9/10, so one gift completes it.
        assertTrue(wish("9/10"))
        // a rose to the host, whose wish it is, fulfils it: the room says who sent most and shows the wish done
        tap(room.findViewById(R.id.room_bottom_gift))
        // The gift panel offers a single receiver, whose checkbox is ticked before sending.
        assertTrue(waitFor { texts(room.window.decorView, R.id.cb_seat) == listOf("小林") })
        tap(views(room.window.decorView).first { it.id == R.id.cb_seat })
        tap(room.findViewById(R.id.tv_send))
        assertTrue(waitFor { wish("10/10") })
        assertTrue(waitFor { views(room.findViewById(R.id.pub_screen_msg_list)).any { (it as? TextView)?.text?.toString() == "小林: 送出最多，达成心愿 玫瑰" } })
        val custom = room.findViewById<View>(R.id.room_bottom_custom)
        assertTrue(waitFor { custom.isShown })
        tap(custom)
        // The custom button opens a firstCharge fragment whose url argument is the offer page,
        // then shows FirstChargeDialog with dc_first_charge formatted with 2.
        assertEquals("http://127.0.0.1/firstCharge", room.supportFragmentManager.findFragmentByTag("firstCharge")!!.requireArguments().getString("url"))
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is FirstChargeDialog })
        assertEquals(listOf(room.getString(R.string.dc_first_charge, 2)), texts(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_first_charge))
    }

    @Test
    fun dispatchRoomShowsItsHostItsOrderBadgeAndTheResultsOfItsFinishedActivities() {
        val room = open("2011")
        // The order badge starts at 0 and counts the host's dispatches.
        assertEquals(listOf("0"), texts(room.window.decorView, R.id.tv_dispatch_order_num))
        // the host dispatches an order to the user of seat 1: the room's order count follows
        tap(seat(room, 1))
        assertTrue(waitFor { ShadowDialog.getShownDialogs().any { d -> d.isShowing && texts(d.window!!.decorView, R.id.audio_user_action).contains("派单") } })
        tap(views(ShadowDialog.getLatestDialog().window!!.decorView).first { (it as? TextView)?.text == "派单" })
        // Confirming the dispatch raises the badge to 1.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dis_order))
        assertTrue(waitFor { texts(room.window.decorView, R.id.tv_dispatch_order_num) == listOf("1") })
        RongIMClient.getInstance().sendMessage(Message.obtain("2011", Conversation.ConversationType.CHATROOM, TextMessage.obtain(
            """{"msg":{"type":"rtc:dispatch:count","timestamp":${System.currentTimeMillis()},"orderCount":2},"groupId":"2011","targetId":"2011"}""")))
        // An rtc:dispatch:count packet sets the bottom message badge to messageCount plus
        // orderCount; for example, a messageCount of 3 would show 5.
        assertTrue(waitFor { texts(room.window.decorView, R.id.room_bottom_msg_count) == listOf("${AppConfigHolder.messageCount + 2}") })
        fun finish(type: Int) = RongIMClient.getInstance().sendMessage(Message.obtain("2011", Conversation.ConversationType.CHATROOM, TextMessage.obtain(
            """{"msg":{"type":"rtc:activity:finish","timestamp":${System.currentTimeMillis()},"msgType":1,"activityType":$type,"activityId":"a1","subActivityId":"a1s2","title":"派单冲榜"},"groupId":"2011","targetId":"2011"}""")))
        // rooms of earlier tests, still on the event bus, show the same dialogs: look at every shown one
        fun results() = ShadowDialog.getShownDialogs().filter { it is PeakFamilDialog && it.isShowing }.map { d -> views(d.window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() } }
        finish(901)
        // Type 901 shows a result dialog with the title, a day-3 line and two names.
        assertTrue(waitFor { listOf("派单冲榜", "第 3 天", "Mia", "Mia Chen") in results() })
        // Dismissing every dialog means the next check only sees dialogs that show afterwards.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        fun counts() = server.log.count { it.contains("/room/dispatchOrderCount {roomId=2011") }
        val before = counts()
        finish(902)
        // Type 902 shows a day-1 result with one name and also asks the server for the room's
        // dispatch order count again.
        assertTrue(waitFor { listOf("派单冲榜", "第 1 天", "小林") in results() && counts() > before })
        val asked = server.log.count { it.contains("/activity/result") }
        finish(903)
        // Type 903 must not request /activity/result at all. waitFor returning false means the
        // count never grew before it gave up.
        assertFalse(waitFor { server.log.count { it.contains("/activity/result") } > asked })
    }

    private fun tap(v: View) {
        v.performClick()
        // 600 ms gets past the click guard and runs work the click posted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
    }

    /**
     * The nth seat view in layout order.
     */
    private fun seat(room: RtcRoomActivity, n: Int) = views(room.window.decorView).filter { it.id == R.id.room_seat }[n] as TextView

    @Test
    fun coupleEntersTheMarriageRoomAndMarriesOnTheBridalSeatsOnly() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO")
        val started = mutableListOf<List<String>>()
        val room = open("2012", MarriageRoomActivity::class.java) { room ->
            for (id in listOf(R.id.room_lover_enter, R.id.room_marquee_pag)) room.findViewById<PAGView>(id).addListener(object : PAGView.PAGViewListener {
                // Records the texts of each animation as it starts, one list per start, in start
                // order.
                override fun onAnimationStart(v: PAGView) { started += (0 until v.composition.numTexts()).map { v.composition.getTextData(it).text } }
                override fun onAnimationEnd(v: PAGView) {}
                override fun onAnimationCancel(v: PAGView) {}
                override fun onAnimationRepeat(v: PAGView) {}
                override fun onAnimationUpdate(v: PAGView) {}
            })
        }
        assertTrue(waitFor { started.isNotEmpty() })
        // The entrance animation carries the user's name and the marriage_room_enter string.
        assertEquals(listOf("小林", room.getString(R.string.marriage_room_enter)), started[0])
        tap(seat(room, 3))
        // Taking seat 3 logs micStatus for room 2012 but no marry request.
        assertTrue(waitFor { seat(room, 3).text == "小林" && server.log.any { it.contains("/room/micStatus") && it.contains("roomId=2012") } })
        assertFalse(server.log.any { it.contains("/room/marry") })
        // Mia sits on the groom's seat again while the bride's is empty: the two cannot ask to marry
        im("2012", """{"type":"rtc:sit:seat","timestamp":${System.currentTimeMillis()},"seatNo":1,"user":{"userId":"1002","userName":"Mia"}}""")
        // Seats 1 and 2 both end with the line saying the pair cannot propose.
        assertTrue(waitFor { listOf(1, 2).all { seat(room, it).text.lines().last() == "不能求婚" } })
        tap(seat(room, 2))
        // The first option of the empty seat's menu opens the list of users to bring onto it.
        tap(views(ShadowDialog.getLatestDialog().window!!.decorView).filter { it.id == R.id.options_item }[0]) // 抱TA上麦
        val list = room.supportFragmentManager.findFragmentByTag("SHNANG_MAI")!!.requireView().findViewById<ListView>(R.id.room_host_list)
        assertTrue(waitFor { list.count > 0 })
        // Choosing the first listed user completes the pair and starts a second animation carrying
        // the marriage_room_notice string.
        shadowOf(list).performItemClick(0)
        assertTrue(waitFor { started.size == 2 })
        assertEquals(listOf(room.getString(R.string.marriage_room_notice)), started[1])
        val chat = (RtcRoomActivity.getPubScreenMsgFragmentList(room)[0] as Fragment).requireView()
        assertTrue(waitFor { views(chat).any { (it as? TextView)?.text?.contains(room.getString(R.string.marriage_room_notice_chat, "Mia", "小林")) == true } })
        // Both seats then show the name plus a second status line.
        assertEquals(listOf("Mia\n已求婚", "小林\n已求婚"), listOf(1, 2).map { seat(room, it).text.toString() })
    }

    /**
     * Wraps msg as sent by user 1002 into room roomId's chatroom.
     */
    private fun im(roomId: String, msg: String) = RongIMClient.getInstance().sendMessage(Message.obtain(roomId,
        Conversation.ConversationType.CHATROOM, TextMessage.obtain("""{"msg":$msg,"senderId":1002,"groupId":"$roomId","targetId":"$roomId"}""")))

    @Test
    fun loveRoomShowsItsStageTheMatchedPairsAndTheChosenSeats() {
        val room = open("2012", LoveRoomActivity::class.java)
        val stage = room.findViewById<View>(R.id.room_col_stage)
        // The stage stays hidden until a stage-changed packet arrives.
        assertFalse(stage.isShown)
        // pairs is spliced raw into the JSON, so the default is the literal null.
        fun stage(n: Int, pairs: String = "null") = im("2012", """{"type":"rtc:love:stage:changed","timestamp":${System.currentTimeMillis()},"stage":$n,"loveMatchList":$pairs}""")
        stage(2)
        assertTrue(waitFor { stage.isShown && texts(stage, R.id.room_ctrl_text) == listOf("爱心舞台 第2阶段") })
        im("2012", """{"type":"rtc:love:chose","timestamp":${System.currentTimeMillis()},"seatNo":1}""")
        assertTrue(waitFor { seat(room, 1).text == "Mia\n被选择" })
        stage(5, """[{"userName":"Mia","matchUserName":"小林"}]""")
        assertTrue(waitFor { texts(stage, R.id.room_ctrl_text) == listOf("爱心舞台 第5阶段") && texts(stage, R.id.room_ctrl_number) == listOf("1") })
        // Seat 1's chosen mark from stage 2 is gone once stage 5 arrives.
        assertEquals("Mia", seat(room, 1).text.toString()) // a new stage clears the chosen seats
        tap(stage)
        // Tapping the stage toasts each matched pair as a name, a heart and the matched name.
        assertEquals("Mia ❤ 小林", ShadowToast.getTextOfLatestToast())
    }
}
