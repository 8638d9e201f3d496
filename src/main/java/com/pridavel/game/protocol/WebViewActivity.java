/*
 * Shows a full-screen page whose URL arrives in the "web_view_url" intent extra. The WebView has
 * JavaScript and DOM storage enabled, and a close button finishes the activity.
 */
package com.pridavel.game.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pridavel.game.qpcj.meta.R;

import util.WindowUtil;

public class WebViewActivity extends Activity {

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowUtil.hideStatusBar(getWindow());

        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage lets loaded pages use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        // The page address comes only from the launching intent.
        String url = getIntent().getStringExtra("web_view_url");
        webView.loadUrl(url);


        // Besides the system back button, this close button is the page's way out.
        findViewById(R.id.close_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
