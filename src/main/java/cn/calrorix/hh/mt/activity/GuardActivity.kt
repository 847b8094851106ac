package cn.calrorix.hh.mt.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.aidu.chat.app.R

/**
 * A user's guard list, opened with the extras userId and USER_NAME.
 */
class GuardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_guard)
    }
}
