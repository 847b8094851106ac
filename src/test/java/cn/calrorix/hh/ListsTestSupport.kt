package cn.calrorix.hh

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.dao.User
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.io.File
import java.time.Duration
import java.util.zip.CRC32
import java.util.zip.Deflater

/** The list helper's examples: a view of the project shown in an activity, and images for Glide to load. */
object ListsTestSupport {

    fun <V : View> host(height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, make: (Activity) -> V): V {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = make(activity)
        activity.setContentView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /** The app's click guard keeps its last click time in a static field, while each test starts the clock anew. */
    /** Starts the server stand-in and signs in its user, as the start does; resets the click guard. */
    fun signIn(): StandInServer = StandInServer.start().also { s ->
        resetClickGuard()
        s.signedIn().run { GreenDaoManager.getInstance().updateUser(User(userId, userNo, userName, userAvatar, coin)) }
    }

    fun resetClickGuard() = x.lib.utils.XOnClickListener::class.java.getDeclaredField("lastClickTime")
        .run { isAccessible = true; setLong(null, -500L) }

    /** Runs the main looper until done() holds (Glide and downloads finish on their own threads). */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return done()
    }

    /** A solid w x h PNG file. */
    fun png(dir: File, name: String, w: Int, h: Int): File {
        val row = ByteArray(1 + 3 * w) { if (it == 0) 0 else 0x80.toByte() }
        val raw = ByteArray(row.size * h).also { for (y in 0 until h) row.copyInto(it, y * row.size) }
        val deflater = Deflater().apply { setInput(raw); finish() }
        val z = ByteArray(raw.size + 64).let { it.copyOf(deflater.deflate(it)) }
        fun chunk(type: String, data: ByteArray): ByteArray {
            val body = type.toByteArray() + data
            val crc = CRC32().apply { update(body) }.value.toInt()
            return int(data.size) + body + int(crc)
        }
        val header = int(w) + int(h) + byteArrayOf(8, 2, 0, 0, 0)
        val bytes = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10) + chunk("IHDR", header) + chunk("IDAT", z) + chunk("IEND", ByteArray(0))
        return File(dir, name).apply { writeBytes(bytes) }
    }

    private fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())
}
