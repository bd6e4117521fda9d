/*
 * Lock settings screen. Two switches persist the "password_mode" and "key_fingerprint"
 * preferences, and a reset link opens SignUpFragment over the settings panel. The night-mode
 * preference applies an inverted colour filter to the container and the current browser tab.
 * openPasswordPanel hides the panel and adds the fragment under the tag "sign_up"; the fragment's
 * exit path finds it by that tag, removes it and calls onMySelected, which shows the panel again.
 * Each creation also logs one analytics select-content event.
 */
package com.norvotor.activity;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvotor.activity.controllers.TabManager;
import com.norvotor.activity.security.IPreference;
import com.norvotor.activity.security.Preference;
import com.norvotor.activity.utils.PreferenceUtils;

import org.browser.wecriptbrowser.R;

public class SignUpActivity extends AppCompatActivity implements SignUpFragment.OnMyListner {
    private ImageView imgBack;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Fragment tag that SignUpFragment.exitFragment looks up; if the two strings differ, the
     * fragment is never removed and the panel never reappears.
     */
    private static final String TAG = "sign_up";
    private Switch setPasswordMode;
    private Switch idRemoveFinger;
    private TextView resetPassword;
    private IPreference preference;
    private TextView setpasswordorfingerTV;
    private TextView removefingerTV;
    private TextView resetPasswordTV;
    private TextView usernameemailTV;
    private TextView encryptTextView;
    private LinearLayout lytPanel;
    private boolean pinVerified;
    private LinearLayout container;
    /**
     * Loaded once in onCreate and applied to every text view on the screen.
     */
    Typeface face;
    private ImageView logoWecript;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        face = Typeface.createFromAsset(getAssets(), "JosefinSans.ttf");
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        container = findViewById(R.id.signUpContainer);

        preference = new Preference(this);
        setPasswordMode = findViewById(R.id.swPasswordSwitch);
        idRemoveFinger = findViewById(R.id.idRemoveFinger);
        resetPassword = findViewById(R.id.txtResetPassword);
        setpasswordorfingerTV = findViewById(R.id.setpasswordorfingerTV);
        removefingerTV = findViewById(R.id.removefingerTV);
        resetPasswordTV = findViewById(R.id.resetPasswordTV);
        usernameemailTV = findViewById(R.id.usernameemailTV);
        encryptTextView = findViewById(R.id.encryptTextView);
        logoWecript = findViewById(R.id.logoWecript);
        encryptTextView.setTypeface(face);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/logo_anim.gif"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(logoWecript);
        resetPassword.setTypeface(face);
        setpasswordorfingerTV.setTypeface(face);
        removefingerTV.setTypeface(face);
        resetPasswordTV.setTypeface(face);
        usernameemailTV.setTypeface(face);
        imgBack = findViewById(R.id.imgSignUpBack);
        lytPanel = findViewById(R.id.signpanel);
        // The initial states are set before the change listeners are registered below, so
        // restoring them writes nothing back to preferences.
        boolean passwordMode = preference.getBoolean("password_mode");
        setPasswordMode.setChecked(passwordMode);
        // This switch is inverted: checked means fingerprint is off. For example, key_fingerprint
        // true leaves it unchecked.
        if(preference.getBoolean("key_fingerprint")){
            idRemoveFinger.setChecked(false);
        }else{
            idRemoveFinger.setChecked(true);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPasswordPanel();
            }
        });

        // Saves the switch state as is, so "password_mode" always mirrors the switch.
        setPasswordMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preference.saveBoolean(true, "password_mode");
                }else{
                    preference.saveBoolean(false, "password_mode");
                }
            }
        });
        // Saves the opposite of the switch state, keeping the inverted mapping used when the
        // switch was initialised.
        idRemoveFinger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preference.saveBoolean(false, "key_fingerprint");
                }else{
                    preference.saveBoolean(true, "key_fingerprint");
                }
            }
        });





            //Night mode change

            PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());


            // Used as the layer paint, so its colour filter applies to the whole hardware layer of
            // each view it is set on.
            Paint paint = new Paint();
            if (preferenceUtils.getNightModeEnabled()) {

                ColorMatrix colormatrix = new ColorMatrix();
                // In this ColorMatrix each colour channel becomes 255 minus its value and alpha is
                // kept. For example, white (255,255,255) draws as black, and a grey of 200 draws
                // as 55.
                float[] mNegativeColor = new float[]{-1.0f, 0, 0, 0, 255, 0, -1.0f, 0, 0, 255, 0, 0, -1.0f, 0, 255,
                        0, 0, 0, 1.0f, 0};

                colormatrix.set(mNegativeColor);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(colormatrix);
                paint.setColorFilter(f);
                container.setLayerType(View.LAYER_TYPE_HARDWARE,paint);
                // The current tab gets the same filter, so the page behind the lock screen matches
                // the inverted theme.
                TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE,paint);
                changeStatusBarColor(Color.DKGRAY);

            } else {

                // A null filter with the same layer type removes any inversion left from an
                // earlier night-mode run.
                paint.setColorFilter(null);
                container.setLayerType(View.LAYER_TYPE_HARDWARE,paint);
                TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE,paint);
                changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }

        recordLog();


        if (savedInstanceState != null) {
            return;
        }
    }

    /**
     * Applies the colour only on Lollipop and later, where setStatusBarColor exists. Clearing the
     * translucent flag and adding the system-bar-backgrounds flag is what lets the colour show.
     */
    private void changeStatusBarColor(int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Change status bar color
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }



    /**
     * Returns a new instance on each call, so every opening starts with a fresh two-entry state.
     */
    public Fragment getFragment() {
        return new SignUpFragment();
    }

    /**
     * The fragment is added under TAG, so exitFragment can find it and remove it later.
     */
    public void openPasswordPanel() {
        // Hide the settings panel while the pin fragment is shown
        lytPanel.setVisibility(View.GONE);
        Fragment f = getFragment();
        if (f != null)
            getSupportFragmentManager().beginTransaction().add(R.id.contentLayout,
                    f, TAG).commit();
    }

    @Override
    public void onMySelected() {
        lytPanel.setVisibility(View.VISIBLE);
    }


    /**
     * Logs fixed item id and name values, so every creation of this screen records an identical
     * event.
     */
    private void recordLog() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "screen_name");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Lock Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
