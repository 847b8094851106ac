/*
 * Robolectric tests of the room's seats: they open AudioRoomActivity, tap seats, bottom controls
 * and dialog rows, send chatroom messages through RongIMClient, and check seat texts, getSeatInfo
 * values and the mute flags of the AudioEngineManager singleton. Seats are the views with id
 * room_seat in traversal order, and a seat's first text line says who sits there or that it is
 * empty or locked. Every tap advances the clock half a second, and every opened room is destroyed
 * after the test, because each open room drives the one engine.
 */
package cn.calrorix.hh.mt.audio

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.calrorix.hh.ListsTestSupport.waitFor
import com.aidu.chat.app.R
import engine.AudioEngineManager
import io.agora.rtc2.IRtcEngineEventHandler.AudioVolumeInfo
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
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

/** Issue 7, seats: sit and leave, mic, sound and speakers, the host's seat menu, what is refused, the queue. */
@RunWith(RobolectricTestRunner::class)
class RoomSeatsTest {
    /**
     * The singleton shared by all rooms and tests, so its mute flags show what the last open room
     * did to it.
     */
    private val engine = AudioEngineManager.getInstance()

    @Before
    fun signIn() {
        cn.calrorix.hh.ListsTestSupport.signIn()
        // RECORD_AUDIO is granted to the application before each test, so rooms find the mic
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO")
    }

    /**
     * Controllers are added before setup, so a room whose setup or load wait fails is still closed
     * after the test.
     */
    private val rooms = mutableListOf<ActivityController<AudioRoomActivity>>()

    /** An open room would go on hearing the room's IM and driving the one engine. */
    @After
    fun close() = rooms.forEach { it.pause().stop().destroy() }

    /**
     * Returns the activity; the controller stays in rooms for close to destroy.
     */
    private fun open(roomId: String) = Robolectric.buildActivity(AudioRoomActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity::class.java).putExtra("ROOM_ID", roomId)).also(rooms::add).setup().get()
        .also { r -> assertTrue(waitFor { r.findViewById<View>(R.id.room_bottom).visibility == View.VISIBLE }) }

    /**
     * Pre-order list of the view and all its descendants, the view itself first.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Seat n is taken as index n of this list, so the order of room_seat views in the layout must
     * match the seat numbers.
     */
    private fun seats(room: AudioRoomActivity) = all(room.window.decorView).filter { it.id == R.id.room_seat }.map { it as TextView }

    /** Who sits on seat n: the first line of its text. */
    private fun seat(room: AudioRoomActivity, n: Int) = seats(room)[n].text.lines().first()

    /**
     * Fits only a user on seat 2: it waits for that seat's empty text.
     */
    private fun leave(room: AudioRoomActivity) = tap(room.findViewById(R.id.room_col_seat)).also { assertTrue(waitFor { seat(room, 2) == "2 号空位" }) }

    private fun mic(room: AudioRoomActivity) = tap(room.findViewById(R.id.room_bottom_mic))

    private fun tap(v: View) {
        v.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) // past the seats' double-tap guard
    }

    /**
     * Searches every showing dialog for a shown TextView with exactly this text; lastOrNull picks
     * the match from the latest dialog, and null means none matches.
     */
    private fun shown(text: String) = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { all(it.window!!.decorView) }
        .lastOrNull { it is TextView && it.text.toString() == text && it.isShown }

    /**
     * Waits for the row to appear, naming it in the failure message, then taps it.
     */
    private fun press(text: String) {
        assertTrue(text, waitFor { shown(text) != null })
        tap(shown(text)!!)
    }

    /**
     * The seat counts as taken once its first line is the signed-in user's name and the leave
     * button shows.
     */
    private fun sit(room: AudioRoomActivity, n: Int) {
        tap(seats(room)[n])
        assertTrue(waitFor { seat(room, n) == "小林" && room.findViewById<View>(R.id.room_col_seat).isShown })
    }

    @Test
    fun seatIsLeftByItsButtonOrTheCardAndMicSoundAndSpeakersShow() {
        val room = open("2001")
        sit(room, 2)
        // A user who has just sat starts with the mic muted; the mic button toggles it.
        assertTrue(engine.isMicMuted)
        mic(room)
        assertFalse(engine.isMicMuted)
        // a speaker on no seat is skipped, and the rest of the report still shows
        engine.reportVolumes(AudioVolumeInfo().apply { uid = 770001; volume = 50 },
            AudioVolumeInfo().apply { uid = 0; volume = 60 }, AudioVolumeInfo().apply { uid = 880002; volume = 80 },
            AudioVolumeInfo().apply { uid = 880003 })
        // Afterwards seats 0 and 2 are lit and seat 1 is not.
        assertEquals(listOf(true, false, true), seats(room).take(3).map { it.isActivated })
        mic(room)
        assertTrue(engine.isMicMuted)
        // The sound button mutes all remote audio; the second tap restores it for the later
        // checks.
        room.findViewById<View>(R.id.room_bottom_sound).run { tap(this); assertTrue(engine.isRemoteMuted); tap(this) }

        leave(room)
        // After leaving, the mic button is hidden and remote audio is not muted.
        assertFalse(room.findViewById<View>(R.id.room_bottom_mic).isShown)
        assertFalse(engine.isRemoteMuted)
        sit(room, 2)
        // Tapping one's own seat opens its menu, whose leave row empties the seat and mutes the
        // mic.
        tap(seats(room)[2])
        press("下麦")
        assertTrue(waitFor { seat(room, 2) == "2 号空位" })
        assertTrue(engine.isMicMuted)
    }

    @Test
    fun hostLocksMutesAndTimesASeatFromItsMenu() {
        val room = open("2003") // the host (seat 0) alone gets the timer
        // Each menu action taps seat 2, then the named row in its menu.
        fun menu(row: String) = tap(seats(room)[2]).also { press(row) }
        menu("锁麦")
        assertTrue(waitFor { seat(room, 2) == "2 号已锁" })
        menu("解锁麦位")
        assertTrue(waitFor { seat(room, 2) == "2 号空位" })
        menu("闭麦")
        // 闭麦 and 开麦 set and clear micDisabled on the seat info.
        assertTrue(waitFor { room.getSeatInfo(2).micDisabled == 1 })
        menu("开麦")
        assertTrue(waitFor { room.getSeatInfo(2).micDisabled == 0 })
        menu("麦位计时")
        press("1分钟")
        assertTrue(waitFor { room.getSeatInfo(2).countDownSeconds == 60L })
        // The last line may read 01:00 or 00:59, since a tick may pass before the check; the regex
        // allows both.
        assertTrue(seats(room)[2].text.lines().last().matches(Regex("计时 0[01]:\\d\\d")))
        // the seat counts down; at 0 the room clears the timer and offers it again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61))
        assertEquals(0L, room.getSeatInfo(2).countDownSeconds)
        assertTrue(seats(room)[2].text.lines().last().startsWith("♥ ")) // the timer's line is gone
        menu("麦位计时")
        press("1分钟")
        assertTrue(waitFor { room.getSeatInfo(2).countDownSeconds == 60L })
        menu("取消计时")
        // Cancelling zeroes the countdown and drops the timer line, leaving the seat's text at two
        // lines.
        assertTrue(waitFor { room.getSeatInfo(2).countDownSeconds == 0L && seats(room)[2].text.lines().size == 2 })
        // a boss seat hides and shows with the room's VIP seat switch
        menu("设为老板位")
        assertTrue(waitFor { room.getSeatInfo(2).bossSeat == 1 })
        // Sends rtc:vip:seat with the given visible flag into room 2003's chatroom.
        fun vip(visible: Int) = RongIMClient.getInstance().sendMessage(Message.obtain("2003", Conversation.ConversationType.CHATROOM, TextMessage.obtain(
            """{"msg":{"type":"rtc:vip:seat","timestamp":${System.currentTimeMillis()},"visible":$visible},"senderId":1001,"groupId":"2003","targetId":"2003"}""")))
        vip(0)
        assertTrue(waitFor { seats(room)[2].visibility == View.GONE })
        // Only the boss seat hides; seat 3 stays visible.
        assertEquals(View.VISIBLE, seats(room)[3].visibility)
        vip(1)
        assertTrue(waitFor { seats(room)[2].visibility == View.VISIBLE })
    }

    @Test
    fun lockedSeatAndDisabledMicRefuseTheUser() {
        val room = open("2001")
        tap(seats(room)[7])
        // For this user tapping locked seat 7 offers no unlock row, and the seat stays locked.
        assertTrue(shown("解锁麦位") == null && seat(room, 7) == "7 号已锁")
        sit(room, 2)
        RongIMClient.getInstance().sendMessage(Message.obtain("2001", Conversation.ConversationType.CHATROOM, TextMessage.obtain(
            """{"msg":{"type":"rtc:mic:disabled","timestamp":${System.currentTimeMillis()},"seatNo":2,"disabled":1},"senderId":1002,"groupId":"2001","targetId":"2001"}""")))
        // The disable message is recorded on the seat info as micDisabled 1.
        assertTrue(waitFor { room.getSeatInfo(2).micDisabled == 1 })
        // lifting a silence leaves the disabled mic muted
        for (silenced in listOf(1, 0)) RongIMClient.getInstance().sendMessage(Message.obtain("2001", Conversation.ConversationType.CHATROOM, TextMessage.obtain(
            """{"msg":{"type":"rtc:mic:silenced","timestamp":${System.currentTimeMillis()},"seatNo":2,"silenced":$silenced},"senderId":1002,"groupId":"2001","targetId":"2001"}""")))
        // Idling lets both silence messages be handled before the mute check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(engine.isMicMuted)
        mic(room)
        // A mic tap on the disabled seat is refused with this toast and leaves the mic muted.
        assertEquals("该麦位已被锁", ShadowToast.getTextOfLatestToast())
        assertTrue(engine.isMicMuted)
        leave(room)
    }

    @Test
    fun joiningAndLeavingTheQueueUpdatesItsButton() {
        val room = open("2002")
        val queue = room.findViewById<View>(R.id.room_col_queue)
        fun label() = queue.findViewById<TextView>(R.id.room_ctrl_text).text.toString()
        // In room 2002 the queue button starts by offering to join.
        assertTrue(waitFor { label() == "我要上麦" })
        tap(seats(room)[3])
        press("确定")
        // Tapping an empty seat here asks for confirmation and then queues the user instead of
        // seating them.
        assertTrue(waitFor { label() == "等待上麦" })
        tap(queue)
        // While waiting, the queue button offers the cancel row, which brings back the join label.
        press("取消排麦")
        assertTrue(waitFor { label() == "我要上麦" })
    }
}
