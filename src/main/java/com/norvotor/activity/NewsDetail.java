/*
 * Opens one news article in the app's own web view inside a bare page with a back button. The
 * caller passes the address in a bundle under "arg" with the key "url"; the address is shown in
 * two text fields and loaded, with a fixed search page used when it is empty. The theming step
 * then inverts the colours of the root view and the browser's current tab through a hardware layer
 * paint when night mode is on, or applies an unfiltered paint and the primary status bar colour
 * when it is off. The voice, search and download callbacks required by CallVoiceInterface do
 * nothing here.
 */
package com.norvotor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvotor.activity.controllers.TabManager;
import com.norvotor.activity.utils.CallVoiceInterface;
import com.norvotor.activity.utils.PreferenceUtils;
import com.norvotor.activity.view.WecriptView;

import org.browser.wecriptbrowser.R;

/**
 * Implements CallVoiceInterface only because the web view takes this activity as its callback
 * target.
 */
public class NewsDetail extends AppCompatActivity implements CallVoiceInterface {

    WecriptView web;
    ProgressBar loadProgressBar;
    RelativeLayout rtView;
    EditText txtUrl;
    TextView txtUrlView;
    ImageView imgBack;
    LinearLayout rootView;

    private CallVoiceInterface callVoiceInterface;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        rtView = findViewById(R.id.rtView);
        txtUrlView = findViewById(R.id.txtUrlView);
        txtUrl = findViewById(R.id.txtUrl);
        rootView = findViewById(R.id.rootView);
        imgBack = findViewById(R.id.imgBackNewsDetail);
        loadProgressBar = findViewById(R.id.loadProgressbar);

        Intent i = getIntent();
        // Both the bundle and its url are used without null checks, so the starting intent must
        // carry them.
        Bundle b = i.getBundleExtra("arg");
        String url = b.getString("url");

        txtUrlView.setText(url);
        txtUrl.setText(url);

        // The web view gets the application context, this activity, the progress bar and the url
        // field that it works with.
        web = new WecriptView(getApplicationContext(), this, loadProgressBar, false, txtUrl, callVoiceInterface);
        web.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Marks this view as the current tab for the web view's own logic; it is never added to
        // TabManager's list here.
        web.setIsCurrentTab(true);

        // An empty url loads the default search page instead of a blank view.
        if (url.isEmpty()) {
            web.loadUrl("http://www.google.com");
        } else {
            web.loadUrl(url);
        }
        rtView.setBackgroundColor(Color.TRANSPARENT);
        // The web view is built in code and added here, filling the container because of the
        // MATCH_PARENT layout params.
        rtView.addView(web);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Same night-mode switch as the other screens: each channel becomes 255 minus its value,
        // so a channel at 30 shows as 225.
        PreferenceUtils pUtls = new PreferenceUtils(this);
        Paint p = new Paint();
        if (pUtls.getNightModeEnabled()) {

            float[] colorMatrix_Negative = {
                    -1.0f, 0, 0, 0, 255, //red
                    0, -1.0f, 0, 0, 255, //green
                    0, 0, -1.0f, 0, 255, //blue
                    0, 0, 0, 1.0f, 0 //alpha

            };

            ColorMatrixColorFilter ColorFilter_Negative = new ColorMatrixColorFilter(colorMatrix_Negative);
            p.setColorFilter(ColorFilter_Negative);

            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);

            changeStatusBarColor(Color.DKGRAY);

        } else {
            p.setColorFilter(null);
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            // Applies the unfiltered paint to the shared current tab, clearing any inversion an
            // earlier screen left on it.
            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);

            changeStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        recordLog();
    }

    /**
     * No-op, so the web view's voice request has no effect on this screen.
     */
    @Override
    public void callVoice() {

    }

    /**
     * No-op: search and url requests raised by the web view are ignored here.
     */
    @Override
    public void doSearchAndUrlOpen(String str) {

    }

    /**
     * No-op: downloads started from the article page are not handled.
     */
    @Override
    public void downloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    private void changeStatusBarColor(int color) {
        // Status bar colouring applies from Lollipop on only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Logs a select_content event that names the news detail screen.
     */
    private void recordLog() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "screen_name");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "News details Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
