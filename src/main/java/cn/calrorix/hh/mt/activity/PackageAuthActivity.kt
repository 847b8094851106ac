/*
 * A screen that only sets the ac_package_auth layout; nothing here reads extras or wires views.
 */
package cn.calrorix.hh.mt.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.aidu.chat.app.R

/**
 * Real-name authentication.
 */
class PackageAuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_package_auth)
    }
}
