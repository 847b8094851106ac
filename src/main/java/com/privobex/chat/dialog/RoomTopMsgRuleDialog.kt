/*
 * Shows a fixed layout as a dialog; tapping the view with id tv_close dismisses it.
 */
package com.privobex.chat.dialog

import android.app.Dialog
import android.content.Context
import com.aidu.chat.app.R

/**
 * The rules of grabbing the headline.
 */
class RoomTopMsgRuleDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.room_dialog_top_msg_rule)
        findViewById<android.view.View>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
