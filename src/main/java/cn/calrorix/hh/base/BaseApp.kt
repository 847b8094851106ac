package cn.calrorix.hh.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The Application. instance is the app context for code that has none at hand.
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // BaseActivity injects ARouter extras in onCreate, which needs ARouter initialised.
        ARouter.init(this)
        com.liulishuo.filedownloader.FileDownloader.setup(this)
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
