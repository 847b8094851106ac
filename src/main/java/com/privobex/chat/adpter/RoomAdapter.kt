/*
 * Binds room entries to the standard room row: cover, name, scaled heat, a password marker and a
 * category tag whose background DrawableUtils picks from the category name.
 */
package com.privobex.chat.adpter

import android.view.View

import cn.calrorix.databinding.ItRoomBinding
import cn.calrorix.hh.base.net.model.RoomPageEntity
import cn.calrorix.hh.base.utils.DrawableUtils
import cn.calrorix.hh.base.utils.ImageLoader

import com.aidu.chat.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.privobex.chat.utils.NumberUtil

class RoomAdapter :
    BaseQuickAdapter<RoomPageEntity, BaseDataBindingHolder<ItRoomBinding>>(R.layout.it_room) {

    override fun convert(holder: BaseDataBindingHolder<ItRoomBinding>, item: RoomPageEntity) {
        ImageLoader.loadImage(item.roomCover, holder.dataBinding?.cover)
        holder.dataBinding?.roomName?.text = item.roomName
        holder.dataBinding?.heat?.run {
            text = NumberUtil.scale(item.roomHeat)
        }
        // Only needPass equal to 1 shows the marker; 0 or any other value hides it.
        holder.dataBinding?.needPass?.visibility = if (item.needPass == 1) View.VISIBLE else View.GONE
        // A null category becomes an empty string, so null and empty both hide the tag and skip
        // the background lookup.
        val roomCategory = item.categoryName?:""
        val category = holder.dataBinding?.category
        if (roomCategory.isNotEmpty()) category?.setBackgroundResource(DrawableUtils.getCategoryBackground(roomCategory))
        category?.visibility = if (roomCategory != "") View.VISIBLE else View.GONE
    }
}
