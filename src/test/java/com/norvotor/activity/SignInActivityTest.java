/*
 * Checks the three ways the sign-in screen admits a user: the saved PIN, a temporary PIN that
 * leads to setting a new one, or a recognised fingerprint. The PIN is typed by finding and
 * clicking the pad's digit buttons. Success is read from the next activity the screen started. The
 * helpers enterPin, assertStarted and assertOnScreen are shared with SignUpActivityTest.
 */
package com.norvotor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvotor.activity.security.PinManager;
import com.norvotor.activity.security.Preference;

import org.browser.wecriptbrowser.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The message sink ignores what PinManager reports, so these tests read the temporary PIN from
     * the toast instead.
     */
    private final PinManager pins = new PinManager(app, message -> { });

    /** Presses the digits on the PIN pad of the screen, as a user would. */
    static void enterPin(Activity screen, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each digit must match a button somewhere in the pad, or the test fails at that
            // digit.
            assertTrue(press(screen.findViewById(R.id.pin_lock_view), String.valueOf(digit)));
        }
        // Idling runs whatever the pad posted to the main looper after the last digit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean press(View view, String digit) {
        // Searches depth-first: the first Button whose text equals the digit is clicked and the
        // search stops there, returning performClick's result.
        if (view instanceof Button && digit.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), digit)) return true;
            }
        }
        return false;
    }

    static void assertStarted(Activity from, Class<?> screen) {
        // The started activity is compared by the class name in its intent's component.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** A saved PIN and password mode on: the splash's Continue leads here. */
    private SignInActivity openSignIn() {
        pins.savePin("1234");
        new Preference(app).saveBoolean(true, "password_mode");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.continueButton).performClick();
        return Robolectric.buildActivity(SignInActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void rightPinOpensTheBrowser() {
        SignInActivity signIn = openSignIn();
        enterPin(signIn, "1234");
        assertStarted(signIn, MainActivity.class);
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void wrongPinOffersATemporaryPinThatLeadsToANewPin() {
        SignInActivity signIn = openSignIn();
        enterPin(signIn, "9999");
        assertNull(shadowOf(signIn).getNextStartedActivity());

        signIn.findViewById(R.id.snackbar_action).performClick();
        // The temporary PIN reaches the user only inside the toast text, so every non-digit is
        // removed and exactly four digits must remain.
        String temporary = ShadowToast.getTextOfLatestToast().replaceAll("\\D", "");
        assertEquals(4, temporary.length());
        enterPin(signIn, temporary);
        // After the temporary PIN, the screen asks for a new PIN and then for its confirmation.
        enterPin(signIn, "1111");
        enterPin(signIn, "2222"); // differs: the new PIN is asked again
        enterPin(signIn, "5555");
        enterPin(signIn, "5555");
        assertTrue(pins.isPinValid("5555"));
        // 1111 was never confirmed, so it was not saved, and the temporary PIN no longer works
        // once used.
        assertFalse(pins.isPinValid("1111"));
        assertFalse(pins.isTemporaryPinValid(temporary));

        // The browser start is checked only after 500 ms of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertStarted(signIn, MainActivity.class);
    }

    /** Fails unless the view ends above the bottom of its window. */
    static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // at[1] is the view's top in window pixels, and top plus height must not go past the root
        // view's height.
        assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public void recognisedFingerOpensTheBrowser() {
        // The qualifiers fix the screen size so the on-screen check means something; the
        // permission, detected hardware and one enrolled finger let the screen offer fingerprint,
        // and key_fingerprint turns it on.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        new Preference(app).saveBoolean(true, "key_fingerprint");

        SignInActivity signIn = openSignIn();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.fingerprint).getVisibility());
        assertOnScreen(signIn.findViewById(R.id.checkBox));
        // The shadow reports a successful match to the screen's listener.
        sensor.authenticationSucceeds();
        assertStarted(signIn, MainActivity.class);
    }
}
