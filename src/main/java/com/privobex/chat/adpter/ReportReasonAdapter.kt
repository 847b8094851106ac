/*
 * Lists report reasons as rows, taking each row's text from reasonValue and marking the check flag
 * through text color. The adapter only reads check, so a change to it shows up after that row is
 * bound again.
 */
package com.privobex.chat.adpter

import androidx.core.content.ContextCompat

import cn.calrorix.databinding.ItReportReasonBinding
import cn.calrorix.hh.base.BaseApp
import cn.calrorix.hh.base.net.model.ReportReasonModel

import com.aidu.chat.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

class ReportReasonAdapter :
    BaseQuickAdapter<ReportReasonModel, BaseDataBindingHolder<ItReportReasonBinding>>(R.layout.it_report_reason) {

    override fun convert(
        holder: BaseDataBindingHolder<ItReportReasonBinding>,
        item: ReportReasonModel
    ) {
        holder.dataBinding?.reason?.text = item.reasonValue

        // Checked rows get black text and unchecked rows txt_gray; both branches set the color so
        // a recycled row never keeps the color of its previous item.
        if (item.check) {
            holder.itemView.setBackgroundResource(R.drawable.stroke_909_c13)
            holder.dataBinding?.reason?.setTextColor(
                ContextCompat.getColor(
                    BaseApp.instance,
                    R.color.black
                )
            )
        } else {
            holder.itemView.setBackgroundResource(R.drawable.stroke_909_c13)
            holder.dataBinding?.reason?.setTextColor(
                ContextCompat.getColor(
                    BaseApp.instance,
                    R.color.txt_gray
                )
            )
        }

    }

}
