/*
 * Exercises the security settings opened from MainActivity's security menu item and the
 * fingerprint setup dialog opened from its fingerprint item. Switch clicks are read back from
 * Preference. A PIN made through the reset flow is read back by a new PinManager, so both checks
 * rely on stored state rather than on the screen's objects.
 */
package com.norvotor.activity;

import android.Manifest;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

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

import static com.norvotor.activity.SignInActivityTest.assertOnScreen;
import static com.norvotor.activity.SignInActivityTest.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Preference preference = new Preference(app);

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public void securitySettingsKeepTheSwitchesAndCreateAPin() {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_security);
        SignUpActivity settings = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.swPasswordSwitch).performClick();
        // One click on the password switch must leave password_mode stored as true.
        assertTrue(preference.getBoolean("password_mode"));
        Switch fingerOff = settings.findViewById(R.id.idRemoveFinger);
        assertTrue(fingerOff.isChecked()); // checked means fingerprint use is off
        // Unchecking this switch turns fingerprint use on, which is stored as key_fingerprint
        // true.
        fingerOff.performClick();
        assertTrue(preference.getBoolean("key_fingerprint"));

        settings.findViewById(R.id.txtResetPassword).performClick();
        // Idling lets the reset's fragment transaction and view changes finish before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = settings.findViewById(R.id.signpanel);
        // The panel stays hidden while the PIN is being made.
        assertEquals(View.GONE, panel.getVisibility());
        CheckBox useFinger = settings.findViewById(R.id.signnUpCheckBox);
        // The checkbox reflects key_fingerprint, which the switch turned on above; clicking it
        // turns fingerprint use off again.
        assertTrue(useFinger.isChecked());
        assertOnScreen(useFinger);
        useFinger.performClick();
        assertFalse(preference.getBoolean("key_fingerprint"));
        enterPin(settings, "1234");
        enterPin(settings, "4321"); // differs: the PIN is asked again
        enterPin(settings, "2580");
        enterPin(settings, "2580");
        // A fresh PinManager reads the stored PIN, so this checks what was saved, not the screen's
        // state.
        PinManager pins = new PinManager(app, message -> { });
        assertTrue(pins.isPinValid("2580"));
        assertFalse(pins.isPinValid("1234"));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Once the PIN is made, the panel returns and the sign_up fragment is gone.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("sign_up"));
    }

    @Test
    public void fingerSetupTurnsFingerprintOnAndCloses() {
        // The permission, hardware and one enrolled finger are all set before the menu item is
        // used.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_fingerprint);
        // Idling lets the dialog's fragment transaction commit so the dialog can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("finger_setup");
        assertTrue(dialog.getDialog().isShowing());
        // Opening the dialog alone already stores key_fingerprint as true.
        assertTrue(preference.getBoolean("key_fingerprint"));
        dialog.getView().findViewById(R.id.dissmissDlg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After dismissal and another idle, the dialog's fragment is removed from the manager.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("finger_setup"));
    }
}
