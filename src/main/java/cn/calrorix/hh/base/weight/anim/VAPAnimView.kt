package cn.calrorix.hh.base.weight.anim

import android.content.Context
import android.util.AttributeSet

import cn.calrorix.hh.base.utils.UrlFileNames

import com.blankj.utilcode.util.h_2
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType

import com.liulishuo.filedownloader.BaseDownloadTask as DownloadTask
import com.liulishuo.filedownloader.FileDownloadListener as DownloadListener
import com.liulishuo.filedownloader.FileDownloader as Downloader

import java.io.File

import kotlin.jvm.JvmOverloads

open class VAPAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AnimView(context, attrs, defStyleAttr) {

    init {
        // Set once at construction, so frames fill the view and the overflow is cropped.
        setScaleType(ScaleType.CENTER_CROP)
    }

    fun decodeFromURL(url: String, completed: ((file: File) -> Unit)? = null) {
        // The file name comes from the url plus an .mp4 suffix. completed receives a File for this
        // path and is called only when the download completes.
        val saveFilePath = "${h_2.b()}/${UrlFileNames.toFileName(url)}.mp4"
        Downloader.getImpl()
            .create(url)
            .setPath(saveFilePath)
            .setForceReDownload(true)
            .setListener(object : DownloadListener(){
                override fun completed(task: DownloadTask?) {
                    completed?.invoke(File(saveFilePath))
                }

                override fun pending(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun paused(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun warn(task: DownloadTask?) {}

                override fun progress(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun error(task: DownloadTask?, e: Throwable?) {}

            }).start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
