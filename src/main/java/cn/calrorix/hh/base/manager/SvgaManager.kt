package cn.calrorix.hh.base.manager

import android.os.Handler
import android.os.Looper
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.net.URL

/**
 * Loads an SVGA animation from a file path or an http(s) URL off the main thread and hands the result to the
 * callback on the main thread; a file or URL that cannot be read ends in onError.
 */
object SvgaManager {
    fun parse(path: String?, callback: SVGAParser.ParseCompletion) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val bytes = try {
                if (path!!.startsWith("http")) URL(path).readBytes() else File(path).readBytes()
            } catch (e: Exception) {
                null
            }
            main.post { if (bytes == null) callback.onError() else callback.onComplete(SVGAVideoEntity(bytes)) }
        }.start()
    }
}
