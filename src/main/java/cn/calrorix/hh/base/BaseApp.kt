package cn.calrorix.hh.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import eventbus.EventBusHelper
import x.lib.eventbus.XEvent

/**
 * The Application. instance is the app context for code that has none at hand. It posts
 * "APP_LIFECYCLE" true when its first screen starts after none was started, false when its last stops.
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // BaseActivity injects ARouter extras in onCreate, which needs ARouter initialised.
        ARouter.init(this)
        com.liulishuo.filedownloader.FileDownloader.setup(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            private var started = 0
            override fun onActivityStarted(activity: Activity) {
                if (started++ == 0) EventBusHelper.instance().post(XEvent("APP_LIFECYCLE", true))
            }

            override fun onActivityStopped(activity: Activity) {
                if (--started == 0) EventBusHelper.instance().post(XEvent("APP_LIFECYCLE", false))
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        @JvmStatic
        lateinit var instance: BaseApp
            private set

        /** Reports room entry and exit to the server. */
        @JvmStatic
        val viewModel = AppViewModel()
    }
}
