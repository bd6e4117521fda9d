/*
 * A WebView that serves as one browser tab. It enables JavaScript and DOM storage, exposes a
 * JavaScriptInterface as "Android", and passes downloads to the CallVoiceInterface when one is
 * given. Page starts and progress changes reach the shared address bar and progress bar only while
 * isCurrentTab is set. setIsCurrentTab replays the tab's current address and progress whenever the
 * flag changes.
 */
package com.norvotor.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.norvotor.activity.interfaces.JavaScriptInterface;
import com.norvotor.activity.utils.CallVoiceInterface;

/**
 * One browser tab. While it is the current tab, its address goes into the address bar and its
 * loading progress into the progress bar.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class WecriptView extends WebView {

    public static final String HOME_PAGE = "file:///android_asset/home.html";

    private final ProgressBar progressBar;
    private final EditText txtUrl;
    // Starts as false, so a new tab writes nothing to the shared bars until it is made current.
    private boolean isCurrentTab;

    public WecriptView(Context context, Activity activity, ProgressBar progressBar, boolean openHomePage,
                       EditText txtUrl, final CallVoiceInterface callVoiceInterface) {
        super(context);
        this.progressBar = progressBar;
        this.txtUrl = txtUrl;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The home page calls Android.searchGoogle and Android.showToast.
        addJavascriptInterface(new JavaScriptInterface(activity, callVoiceInterface), "Android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showUrl(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // With no callback given, a download request from the page does nothing.
            if (callVoiceInterface != null) {
                callVoiceInterface.downloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
        if (openHomePage) {
            loadUrl(HOME_PAGE);
        }
    }

    public void setIsCurrentTab(boolean isCurrentTab) {
        this.isCurrentTab = isCurrentTab;
        // The flag is set first, so these calls reach the bars when the tab becomes current; when
        // the flag is cleared they do nothing.
        showUrl(getUrl());
        showProgress(getProgress());
    }

    private void showUrl(String url) {
        if (isCurrentTab) {
            // The home page shows as an empty address bar rather than its asset path.
            txtUrl.setText(HOME_PAGE.equals(url) ? "" : url);
        }
    }

    private void showProgress(int progress) {
        if (isCurrentTab) {
            progressBar.setProgress(progress);
            // The bar shows only mid-load: 40 leaves it visible, while 0 or 100 hides it.
            progressBar.setVisibility(progress > 0 && progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The page title, or its address while it has none.
     */
    @Override
    public String getTitle() {
        String title = super.getTitle();
        if (title == null || title.isEmpty()) {
            // With no title, the home page or a tab with no address yet reads "Home"; any other
            // page shows its address.
            return HOME_PAGE.equals(getUrl()) || getUrl() == null ? "Home" : getUrl();
        }
        return title;
    }
}
