/*
 * Generic fragment base that works like the activity base. The layout ID given to the constructor
 * is inflated through data binding in onCreateView, and onViewCreated then runs initArgs,
 * initView, initListener, initData and initClicks in order. Event-bus registration follows the
 * fragment's own onCreate and onDestroy rather than its view, so it stays in place while the view
 * is destroyed and recreated on the back stack.
 */
package cn.calrorix.hh.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import x.lib.eventbus.XEvent

/**
 * Fragment 的封装
 */

open class BaseFragment<VBD: ViewDataBinding>(@LayoutRes val layoutId:Int): Fragment() {

    /**
     * Reassigned on every onCreateView, so after the view is destroyed it still holds the old
     * binding until the next inflate.
     */
    lateinit var mBinding:VBD

    open fun isRegisterEvent():Boolean=true

    /**
     * 注册事件
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRegisterEvent()) {
            EventBusHelper.instance().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding=DataBindingUtil.inflate<VBD>(inflater,layoutId,container,false)
        // Using viewLifecycleOwner rather than the fragment stops layout observers when the view
        // is destroyed, even if the fragment lives on.
        mBinding.lifecycleOwner=viewLifecycleOwner
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.instance().isRegistered(this)){
            EventBusHelper.instance().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArgs()
        initView()
        initListener()
        initData()
        initClicks()
    }

    open fun initArgs() {}

    open fun initView() {}

    open fun initListener() {}

    open fun initData() {}

    //初始化点击事件
    open fun initClicks() {}
    /**
     * 接收事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onXEventMainThread(event: XEvent) {

    }
}
