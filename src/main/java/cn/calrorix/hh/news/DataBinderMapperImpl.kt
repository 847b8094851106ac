package cn.calrorix.hh.news

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * The data-binding mapper of the news module, listed by cn.calrorix.DataBinderMapperImpl. The module
 * keeps no binding layouts of its own here, so every layout and tag is left to the other mappers.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0
}
