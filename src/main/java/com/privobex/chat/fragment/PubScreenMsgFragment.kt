package com.privobex.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calrorix.hh.base.net.model.ChatEntity
import cn.calrorix.hh.mt.audio.RtcRoomActivity
import com.aidu.chat.app.R
import com.privobex.chat.adpter.PubScreenMsgAdapter
import java.util.Collections

/**
 * One page of the room's public chat. The room decides which lines reach which page; lines added
 * are shown on the next notifyMessage, and lines of a blocked message id are dropped. Tapping a
 * line opens its sender's card.
 */
class PubScreenMsgFragment : Fragment() {
    private val pending: MutableList<ChatEntity> = Collections.synchronizedList(ArrayList())
    private val intercepted = HashSet<String>()
    private val adapter = PubScreenMsgAdapter { (activity as RtcRoomActivity).showUserProfle(it.userId, 1, false) }
    private var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pub_screen_msg, container, false) as RecyclerView
        view.layoutManager = LinearLayoutManager(inflater.context)
        view.adapter = adapter
        list = view
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
    }

    fun addMessage(entity: ChatEntity) {
        if (entity.uid == null || entity.uid !in intercepted) pending.add(entity)
    }

    fun notifyMessage() {
        if (pending.isEmpty()) return
        synchronized(pending) {
            adapter.items.addAll(pending)
            pending.clear()
        }
        adapter.notifyDataSetChanged()
        list?.scrollToPosition(adapter.itemCount - 1)
    }

    fun notifyBlockMsgChanged(msgUId: String) {
        if (adapter.items.removeAll { it.uid == msgUId }) adapter.notifyDataSetChanged()
    }

    fun addisInterceptList(msgUId: String) {
        intercepted.add(msgUId)
    }

    fun setNewDataNull() {
        pending.clear()
        adapter.items.clear()
        adapter.notifyDataSetChanged()
    }

    fun setOfflineMessage(messages: List<ChatEntity>) {
        adapter.items.addAll(messages)
        adapter.notifyDataSetChanged()
    }

    companion object {
        /** page: 0 all, 1 in room, 2 chat; the room routes the lines, so every page is the same. */
        fun newInstance(page: Int) = PubScreenMsgFragment()
    }
}
