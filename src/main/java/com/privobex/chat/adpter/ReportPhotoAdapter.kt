/*
 * Shows report photos one PhotoModel per cell, where an empty or null path makes the cell an
 * add-image placeholder with no remove icon.
 */
package com.privobex.chat.adpter

import android.text.TextUtils

import cn.calrorix.databinding.ItReportPhotoBinding
import cn.calrorix.hh.base.ext.gone
import cn.calrorix.hh.base.ext.show
import cn.calrorix.hh.base.model.PhotoModel

import com.aidu.chat.app.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

class ReportPhotoAdapter :
    BaseQuickAdapter<PhotoModel, BaseDataBindingHolder<ItReportPhotoBinding>>(R.layout.it_report_photo) {

    override fun convert(holder: BaseDataBindingHolder<ItReportPhotoBinding>, item: PhotoModel) {
        // An item without a path acts as the "add image" slot
        if (TextUtils.isEmpty(item.path)) {
            holder.dataBinding?.removeIcon?.gone()
            holder.dataBinding?.photo?.setImageResource(R.drawable.icon_addimage)
        } else {
            holder.dataBinding?.removeIcon?.show()
            // Glide loads the path into the photo view, and the remove icon appears only on cells
            // that hold a real image.
            Glide.with(holder.itemView).load(item.path).into(holder.dataBinding?.photo!!)
        }

    }
}
