package cn.calrorix.hh.mt.widget.animation

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import cn.calrorix.hh.base.weight.anim.VAPAnimView
import com.tencent.qgame.animplayer.mix.Resource

/**
 * The room's VAP player: plays an asset or a downloaded file and reports start, completion or failure to its
 * listener. The player under it draws nothing, so a clip that plays once ends right after it starts; a looped
 * one runs until stopPlay.
 */
class VapAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VAPAnimView(context, attrs) {

    var vapAnimListener: VapAnimListener? = null
    var vapFetchResource: VapFetchResource? = null
    var loop = 1
    private var running = false
    private val handler = Handler(Looper.getMainLooper())

    fun isRunning() = running

    fun startPlay(assets: AssetManager, path: String) = start(runCatching { assets.open(path).close() }.isSuccess)

    fun startInternetAnimatoin(context: Context, url: String) = decodeFromURL(url) { start(it.exists()) }

    private fun start(found: Boolean) {
        running = found
        handler.post {
            if (!found) {
                vapAnimListener?.onVideoFailed()
            } else if (running) {
                vapAnimListener?.onVideoStart()
                if (loop <= 1) {
                    running = false
                    vapAnimListener?.onVideoComplete()
                }
            }
        }
    }

    override fun stopPlay() {
        running = false
        super.stopPlay()
    }

    interface VapAnimListener {
        fun onVideoStart()

        fun onVideoComplete()

        fun onVideoFailed()
    }

    /** Supplies the text or image for a replaceable slot of the clip, named by its tag. */
    interface VapFetchResource {
        fun fetchText(resource: Resource, result: (String?) -> Unit)

        fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit)
    }
}
