/*
 * Generic activity base that inflates a data-binding layout from the layout ID given to the
 * constructor and runs a fixed setup order. onCreate injects ARouter parameters, sets the content
 * view and binding, and records the activity in XAppManager. It then registers with the event bus
 * unless hasEvent returns false, and calls initBar, initView, initListener, initData and
 * initClicks in that order, so subclasses override only the hooks they need. onDestroy removes the
 * event-bus registration and the manager entry. Loading dialogs follow State.Loading values, and
 * getResources applies AutoSize density on the main thread.
 */
package cn.calrorix.hh.base

import android.content.res.Resources
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import eventbus.EventBusHelper
import cn.calrorix.hh.base.net.State
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ThreadUtils
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import me.jessyan.autosize.AutoSizeCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import x.lib.base.dialog.CustomDialog
import x.lib.eventbus.XEvent
import x.lib.utils.XAppManager

/**
 * Activity 基类
 */
open class BaseActivity<VBD : ViewDataBinding>(@LayoutRes val layoutId: Int):
    RxAppCompatActivity() {
    /**
     * Assigned in onCreate, so reading it earlier, for example from a field initializer, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding:VBD
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)//注入ARouter参数
        //根据传入的布局ID设置布局
        mBinding= DataBindingUtil.setContentView<VBD>(this,layoutId)
        // With this activity as lifecycle owner, LiveData used in the layout expressions updates
        // while the activity is alive and stops with it.
        mBinding.lifecycleOwner=this
        //添加到Activity 管理器中
        XAppManager.getAppManager().addActivity(this)
        // Registration comes before the init hooks, so onEvent can already receive events while
        // setup runs.
        if(hasEvent()){EventBusHelper.instance().register(this)}
        initBar()
        initView()
        initListener()
        initData()
        initClicks()
    }


    //初始化点击事件
    open fun initClicks() {}
    open fun initView() {}

    open fun initListener() {}

    open fun initData() {}

    //沉浸式状态栏
    open fun initBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init()
    }

    /**
     * 接收事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: XEvent) {

    }

    /**
     * Defaults to true, and onDestroy checks isRegistered, so a subclass that returns false needs
     * no matching change there.
     */
    open fun hasEvent():Boolean=true

    public override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check keeps unregister from running when hasEvent returned false and
        // nothing was registered.
        if (EventBusHelper.instance().isRegistered(this)){
            EventBusHelper.instance().unregister(this)
        }
        XAppManager.getAppManager().finishActivity(this)
    }

    open fun showLoadingDialog(){
     showLoadingDialog(null)
    }




    open fun showLoadingDialog(text: String?) {
        // No dialog is shown once the activity is finishing or destroyed, because a dialog window
        // cannot be attached then.
        if (!isFinishing&&!isDestroyed)
            CustomDialog.getInstance(this).setText(text).show()
    }



    open fun dismissLoadingDialog(){
        if (!isFinishing)
            CustomDialog.getInstance(this).dismiss()
    }


    /**
     * show true opens the dialog with no text, and false dismisses it.
     */
    fun <T>handlerLoading(state: State.Loading<T>){
        if (state.show){
            showLoadingDialog()
        }else{
            dismissLoadingDialog()
        }
    }


    override fun getResources(): Resources {
        //按需进行 AutoSize 全局密度适配
        if (ThreadUtils.isMainThread()) {
            // The density is converted on the same Resources object that is then returned. This
            // only happens on the main thread.
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
        return super.getResources()
    }

}
