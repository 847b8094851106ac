/*
 * Wraps Glide so callers can load a URL into an ImageView, a custom target or a callback,
 * optionally with placeholder options or rounded corners.
 */
package cn.calrorix.hh.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Image loading through Glide.
 */
object ImageLoader {

    /** A null view loads nothing. */
    @JvmStatic
    fun loadImage(url: String?, iv: ImageView?) {
        iv ?: return
        // Glide.with(iv) ties the request to the lifecycle of the view's host, so it stops when
        // that screen goes away.
        Glide.with(iv).load(url).into(iv)
    }

    @JvmStatic
    fun loadDrawable(context: Context, url: String?, target: Target<Drawable>) {
        Glide.with(context).load(url).into(target)
    }

    /**
     * Same as loadDrawable, except that url may not be null.
     */
    @JvmStatic
    fun load(context: Context, url: String, target: Target<Drawable>) {
        Glide.with(context).load(url).into(target)
    }

    @JvmStatic
    fun load(url: String?, iv: ImageView, options: RequestOptions) {
        Glide.with(iv).load(url).apply(options).into(iv)
    }

    /**
     * Sets no options, leaving Glide's defaults.
     */
    @JvmStatic
    fun defaultOptions(): RequestOptions = RequestOptions()

    /** Shows the given drawable while loading and when the url fails. */
    @JvmStatic
    fun placeholderOptions(@DrawableRes placeholder: Int): RequestOptions =
        RequestOptions().placeholder(placeholder).error(placeholder)

    /** Loads a border image with corners rounded by radius px and hands it to callback. */
    @JvmStatic
    fun loadBorder(context: Context, url: String?, callback: (Drawable) -> Unit, radius: Int) {
        // The radius is in pixels of the loaded image, and the result goes to the callback instead
        // of a view.
        Glide.with(context).load(url).transform(RoundedCorners(radius))
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    callback(resource)
                }

                // The target keeps no reference to the drawable, so clearing has nothing to
                // release.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}
