/*
 * getInstance puts the url into the fragment's arguments, so it is available again if the fragment
 * is recreated. onCreateView loads that url into a WebView with JavaScript enabled. Setting a
 * plain WebViewClient keeps link navigation inside this view.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.aidu.chat.app.R;

/**
 * An H5 page (activities, ranks, first charge) in a web view over the room.
 */
public class PigWebDialog extends DialogFragment {

    public static PigWebDialog getInstance(String url) {
        PigWebDialog dialog = new PigWebDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = (WebView) inflater.inflate(R.layout.dialog_pig_web, container, false);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        // requireArguments throws if the fragment was not built through getInstance.
        web.loadUrl(requireArguments().getString("url"));
        return web;
    }
}
