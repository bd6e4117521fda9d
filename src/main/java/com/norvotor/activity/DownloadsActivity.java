/*
 * Shows a paged list of downloads, one page per download category, with a menu that jumps straight
 * to a page and a dots indicator that follows the pager. onCreate builds the toolbar, fills the
 * pager and then themes the screen. Theming reads the night-mode preference and either inverts the
 * colours of the layout, toolbar and the browser's current tab through a hardware layer paint, or
 * resets them to an unfiltered paint. The nine menu items pick pager positions 0 to 8, which match
 * the order in which setupViewPager adds the fragments. Each launch logs a screen event to
 * Firebase Analytics.
 */
package com.norvotor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvotor.activity.controllers.TabManager;
import com.norvotor.activity.utils.AppPreferenceHelper;
import com.norvotor.activity.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.browser.wecriptbrowser.R;

/**
 * Keeps its views in fields so that the menu handler can move the same pager that setupViewPager
 * filled.
 */
public class DownloadsActivity extends AppCompatActivity {
    private TabLayout tabDots;
    private ViewPager pager;
    private AppPreferenceHelper appPreferenceHelper;
    private Context context;
    private RelativeLayout layout;
    private Toolbar bar;
    private ImageView backButton;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloads_layout);
        context = this;
        bar = findViewById(R.id.tool_bar);
        setSupportActionBar(bar);
        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Must run after bar is assigned and set as the action bar, because initToolBar reads the
        // toolbar's menu.
        initToolBar();
        pager = findViewById(R.id.pager);
        tabDots = findViewById(R.id.tabDots);
        layout = findViewById(R.id.layout);
        appPreferenceHelper = new AppPreferenceHelper(context);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> finish());

        // Runs after pager and tabDots are looked up, since setupViewPager uses both fields.
        setupViewPager(pager);

        PreferenceUtils pUtls = new PreferenceUtils(getApplicationContext());
        Paint p = new Paint();
        if (pUtls.getNightModeEnabled()) {

            // Each colour channel becomes 255 minus itself while alpha is kept, so a red value of
            // 200 is drawn as 55 and white turns black.
            float[] colorMatrix_Negative = {
                    -1.0f, 0, 0, 0, 255, //red
                    0, -1.0f, 0, 0, 255, //green
                    0, 0, -1.0f, 0, 255, //blue
                    0, 0, 0, 1.0f, 0 //alpha

            };

            ColorMatrixColorFilter ColorFilter_Negative = new ColorMatrixColorFilter(colorMatrix_Negative);
            p.setColorFilter(ColorFilter_Negative);

            // Drawing the view through a hardware layer with this paint applies the colour filter
            // to everything the view draws.
            layout.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            bar.setLayerType(View.LAYER_TYPE_HARDWARE, p);
            bar.setBackgroundColor(Color.GRAY);

            // Also filters the browser's current tab, so TabManager must already hold a current
            // tab when this screen opens.
            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);
            changeStatusBarColor(Color.DKGRAY);


        } else {
            // A paint with no filter still replaces any inverting paint left on these views or on
            // the shared current tab by an earlier night-mode screen.
            p.setColorFilter(null);
            layout.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            bar.setLayerType(View.LAYER_TYPE_HARDWARE, p);
            bar.setBackgroundColor(Color.TRANSPARENT);

            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);
            changeStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        recordLog();
    }

    private void changeStatusBarColor(int color) {
        // setStatusBarColor exists only from Lollipop on; on older releases the status bar keeps
        // its colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar colour only shows when the translucent flag is cleared and the window
            // draws the system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @SuppressLint("RestrictedApi")
    public void initToolBar() {
        // The cast to MenuBuilder is needed to reach setOptionalIconsVisible, which makes overflow
        // items show their icons.
        MenuBuilder menuBuilder = (MenuBuilder) bar.getMenu();
        menuBuilder.setOptionalIconsVisible(true);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Creates nine pages whose list type is the loop index "0" to "8". The bundle given to
        // setArguments replaces any arguments newInstance may have set, so list_type comes from
        // here.
        for (int i = 0; i < 9; i++) {
            DownloadListFragment downloadListFragment = DownloadListFragment.newInstance("" + i);
            Bundle bundle = new Bundle();
            bundle.putString("list_type", "" + i);
            downloadListFragment.setArguments(bundle);
            adapter.addFragment(downloadListFragment, "" + i);
        }
        viewPager.setAdapter(adapter);
        // Passing true makes the dots rebuild whenever the adapter's data changes.
        tabDots.setupWithViewPager(pager, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.downloads_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Each menu id maps to a fixed page index, so if pages are added or reordered in
            // setupViewPager these numbers must change with them.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_all:
                pager.setCurrentItem(0);
                return true;
            case R.id.action_audio:
                pager.setCurrentItem(1);
                return true;
            case R.id.action_video:
                pager.setCurrentItem(2);
                return true;
            case R.id.action_image:
                pager.setCurrentItem(3);
                return true;
            case R.id.action_document:
                pager.setCurrentItem(4);
                return true;
            case R.id.action_apk:
                pager.setCurrentItem(5);
                return true;
            case R.id.action_archive:
                pager.setCurrentItem(6);
                return true;
            case R.id.action_wepage:
                pager.setCurrentItem(7);
                return true;
            case R.id.action_other:
                pager.setCurrentItem(8);
                return true;
            default:
                return false;
        }
    }

    /**
     * Holds the pages in the order they were added; position n in the pager is the n-th call to
     * addFragment.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions below getCount, so the index stays inside the
            // list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Fragments and titles go into two lists at the same index, keeping each title paired with
         * its page.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }

    /**
     * Logs a select_content event whose item name identifies this screen.
     */
    private void recordLog() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "screen_name");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Download Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
