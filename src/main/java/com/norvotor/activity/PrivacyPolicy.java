package com.norvotor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.browser.wecriptbrowser.R;

/**
 * Shows one terms page: the "title" extra in the action bar and the "url" extra in a WebView.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.policyWebView);
        // Keeps the page and its links inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
