/*
 * Binds public chat lines to single TextViews inflated from item_pub_screen_msg. Each line reads
 * "name: text", where the name prefers the sender profile's name and the text is built from the
 * message type. A missing name or text is dropped along with the separator. The items list is
 * filled from outside, and changes to it must be announced to the adapter by the caller.
 */
package com.privobex.chat.adpter

import android.content.Context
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

    /**
     * The layout's root must be a TextView, since the cast fails otherwise.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pub_screen_msg, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // With a name Ann and a joined notice this shows "Ann: " followed by the joined string. If
        // text returns null only "Ann" shows, and with both null the row is empty.
        holder.text.text = listOfNotNull(item.userProfile?.userName ?: item.userName, text(holder.text.context, item)).joinToString(": ")
        // A line without a userId does nothing on tap, so it never reaches click.
        holder.text.setOnClickListener { if (item.userId != null) click(item) }
    }

    /** The line's text from the fields the room sets on its type; a type with none shows its message. */
    private fun text(c: Context, e: ChatEntity): String? = when (e.type) {
        "live:user:join" -> c.getString(R.string.dialogs_user_joined)
        "rtc:gift:settle" -> c.getString(R.string.pub_gift, if (e.allSeat == 1) c.getString(R.string.all_wheat) else e.target?.values?.joinToString(","), e.giftName, e.quantity)
        "rtc:gift:notice" -> c.getString(R.string.pub_gift, e.receiveUserName, e.rewardName, e.quantity)
        "rtc:sit:seat" -> c.getString(R.string.pub_sit_seat, e.message)
        "rtc:leave:seat" -> c.getString(R.string.pub_leave_seat, e.message)
        "rtc:facial:expression" -> c.getString(R.string.pub_emoji, e.animUrl?.substringAfterLast('/') ?: "").trim()
        "live:user:black" -> e.masterUserName?.let { c.getString(R.string.pub_kicked, it) }
        "rtc:winner:exhibition:notice" -> c.getString(R.string.pub_gift_from, e.sendUserName, e.receiveUserName, e.giftName)
        "live:lottery:comment", "live:lottery:comment:integrate" ->
            listOfNotNull(c.getString(R.string.pub_lottery, e.activityName, e.rewardName, e.quantity), e.message).joinToString(" ")
        "rtc:all:room:notice:style" -> listOfNotNull(e.chartTitle, c.getString(R.string.pub_reward, e.receiveUserName, e.rewardName, e.quantity)).joinToString(" ")
        "wish:task:status:change" -> c.getString(R.string.pub_wish, e.giftName)
        "live:gift:present" -> c.getString(R.string.pub_present, e.sendUserName, e.receiveUserName, e.content)
        "honor:wall:light:notice" -> c.getString(R.string.pub_honor, e.sendUserName, e.honorName)
        else -> e.message
    }
}
