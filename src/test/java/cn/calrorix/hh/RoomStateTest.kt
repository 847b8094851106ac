/*
 * Judges room features by the requests StandInServer logs: the heartbeat's delayed start and
 * single timer, app log and close-game posts with their id conversion, joining and leaving a room,
 * the box image per kind, and the rank dialog's rows and back button. Each test signs in and
 * clears the log first, so counts cover only its own requests.
 */
package cn.calrorix.hh

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dialog.BoxDetailsDialog
import cn.calrorix.hh.base.manager.APIKHelper
import cn.calrorix.hh.base.manager.RoomManager
import cn.calrorix.hh.base.net.model.RoomInfoModel
import cn.calrorix.hh.base.net.model.RoomModel
import cn.calrorix.hh.mt.audio.AudioRoomActivity
import cn.calrorix.hh.mt.fragment.CardiacRankFragment
import cn.calrorix.hh.mt.task.HeartTask
import cn.calrorix.hh.mt.widget.dialog.CardiacRankDialog
import com.aidu.chat.app.R
import config.AppConfigHolder
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Issue 5: heartbeat, app reports, room state, box details and the true-love rank against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RoomStateTest {
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        server = ListsTestSupport.signIn()
        server.log.clear()
    }

    /**
     * Entries read method, path, parameters; the slash and trailing space stop a longer path that
     * starts with this one from matching.
     */
    private fun received(path: String) = server.log.filter { it.contains(" /$path ") }

    @Test
    fun heartbeatComesOneSecondAfterStartOnceThenStops() {
        // A stop right after the start drops the pending first beat: after 1.3 s, past the
        // one-second delay, nothing was sent.
        HeartTask.onStartHeart(app)
        HeartTask.onStopHeart()
        Thread.sleep(1300)
        assertTrue(received("api-app/v1/user/heartbeat").isEmpty())

        // Starting twice must still leave one timer; at 0.7 s the first beat is not yet due.
        HeartTask.onStartHeart(app)
        HeartTask.onStartHeart(app)
        Thread.sleep(700)
        assertTrue(received("api-app/v1/user/heartbeat").isEmpty())
        assertTrue(waitFor { received("api-app/v1/user/heartbeat").isNotEmpty() })
        Thread.sleep(1500)
        // one timer, and its next beat is three minutes away
        assertEquals(1, received("api-app/v1/user/heartbeat").size)
        HeartTask.onStopHeart()
    }

    @Test
    fun appReportsConvertIdsAndCloseGamePosts() {
        // A non-numeric room id throws before any request, so the log ends with exactly three
        // posts.
        assertThrows(NumberFormatException::class.java) { APIKHelper.appLog(app, "12a", "1001", "1", "bad") }
        // Empty ids are sent as 0, seen as roomId=0 here and userId=0 for appLogEnter; closeGame
        // posts an empty gameId.
        APIKHelper.appLog(app, "", "1001", "7", "open")
        APIKHelper.appLogEnter(app, "2001", "", "enter")
        APIKHelper.closeGame(app)
        assertTrue(waitFor { server.log.size == 3 })
        assertEquals(listOf("POST /api-app/v1/log/appLog {roomId=0, userId=1001, appScore=7, msg=open}"), received("api-app/v1/log/appLog"))
        assertEquals(listOf("POST /api-app/v1/log/appLogEnter {roomId=2001, userId=0, msg=enter}"), received("api-app/v1/log/appLogEnter"))
        assertEquals(listOf("POST /api-app/v1/game/closeGame {gameId=}"), received("api-app/v1/game/closeGame"))
    }

    @Test
    fun joinRoomStoresStateJoinsChatAndTellsServer() {
        // Clearing roomId and leaving first drops any room from an earlier test; with no room the
        // leave sends nothing, as the final two-entry log shows.
        RoomManager.roomId = null
        RoomManager.leaveRoom()
        val info = RoomInfoModel("2001", 101, "夜聊", 520)
        // The join stores the room's id, type, name, heat and collect flag and joins the chat room
        // of that id; heat 520 comes out as the text 520.
        RoomManager.joinRoomSuccess(RoomModel(info, true))
        assertEquals("1001", RoomManager.userId)
        assertEquals(101, RoomManager.roomType)
        assertTrue(RoomManager.isInRoom)
        assertTrue("2001" in RongIMClient.getInstance().chatRooms)
        assertEquals("夜聊", RoomManager.roomNameChanged.value)
        assertEquals("520", RoomManager.roomHotChanged.value)
        assertEquals(true, RoomManager.roomCollectChanged.value)
        assertEquals(info, RoomManager.roomInfoChanged.value)
        // Seat 3 is on a seat but not the host's; seat 0 is the host's.
        RoomManager.seatNo = 3
        assertTrue(RoomManager.isInWheat && !RoomManager.isInHostWheat)
        RoomManager.seatNo = 0
        assertTrue(RoomManager.isInHostWheat)
        // enterRoom is posted asynchronously, so waiting for it before leaving fixes the order of
        // the two entries.
        assertTrue(waitFor { server.log.size == 1 })
        RoomManager.leaveRoom()
        assertTrue(waitFor { server.log.size == 2 })
        assertEquals(listOf("POST /api-app/v1/room/enterRoom {roomId=2001, userId=1001}",
            "POST /api-app/v1/room/leaveRoom {roomId=2001, userId=1001}"), server.log.toList())
    }

    @Test
    fun boxDetailsShowsTheImageOfItsKindAndCloses() {
        // the app configuration comes from the server (seed "config") with the room's loadCommonConfig
        val room = Robolectric.buildActivity(AudioRoomActivity::class.java, Intent(app, AudioRoomActivity::class.java)
            .putExtra("ROOM_ID", "2001")).setup()
        val activity = room.get()
        // Waiting for the box image key means the configuration the room loads is in place before
        // any dialog opens.
        assertTrue(waitFor { AppConfigHolder.ImageKeys.boxImg != null })
        // The two kinds show different images, told apart by intrinsic width: 48 for isActivity
        // true, 32 for false.
        for ((isActivity, width) in listOf(true to 48, false to 32)) {
            val dialog = BoxDetailsDialog(activity, isActivity).apply { show() }
            val image = dialog.findViewById<ImageView>(R.id.ivBoxImg)
            assertTrue(waitFor { image.drawable != null })
            assertEquals(width, image.drawable.intrinsicWidth)
            dialog.findViewById<ImageView>(R.id.ivClose).performClick()
            assertFalse(dialog.isShowing)
        }
        room.pause().stop().destroy()
    }

    @Test
    fun cardiacRankListsTheSeatUsersGiversAndClosesOnBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The title is the first argument plus a fixed suffix; the rank request carries the other
        // two as room and user id.
        val dialog = CardiacRankDialog("1号麦", "2001", "1001")
        dialog.show(activity.supportFragmentManager, "rank")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1号麦的真爱榜", dialog.title.text.toString())
        val fragment = dialog.childFragmentManager.findFragmentById(R.id.fl_container) as CardiacRankFragment
        val rows = (fragment.view as ScrollView).getChildAt(0) as LinearLayout
        assertTrue(waitFor { rows.childCount == 2 })
        // Rows read rank, name and amount joined by two spaces, larger amount first.
        assertEquals("1  Mia  70", (rows.getChildAt(0) as TextView).text.toString())
        assertEquals("2  Mia Chen  50", (rows.getChildAt(1) as TextView).text.toString())
        assertEquals(listOf("GET /api-app/v1/room/cardiacRank {roomId=2001, userId=1001}"), server.log.toList())
        dialog.ivBack.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
