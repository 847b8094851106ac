package cn.calrorix.hh.mt.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.aidu.chat.app.R

/**
 * The user's own rooms; closed when a room is made small.
 */
class MyAudioActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_my_audio)
    }
}
