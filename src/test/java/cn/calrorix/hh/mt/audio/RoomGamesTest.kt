package cn.calrorix.hh.mt.audio

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import cn.calrorix.hh.ListsTestSupport.waitFor
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.dao.User
import cn.calrorix.hh.mt.widget.dialog.FirstChargeDialog
import cn.calrorix.hh.mt.widget.dialog.PigWebDialog
import cn.calrorix.hh.mt.widget.dialog.RoomRedEnRainDialog
import cn.calrorix.hh.mt.widget.dialog.WinningResultDialog
import com.aidu.chat.app.R
import engine.AudioEngineManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.File

/** Issue 9, items 2-4: the room's games, music and room types, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RoomGamesTest {
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        cn.calrorix.hh.ListsTestSupport.resetClickGuard()
        server = StandInServer.start()
        val me = server.signedIn()
        GreenDaoManager.getInstance().updateUser(User(me.userId, me.userNo, me.userName, me.userAvatar, me.coin))
    }

    private fun open(roomId: String) = Robolectric.buildActivity(AudioRoomActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity::class.java).putExtra("ROOM_ID", roomId)).setup().get()
            .also { room -> assertTrue(waitFor { room.findViewById<View>(R.id.room_bottom).isShown }) }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View, id: Int) = views(v).filter { it.id == id && it is TextView }.map { (it as TextView).text.toString() }

    @Test
    fun musicPlaysPausesResumesAndStopsWithVolumeButPresetsNeedTheMic() {
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "song.mp3").apply { writeText("x") }
        val room = open("2001")
        room.findViewById<View>(R.id.room_bottom_menu).performClick()
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it.id == R.id.tv_menu_tab && (it as TextView).text == "音乐" }.performClick()
        assertTrue(waitFor { room.supportFragmentManager.findFragmentByTag("music")?.view != null })
        val music = room.supportFragmentManager.findFragmentByTag("music")!!.requireView()
        val engine = AudioEngineManager.getInstance()
        views(music).first { (it as? TextView)?.text == "song.mp3" }.performClick()
        assertEquals(file.absolutePath, engine.music)
        music.findViewById<View>(R.id.btn_music_pause).performClick()
        assertNull(engine.music)
        music.findViewById<View>(R.id.btn_music_pause).performClick()
        assertEquals(file.absolutePath, engine.music)
        music.findViewById<SeekBar>(R.id.sb_music_volume).let { shadowOf(it).onSeekBarChangeListener.onProgressChanged(it, 80, true) }
        assertEquals(80, engine.musicVolume)
        music.findViewById<View>(R.id.btn_music_stop).performClick()
        assertNull(engine.music)
        assertFalse(music.findViewById<RadioGroup>(R.id.rg_voice_preset).getChildAt(0).isEnabled)
    }

    @Test
    fun singleAnchorRoomShowsItsHostsWishesAndTheFirstRechargeOfferAfterTenSeconds() {
        val room = open("2010")
        assertTrue(waitFor { room.findViewById<View>(R.id.ll_wish).isShown })
        assertEquals(listOf(room.getString(R.string.wish_set_rtc_format, "玫瑰", "3/10")), texts(room.findViewById(R.id.view_flipper_wish), R.id.tv_progress))
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is FirstChargeDialog })
        assertEquals(listOf(room.getString(R.string.dc_first_charge, 2)), texts(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_first_charge))
    }

    @Test
    fun dispatchRoomShowsItsHostItsOrderBadge() {
        assertEquals(listOf("0"), texts(open("2011").window.decorView, R.id.tv_dispatch_order_num))
    }
}
