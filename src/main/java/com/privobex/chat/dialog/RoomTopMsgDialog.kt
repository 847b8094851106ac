/*
 * Builds the whole dialog in init. It loads the current headline detail and shows its holder and
 * content when grabStatus is 1, or a none message otherwise. The grab button refuses blank text
 * with a toast. Otherwise it sends the room id and the untrimmed text, and closes the dialog only
 * when that request succeeds.
 */
package com.privobex.chat.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import api.ApiClient
import api.GrabHeadLineService
import api.RoomDialogService
import api.ServiceFactory
import cn.calrorix.hh.base.net.model.GrabHeadLineModel
import com.aidu.chat.app.R
import x.lib.retrofit.HttpCallBack
import x.lib.retrofit.ProgressSubscriber
import x.lib.retrofit.ResultEntity
import x.lib.toast.XToast

/**
 * 抢头条: shows the current headline and grabs it for the room with the typed text; the rule
 * button hands over to onRule.
 */
class RoomTopMsgDialog(context: Context, private val roomId: String?, onRule: () -> Unit) : Dialog(context) {

    init {
        setContentView(R.layout.room_dialog_top_msg)
        // Set after the content view, so the window fills the screen width and wraps its content
        // height.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val current = findViewById<TextView>(R.id.tv_current)
        val content = findViewById<EditText>(R.id.et_content)
        ApiClient.with(context, ServiceFactory.create(GrabHeadLineService::class.java).getHeadLineDetail())
            .subscribe(ProgressSubscriber<ResultEntity<GrabHeadLineModel>>(context, HttpCallBack<GrabHeadLineModel> {
                current.text = if (it.grabStatus == 1) context.getString(R.string.dlgb_headline, it.userName, it.content)
                else context.getString(R.string.dlgb_headline_none)
            }, false))
        findViewById<TextView>(R.id.tv_rule).setOnClickListener { onRule() }
        findViewById<TextView>(R.id.tv_grab).setOnClickListener {
            // Not trimmed, because isBlank only decides whether to send, so "  hi " goes to the
            // server with its spaces.
            val text = content.text.toString()
            if (text.isBlank()) {
                XToast.showToast(R.string.dlgb_headline_empty)
            } else {
                ApiClient.with(context, ServiceFactory.create(RoomDialogService::class.java).grabHeadLine(roomId, text))
                    .subscribe(ProgressSubscriber<ResultEntity<GrabHeadLineModel>>(context, HttpCallBack<GrabHeadLineModel> { dismiss() }, false))
            }
        }
    }
}
