/*
 * Binds room entries to grid cards showing cover, name, scaled heat, a category tag or first-place
 * badge, up to five seat avatars and an optional border. Each bind resets every visibility because
 * cards are recycled. Order matters: seats are hidden before being filled, and the tag's final
 * visibility is decided after the position-based show or hide.
 */
package com.privobex.chat.adpter

import android.text.TextUtils
import android.view.View

import cn.calrorix.databinding.ItRoomGridBinding
import cn.calrorix.hh.base.ext.gone
import cn.calrorix.hh.base.ext.show
import cn.calrorix.hh.base.net.model.RoomPageEntity
import cn.calrorix.hh.base.utils.DrawableUtils
import cn.calrorix.hh.base.utils.ImageLoader
import cn.calrorix.hh.base.weight.UserAvatarView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.privobex.chat.utils.NumberUtil

class RoomGridAdapter :
    BaseQuickAdapter<RoomPageEntity, BaseDataBindingHolder<ItRoomGridBinding>>(com.aidu.chat.app.R.layout.it_room_grid) {

    override fun convert(holder: BaseDataBindingHolder<ItRoomGridBinding>, item: RoomPageEntity) {
        ImageLoader.loadImage(item.roomCover, holder.dataBinding?.cover)
        holder.dataBinding?.roomName?.text = item.roomName
        holder.dataBinding?.heat?.run {
            text = NumberUtil.scale(item.roomHeat)
        }

        // Layout position 0 gets the first badge instead of the category tag; every other position
        // gets the tag and loses the badge.
        if (holder.layoutPosition == 0) {
            holder.dataBinding?.categoryTag?.gone()
            holder.dataBinding?.firstBadge?.show()
        } else {
            holder.dataBinding?.categoryTag?.show()
            holder.dataBinding?.firstBadge?.gone()
        }
        val roomCategory = item.categoryName ?: ""
        if (roomCategory.isNotEmpty()) {
            holder.dataBinding?.categoryTag?.setBackgroundResource(
                DrawableUtils.getCategoryBackground(
                    roomCategory
                )
            )
        }
        // An empty or null category hides the tag at any position; position 0 keeps only the badge.
        holder.dataBinding?.categoryTag?.visibility = if (roomCategory != "" && holder.layoutPosition != 0) View.VISIBLE else View.GONE

        // The seats are gathered in a list so the fill loop can address them by index.
        val seats = mutableListOf<UserAvatarView?>(
           holder.dataBinding?.seat1,
           holder.dataBinding?.seat2,
           holder.dataBinding?.seat3,
           holder.dataBinding?.seat4,
           holder.dataBinding?.seat5
        )
        seats.forEach {
            it?.visibility = View.GONE
        }
        // Fill seat avatars in order, skipping users without an avatar
        var index = 0
        // Users with a null or empty avatar take no seat, and users past the fifth filled seat are
        // ignored; for example, seven users where the second has no avatar fill the seats with
        // users 1, 3, 4, 5 and 6.
        item.seatUserList.forEach {
            if (it.userAvatar!=null&&it.userAvatar!!.isNotEmpty()&&index<seats.size){
                seats[index]?.loadHead(it.userAvatar!!)
                seats[index]?.visibility = View.VISIBLE
                index++
            }
        }


        if(!TextUtils.isEmpty(item.roomBorder)){
            holder.dataBinding?.border?.show()
            // The border drawable arrives through a callback and becomes the border view's
            // background; the L14 dimension is passed as a pixel size.
            ImageLoader.loadBorder(context,item.roomBorder,{ drawable ->
                holder.dataBinding?.border?.background = drawable
            },context.resources.getDimensionPixelSize(x.lib.R.dimen.L14))
        }else{
            holder.dataBinding?.border?.gone()
        }
    }
}
