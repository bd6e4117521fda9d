/*
 * Checks where the splash's Continue button leads, that its terms text links to the license page,
 * and that its line animation stops once the splash is destroyed. Preferences saved through
 * Preference persist between splash instances built in the same test.
 */
package com.norvotor.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvotor.activity.security.Preference;
import com.norvotor.activity.utils.AppConstants;

import org.browser.wecriptbrowser.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A new splash is built on each call so it reads the preferences as they are at that moment,
     * and it must finish itself on Continue.
     */
    private static String continueFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.continueButton).performClick();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void continueAsksForThePinOnlyWithLoginAndPasswordMode() {
        Preference preference = new Preference(RuntimeEnvironment.getApplication());
        preference.saveBoolean(true, "has_login");
        // has_login alone still opens the browser.
        assertEquals(MainActivity.class.getName(), continueFromSplash());
        preference.saveBoolean(true, "password_mode");
        // Adding password_mode sends Continue to the PIN screen instead.
        assertEquals(SignInActivity.class.getName(), continueFromSplash());
    }

    @Test
    public void eulaLinkOpensItsPageInPrivacyPolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView terms = splash.findViewById(R.id.level3);
        Spanned text = (Spanned) terms.getText();
        // Offsets 46 to 80 hold the 34-character agreement link and offsets 151 to 165 the
        // 14-character policy link, so any wording change before them shifts these numbers.
        assertEquals("Wecript End User License Agreement", text.subSequence(46, 80).toString());
        assertEquals("Privacy Policy", text.subSequence(151, 165).toString());

        // The first span covering offset 46 is the agreement link, and clicking it starts
        // PrivacyPolicy.
        text.getSpans(46, 47, ClickableSpan.class)[0].onClick(terms);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        assertEquals(splash.getString(R.string.wecript_browser_end_user_license), policy.getTitle().toString());
        WebView page = policy.findViewById(R.id.policyWebView);
        // The page shows the agreement's title and loads EULA_URL.
        assertEquals(AppConstants.EULA_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void lineAnimationStopsWhenTheSplashIsDestroyed() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        int shown = splash.index;
        // After 1300 ms of looper time the animation has reached index 2.
        assertEquals(2, shown);

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // Another 2600 ms after destroy leave index unchanged, so no animation step still runs.
        assertEquals(shown, splash.index);
    }
}
