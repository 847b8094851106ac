/*
 * Extends the VAP player view so that it scales content with centre crop and can download an
 * animation file from a URL into the app cache. Once the download completes, the saved File is
 * handed to a callback, and playing it is left to the caller.
 */
package cn.calrorix.hh.base.weight.anim

import android.content.Context
import android.util.AttributeSet

import cn.calrorix.hh.base.utils.UrlFileNames

import com.blankj.utilcode.util.PathUtils
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import java.io.File

import kotlin.jvm.JvmOverloads

open class VAPAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AnimView(context, attrs, defStyleAttr) {

    init {
        // Set in init, so every constructor overload generated by JvmOverloads starts in
        // centre-crop mode.
        setScaleType(ScaleType.CENTER_CROP)
    }

    fun decodeFromURL(url: String, completed: ((file: File) -> Unit)? = null) {
        // The same URL always gives the same .mp4 path, and the forced re-download overwrites that
        // file.
        val saveFilePath = "${PathUtils.getInternalAppCachePath()}/${UrlFileNames.toFileName(url)}.mp4"
        FileDownloader.getImpl()
            .create(url)
            .setPath(saveFilePath)
            .setForceReDownload(true)
            .setListener(object : FileDownloadListener(){
                override fun completed(task: BaseDownloadTask?) {
                    // The File is built from the path only after completion; on error the callback
                    // is not invoked.
                    completed?.invoke(File(saveFilePath))
                }

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun warn(task: BaseDownloadTask?) {}

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun error(task: BaseDownloadTask?, e: Throwable?) {}

            }).start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
