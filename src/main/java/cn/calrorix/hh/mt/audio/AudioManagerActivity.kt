package cn.calrorix.hh.mt.audio

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.aidu.chat.app.R

/**
 * Room settings, opened for a result with the extra roomInfo.
 */
class AudioManagerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_audio_manager)
    }
}
