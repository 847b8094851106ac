/*
 * Extends the PAG player view to hold one PAGFile, loaded from app assets or downloaded from a URL
 * into the app cache. The decode methods fill pagFile, play() hands it to the view as its
 * composition, and the replace methods edit images or text inside that same file, so a file must
 * be decoded before play or edits have any effect.
 */
package cn.calrorix.hh.base.weight.anim

import android.content.Context
import android.opengl.EGLContext
import android.util.AttributeSet

import cn.calrorix.hh.base.utils.UrlFileNames

import com.blankj.utilcode.util.PathUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import org.libpag.PAGFile
import org.libpag.PAGLayer
import org.libpag.PAGView

open class PAGAnimView : PAGView {

    constructor(context: Context) : super(context)

    constructor(context: Context, sharedContext: EGLContext) : super(context, sharedContext)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Written by both decode methods and read by play and the replace calls; while it is null, the
     * replace calls return at once and play sets a null composition.
     */
    private var pagFile: PAGFile? = null

    fun decodeFromAssets(asset: String) {
        pagFile = PAGFile.Load(context.assets, asset)
    }

    fun decodeFromURL(url: String, completed: ((pagFile: PAGFile?) -> Unit)? = null) {
        // The path depends only on the URL, so repeated calls for one URL write the same file, and
        // setForceReDownload(true) fetches it again rather than reusing it.
        val savePath = "${PathUtils.getInternalAppCachePath()}/${UrlFileNames.toFileName(url)}.pag"
        FileDownloader.getImpl()
            .create(url)
            .setPath(savePath)
            .setForceReDownload(true)
            .setListener(object : FileDownloadListener(){
                // Loading and the callback happen only here; the other callbacks are empty, so a
                // failed download leaves pagFile unchanged and completed is not called.
                override fun completed(task: BaseDownloadTask?) {
                    pagFile = PAGFile.Load(savePath)
                    completed?.invoke(pagFile)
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

    override fun play() {
        // Reassigned on every play, so a file decoded since the last play is picked up here.
        composition = pagFile
        super.play()
    }

    /**
     * 根据图层名替换图片
     */
    fun replaceImage(name: String, image: String?) {
        pagFile?.run {
            if (numImages() <= 0) return
            // The bitmap is loaded asynchronously, centre-cropped then circle-cropped, and passed
            // with the file and layer name to ReplaceImageByNameTarget.
            Glide.with(context)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .load(image)
                .into(ReplaceImageByNameTarget(this, name, this@PAGAnimView))
        }
    }

    /**
     * 根据图层index替换图片
     */
    fun replaceImage(index: Int, image: String?) {
        pagFile?.run {
            if (numImages() <= 0) return
            Glide.with(context)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .load(image)
                .into(ReplaceImageByIndexTarget(this, index, this@PAGAnimView))
        }
    }

    /**
     * 根据图层名替换文字
     */
    fun replaceText(name: String?, text: String?) {
        pagFile?.run {
            if (numTexts() <= 0) return
            // Only the first layer with this name is edited; its editableIndex selects the text
            // data, which gets the new text and is written back through PAGFile.replaceText.
            val layerEditLayers: Array<PAGLayer> = getLayersByName(name)
            if (layerEditLayers.isEmpty()) return
            val textData = getTextData(layerEditLayers[0].editableIndex())
            textData.text = text
            replaceText(layerEditLayers[0].editableIndex(), textData)
        }
    }

    /**
     * 根据图层index替换文字
     */
    fun replaceText(index: Int, text: String?) {
        pagFile?.run {
            if (numTexts() <= 0) return
            // index goes straight to the file's text data; the only check is that numTexts is
            // above zero.
            val textData = getTextData(index)
            textData.text = text
            replaceText(index, textData)
        }
    }
}
