/*
 * Shows the url extra in a WebView with JavaScript enabled, and uses the title extra as the screen
 * title.
 */
package cn.calrorix.hh.mt.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.aidu.chat.app.R

/**
 * The in-app browser, opened with the extras url and title.
 */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_web_view)
        title = intent.getStringExtra("title")
        val web = findViewById<WebView>(R.id.wv_web)
        web.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView.
        web.webViewClient = WebViewClient()
        // A missing url extra loads an empty string.
        web.loadUrl(intent.getStringExtra("url").orEmpty())
    }
}
