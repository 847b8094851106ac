/*
 * Binds room entries to voice-room rows, showing cover, host name, room name and heat text as
 * given, then choosing a background shape from the row's position.
 */
package com.privobex.chat.adpter

import cn.calrorix.databinding.ItRoomVoiceBinding
import cn.calrorix.hh.base.net.model.RoomPageEntity
import cn.calrorix.hh.base.utils.ImageLoader

import com.aidu.chat.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

class IndexVoiceAdapter :
    BaseQuickAdapter<RoomPageEntity, BaseDataBindingHolder<ItRoomVoiceBinding>>(R.layout.it_room_voice) {

    override fun convert(holder: BaseDataBindingHolder<ItRoomVoiceBinding>, item: RoomPageEntity) {
        ImageLoader.loadImage(item.roomCover,holder.dataBinding?.cover)
        holder.dataBinding?.userName?.text = item.userName
        holder.dataBinding?.roomName?.text = item.roomName
        holder.dataBinding?.heat?.text = item.roomHeat
        // Backgrounds rotate through three shapes by position
        when(holder.layoutPosition%3){
            0->{
                holder.itemView.setBackgroundResource(R.drawable.shape_voice_1)
            }
            1->{
                holder.itemView.setBackgroundResource(R.drawable.shape_voice_2)
            }
            else->{
                holder.itemView.setBackgroundResource(R.drawable.shape_voice_3)
            }
        }

    }

}
