/*
 * Shows news in tabs backed by a ViewPager with a search box above them. The adapter is created
 * with the text in the search field at start-up; tapping the search icon stores the current text
 * in the adapter and sets it on the pager again. After wiring the views, onCreate reads the
 * night-mode preference and either inverts the colours of the root view and the browser's current
 * tab with a hardware layer paint and uses a dark grey status bar, or applies an unfiltered paint
 * and the primary colour. Each launch logs a screen event to Firebase Analytics.
 */
package com.norvotor.activity;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvotor.activity.adapters.ViewPagerAdapter;
import com.norvotor.activity.controllers.TabManager;
import com.norvotor.activity.utils.PreferenceUtils;

import org.browser.wecriptbrowser.R;

public class NewsActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    private EditText edtSearchTxt;
    private ImageView imgBack, imgSearch;

    LinearLayout rootView;
    String mSearchStr = "";


    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);


        imgBack = findViewById(R.id.imgBack);
        imgSearch = findViewById(R.id.searchImg);
        edtSearchTxt = findViewById(R.id.newsSearch);
        rootView = findViewById(R.id.rootView);
        // The search text is read once, before the user can type, so the first pages are built
        // from whatever the field holds when the layout loads.
        String searchText = edtSearchTxt.getText().toString();

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), searchText);
        viewPager.setAdapter(viewPagerAdapter);
        // Tabs take their count and titles from the adapter, so the pager needs its adapter before
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local text shadows the one from onCreate and is read fresh on every tap.
                String searchText = edtSearchTxt.getText().toString();
                viewPagerAdapter.notifyDataSetChanged();
                viewPagerAdapter.setmSearchStr(searchText);
                // Setting the adapter again, after the new search text is stored, makes the pager
                // lay out its pages anew.
                viewPager.setAdapter(viewPagerAdapter);
            }
        });



        PreferenceUtils pUtls = new PreferenceUtils(getApplicationContext());
        Paint p = new Paint();
        // When night mode is on, each channel becomes 255 minus its value, so 0 shows as 255;
        // alpha stays the same.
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

            // The browser's current tab gets the same paint, so TabManager must already have a
            // current tab.
            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);

            changeStatusBarColor(Color.DKGRAY);

        } else {
            // The paint without a filter replaces any inverting paint left on the shared current
            // tab.
            p.setColorFilter(null);
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);

            changeStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        recordLog();
    }

    private void changeStatusBarColor(int color) {
        // Below Lollipop the window has no status bar colour setter, so nothing changes there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Logs a select_content event that names the news list screen.
     */
    private void recordLog() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "screen_name");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "News list Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
