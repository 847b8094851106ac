/*
 * Binds room entries to recommended-room rows: ImageLoader fills the cover, NumberUtil.scale
 * formats the heat value, and the row's layout position picks a rank image. Rank follows position,
 * not any field of the entity, so the order of the supplied list decides which rooms appear first,
 * second and third.
 */
package com.privobex.chat.adpter

import cn.calrorix.databinding.ItemHomeRecommendRoomBinding
import cn.calrorix.hh.base.ext.gone
import cn.calrorix.hh.base.ext.show
import cn.calrorix.hh.base.net.model.RoomPageEntity
import cn.calrorix.hh.base.utils.ImageLoader

import com.aidu.chat.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.privobex.chat.utils.NumberUtil

class RecommendRoomAdapter :
    BaseQuickAdapter<RoomPageEntity, BaseDataBindingHolder<ItemHomeRecommendRoomBinding>>(
        R.layout.item_home_recommend_room
    ) {

    override fun convert(
        holder: BaseDataBindingHolder<ItemHomeRecommendRoomBinding>,
        item: RoomPageEntity
    ) {
        ImageLoader.loadImage(item.roomCover, holder.dataBinding?.cover)
        holder.dataBinding?.roomName?.text = item.roomName
        holder.dataBinding?.heat?.run {
            text = NumberUtil.scale(item.roomHeat)
        }

        // Only the first three positions show a rank badge
        val rank = holder.dataBinding?.rank
        when (holder.layoutPosition) {
            0 -> {
                rank?.show()
                rank?.setImageResource(R.drawable.ic_recd_first)
            }

            1 -> {
                rank?.show()
                rank?.setImageResource(R.drawable.ic_recd_second)
            }

            2 -> {
                rank?.show()
                rank?.setImageResource(R.drawable.ic_rec_third)
            }

            else -> {
                // Hiding the badge here is needed because a recycled view may still show a badge
                // from an earlier bind at positions 0 to 2.
                rank?.gone()
            }
        }
    }
}
