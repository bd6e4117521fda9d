/*
 * Runs the launch screen. It plays an animated logo from the app assets and cycles two HTextView
 * headlines on a 1300 ms timer. It shows a legal notice whose two linked ranges open PrivacyPolicy
 * with a title and URL, and it logs one analytics event. The timer drives the headlines by calling
 * performClick on each view, which routes through ClickListener and ClickListener2; both read and
 * advance the shared index field. The continue button opens SignInActivity or MainActivity
 * depending on two stored preference flags, then finishes this activity.
 */
package com.norvotor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.norvotor.activity.security.IPreference;
import com.norvotor.activity.security.Preference;
import com.norvotor.activity.utils.AppConstants;

import org.browser.wecriptbrowser.R;

public class SplashActivity extends AppCompatActivity {

    private HTextView level1;
    private HTextView level2;
    private TextView level3;
    private ImageView continueButton;
    private ImageView imageLogo;
    private Context context;
    private IPreference preference;
    /**
     * Static, so one instance is shared by every SplashActivity; onCreate reassigns it before
     * recordLog reads it.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Headline texts for level1; sentences2 holds the subtitles for level2, and both arrays have
     * six entries.
     */
    String[] sentences = new String[]{"Wecript Browser", "Welcome to WeCript", "Wecript Browser", "Welcome to WeCript", "Wecript  Browser", "Welcome to WeCript"};
    String[] sentences2 = new String[] { "Fast, Secure and light browser.", "Light, Fast and secure browser." , "Fast, Secure and light browser.", "Light, Fast and secure browser.", "Fast, Secure and light browser.", "Light, Fast and secure browser."  };
    /**
     * Shared cursor for both listeners, so each timer tick advances it twice.
     */
    int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        context = SplashActivity.this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(SplashActivity.this);
        preference = new Preference(context);
        continueButton = findViewById(R.id.continueButton);
        imageLogo = findViewById(R.id.imageLogo);
        level3 = findViewById(R.id.level3);
        level1 =  findViewById(R.id.level1);
        level2 = findViewById(R.id.level2);

        // Loads the GIF straight from the APK assets with the disk cache turned off.
        Glide.with(context).load(Uri.parse("file:///android_asset/logo_anim.gif")).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageLogo);

        // The timer below triggers these listeners through performClick; a user tap also advances
        // the text.
        level1.setOnClickListener(new ClickListener());
        level2.setOnClickListener(new ClickListener2());
        // The runnable reposts itself, so the first tick comes after 1300 ms and then repeats
        // every 1300 ms until the activity is destroyed.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the chain, so no tick touches the views of a
                // destroyed activity.
                if (isDestroyed()) return;
                level1.performClick();
                level2.performClick();
                handler.postDelayed(this, 1300);
            }
        }, 1300);

        // The spans below use fixed character offsets into this string resource, so they must
        // change whenever its text does; a text shorter than 165 characters makes setSpan throw
        // IndexOutOfBoundsException.
        SpannableString ss = new SpannableString(getString(R.string.third_details_splash_screen));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(context, PrivacyPolicy.class);
                i.putExtra("title", getString(R.string.wecript_browser_end_user_license));
                i.putExtra("url", AppConstants.EULA_URL);
                startActivity(i);
            }
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(context, PrivacyPolicy.class);
                i.putExtra("title", getString(R.string.wecript_browser_privacy_policy));
                i.putExtra("url", AppConstants.PRIVACY_URL);
                startActivity(i);
            }
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Range 46 to 80 opens the license and 151 to 165 the privacy policy; end offsets are
        // exclusive, so the first link covers 34 characters.
        ss.setSpan(clickableSpan, 46, 80, 0);
        ss.setSpan(clickableSpan2, 151, 165, 0);

        // A second ForegroundColorSpan object is created because attaching the same span object
        // again would move it rather than add a second range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        ss.setSpan(foregroundColorSpan, 46, 80, 0);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.BLUE);
        ss.setSpan(foregroundColorSpan2, 151, 165, 0);

        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        level3.setMovementMethod(LinkMovementMethod.getInstance());
        level3.setText(ss, TextView.BufferType.SPANNABLE);
        level3.setSelected(true);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is required only when both has_login and password_mode are true; if
                // either is false the user goes straight to MainActivity.
                if (preference.getBoolean("has_login") && preference.getBoolean("password_mode")) {
                    Intent intent = new Intent(context, SignInActivity.class);
                    startActivity(intent);
                    // finish removes the splash from the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        recordLog();
    }

    /**
     * Logs a SELECT_CONTENT event naming the splash screen and depends on firebaseAnalytics having
     * been set in onCreate.
     */
    private void recordLog(){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID,"screen_name");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Splash Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v instanceof HTextView) {
                // Resets when index reaches length - 1, before reading. Trace: tick one shows
                // sentences[0] and sentences2[1], and tick two shows sentences[2] and
                // sentences2[3]. Tick three shows sentences[4]; level2 then finds index 5, resets
                // it, shows sentences2[0] and leaves index 1 for the next tick.
                if ((index + 1) >= sentences.length) index = 0;
                ((HTextView) v).animateText(sentences[index++]);
            }
        }
    }
    class ClickListener2 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v instanceof HTextView) {
                if ((index + 1) >= sentences2.length) index = 0;
                ((HTextView) v).animateText(sentences2[index++]);
            }
        }
    }

    /**
     * AnimationListener whose end callback does nothing; it only stores the context it is given.
     */
    class SimpleAnimationListener implements AnimationListener{

        private Context context;

        public SimpleAnimationListener(Context context) {
            this.context = context;
        }
        public void onAnimationEnd(HTextView hTextView) {
        }
    }
}
