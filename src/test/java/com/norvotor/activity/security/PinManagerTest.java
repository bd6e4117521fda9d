/*
 * Checks PinManager's saved and temporary PINs and the Encryption keys behind signing, each test
 * running in a fresh Robolectric application. PinManager reports to the user through its message
 * callback, which here collects into messages so the temporary PIN can be read back.
 */
package com.norvotor.activity.security;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PinManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> messages = new ArrayList<>();
    private final PinManager pins = new PinManager(context, messages::add);

    @Test
    public void onlyTheSavedPinIsValidAndItTurnsOnLogin() {
        // With nothing saved, no PIN is valid.
        assertFalse(pins.hasPin());
        assertFalse(pins.isPinValid("1234"));
        assertTrue(pins.savePin("1234"));
        assertTrue(pins.hasPin());
        assertTrue(pins.isPinValid("1234"));
        assertFalse(pins.isPinValid("1243"));
        assertFalse(pins.isTemporaryPinValid("1234"));
        // A saved PIN alone does not require login; password_mode must also be true.
        assertFalse(pins.shouldLoginIn());
        new Preference(context).saveBoolean(true, "password_mode");
        assertTrue(pins.shouldLoginIn());
    }

    @Test
    public void temporaryPinIsToldKeptApartAndCleared() {
        pins.savePin("1234");
        pins.resetPin();
        assertEquals(1, messages.size());
        // resetPin reports exactly once, and the temporary PIN is the digits in that message.
        String temporary = messages.get(0).replaceAll("\\D", "");
        assertEquals(4, temporary.length());
        assertTrue(pins.isTemporaryPinValid(temporary));
        // Issuing a temporary PIN leaves the saved PIN valid, and clearing the temporary PIN does
        // too.
        assertTrue(pins.isPinValid("1234"));
        pins.clearTemporaryPin();
        assertFalse(pins.isTemporaryPinValid(temporary));
        assertTrue(pins.isPinValid("1234"));
    }

    @Test
    public void signatureVerifiesOnlyItsDataWithTheKeptKeys() throws Exception {
        Encryption first = new Encryption(context);
        assertFalse(first.hasKeys());
        first.createKeys();
        String signature = first.sign("1234");
        // A second Encryption finds the keys the first one created, so the keys are kept outside
        // the object.
        Encryption later = new Encryption(context);
        assertTrue(later.hasKeys());
        assertTrue(later.verify(signature, "1234"));
        // Changing one character of the data makes the same signature fail.
        assertFalse(later.verify(signature, "1235"));
    }
}
