package cn.calrorix.hh.mt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.aidu.chat.app.R

/**
 * The home page of a married couple.
 */
class LoversHomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_lovers_home)
    }

    companion object {
        /** Opens the couple's page; the marriage sender comes first. */
        @JvmStatic
        fun start(context: Context, userIdA: String?, userIdB: String?) {
            context.startActivity(Intent(context, LoversHomeActivity::class.java)
                .putExtra("userIdA", userIdA).putExtra("userIdB", userIdB))
        }
    }
}
