/*
 * Binds each search result to its data-binding row with the avatar, the user name and the user
 * number after "ID:", so a number 1024 shows as "ID:1024".
 */
package com.privobex.chat.adpter

import cn.calrorix.databinding.ItemTransferUserBinding
import cn.calrorix.hh.base.net.model.SearchEntity
import cn.calrorix.hh.base.utils.ImageLoader
import com.aidu.chat.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

/**
 * Users found by the transfer search: avatar, name and number; the row's tvTransfer picks the user.
 */
class TransferUserAdapter :
    BaseQuickAdapter<SearchEntity, BaseDataBindingHolder<ItemTransferUserBinding>>(R.layout.item_transfer_user) {

    override fun convert(holder: BaseDataBindingHolder<ItemTransferUserBinding>, item: SearchEntity) {
        // Nothing is filled when the holder carries no binding.
        holder.dataBinding?.let {
            ImageLoader.loadImage(item.userAvatar, it.ivHead)
            it.tvUserName.text = item.userName
            it.tvUserNo.text = "ID:${item.userNo}"
        }
    }
}
