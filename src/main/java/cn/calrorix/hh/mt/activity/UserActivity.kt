package cn.calrorix.hh.mt.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.aidu.chat.app.R

/**
 * A user's profile page, opened with the extra USER_ID.
 */
class UserActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_user)
    }
}
