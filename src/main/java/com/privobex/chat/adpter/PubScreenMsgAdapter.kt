package com.privobex.chat.adpter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.calrorix.hh.base.net.model.ChatEntity
import com.aidu.chat.app.R

/** The public chat lines: the sender's name and the line's text; a tap hands the line to click. */
class PubScreenMsgAdapter(private val click: (ChatEntity) -> Unit) : RecyclerView.Adapter<PubScreenMsgAdapter.Holder>() {
    val items = ArrayList<ChatEntity>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pub_screen_msg, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val text = if (item.type == "live:user:join") holder.text.context.getString(R.string.dialogs_user_joined) else item.message
        holder.text.text = listOfNotNull(item.userProfile?.userName, text).joinToString(": ")
        holder.text.setOnClickListener { if (item.userId != null) click(item) }
    }
}
