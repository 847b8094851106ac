/*
 * The bar stays hidden until show() is called, normally after setGrabHeadInfo has stored the
 * holder's ids and expiry. Each show cancels any earlier hide and schedules a new one for the
 * stored expiry, so repeated calls keep only the latest timer. The stored ids go unchanged to the
 * listener when the bar is clicked.
 */
package com.privobex.chat.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Nullable
import cn.calrorix.hh.base.utils.ImageLoader
import com.aidu.chat.app.R

/**
 * The grab-headline bar: who holds the headline and what they said, until it expires. A click on the bar goes to
 * that user's room, the button to grabbing the headline.
 */
class RoomGrabHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val avatar: ImageView
    private val text: TextView
    /**
     * A single Runnable instance, so removeCallbacks in show can cancel the hide that is still
     * pending.
     */
    private val hide = Runnable { visibility = GONE }
    private var listener: OnGrabActionClickListener? = null
    private var userId: String? = null
    private var roomId: String? = null
    private var roomType: Int? = null
    private var expireTime: Long? = null

    init {
        inflate(context, R.layout.room_grab_head_view, this)
        avatar = findViewById(R.id.grab_head_avatar)
        text = findViewById(R.id.grab_head_text)
        // The ids are read when the click happens, so they are those of the last setGrabHeadInfo
        // call.
        setOnClickListener { listener?.onGrabRoom(userId, roomId, roomType) }
        findViewById<TextView>(R.id.grab_head_action).setOnClickListener { listener?.onGrabAction() }
        // Setting the info alone does not reveal the bar; only show does.
        visibility = GONE
    }

    fun setOnGrabActionClickListener(listener: OnGrabActionClickListener) {
        this.listener = listener
    }

    /** expireTime is the time in milliseconds at which the bar goes away. */
    fun setGrabHeadInfo(userId: String?, roomId: String?, roomType: Int, userName: String?, userAvatar: String?,
                        content: String?, expireTime: Long?): RoomGrabHeadView {
        this.userId = userId
        this.roomId = roomId
        this.roomType = roomType
        this.expireTime = expireTime
        ImageLoader.loadImage(userAvatar, avatar)
        // Null parts are left out: name A with null content gives "A", and name A with content hi
        // gives "A：hi", joined by a full-width colon.
        text.text = listOfNotNull(userName, content).joinToString("：")
        return this
    }

    fun show() {
        visibility = VISIBLE
        removeCallbacks(hide)
        // A delay of zero or less, when the expiry has already passed, runs the hide at once; a
        // null expireTime keeps the bar shown with no timer.
        expireTime?.let { postDelayed(hide, it - System.currentTimeMillis()) }
    }

    interface OnGrabActionClickListener {
        fun onGrabRoom(@Nullable userId: String?, @Nullable roomId: String?, @Nullable integer: Int?)

        fun onGrabAction()
    }
}
