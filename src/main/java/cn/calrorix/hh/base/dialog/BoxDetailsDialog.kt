/*
 * Bottom dialog that shows a box image. The close button dismisses it, and the isActivity flag
 * chooses which image key from AppConfigHolder is loaded into ivBoxImg through ImageLoader.
 */
package cn.calrorix.hh.base.dialog

import android.content.Context
import android.widget.ImageView
import cn.calrorix.hh.base.R
import cn.calrorix.hh.base.utils.ImageLoader
import config.AppConfigHolder
import x.lib.base.dialog.BaseBottomDialog

/**
 * 开宝箱按钮详情
 */
class BoxDetailsDialog(context: Context, isActivity:Boolean) : BaseBottomDialog(context) {
    private val mIsActivity: Boolean = isActivity
    override fun isTransparent(): Boolean = false
    override fun getLayoutId(): Int  = R.layout.dialog_box_details

    init {
        (myFindViewById(R.id.ivClose) as ImageView).setOnClickListener {
            dismiss()
        }
        // If the chosen key or the ivBoxImg view is null, nothing is loaded and the dialog shows
        // without an image.
        var imgKey=if (isActivity) AppConfigHolder.ImageKeys.boxActivityImg else AppConfigHolder.ImageKeys.boxImg
        var iv=myFindViewById(R.id.ivBoxImg) as ImageView?
        iv?.let {
            imgKey?.let { it1 -> ImageLoader.load(context,it1,BoxImageCallback(it)) }
        }
    }

}
