/*
 * Binds each transfer record to its data-binding row: the receiver's avatar and name, the creation
 * time as given, and the amount with a minus sign in front, so 50 shows as "-50".
 */
package com.privobex.chat.adpter

import cn.calrorix.databinding.ItTransferRecordBinding
import cn.calrorix.hh.base.net.model.TransferHisEntity
import cn.calrorix.hh.base.utils.ImageLoader
import com.aidu.chat.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

/**
 * The signed-in user's transfers: receiver, time and amount sent.
 */
class TransferRecordAdapter :
    BaseQuickAdapter<TransferHisEntity, BaseDataBindingHolder<ItTransferRecordBinding>>(R.layout.it_transfer_record) {

    override fun convert(holder: BaseDataBindingHolder<ItTransferRecordBinding>, item: TransferHisEntity) {
        // Rows whose holder carries no binding are left unfilled.
        holder.dataBinding?.let {
            ImageLoader.loadImage(item.userAvatar, it.ivHead)
            it.tvUserName.text = item.userName
            it.tvTime.text = item.createTime
            it.tvMoney.text = "-${item.amount}"
        }
    }
}
