package cn.calrorix.hh.base.weight.anim

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.libpag.PAGFile
import org.libpag.PAGImage

/**
 * Puts a loaded bitmap into the first image layer with the given name and redraws the view.
 */
class ReplaceImageByNameTarget(
    private val pagFile: PAGFile, private val name: String, private val view: PAGAnimView
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val layers = pagFile.getLayersByName(name)
        if (layers.isEmpty()) return
        pagFile.replaceImage(layers[0].editableIndex(), PAGImage.FromBitmap(resource))
        view.invalidate()
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}

/**
 * Puts a loaded bitmap into the editable image at the given index and redraws the view.
 */
class ReplaceImageByIndexTarget(
    private val pagFile: PAGFile, private val index: Int, private val view: PAGAnimView
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        pagFile.replaceImage(index, PAGImage.FromBitmap(resource))
        view.invalidate()
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
