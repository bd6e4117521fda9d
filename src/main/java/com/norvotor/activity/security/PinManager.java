/*
 * Keeps the main and temporary PINs as signatures from an IEncryption, stored through an
 * IPreference, and checks typed PINs against those signatures. Each save makes sure keys exist,
 * then signs and stores. Each check reads the stored signature and asks the encryption to verify
 * it. An empty stored string means no PIN, which is how clearTemporaryPin retires a temporary one.
 * savePin also raises "has_login", which shouldLoginIn pairs with "password_mode".
 */
package com.norvotor.activity.security;

import android.content.Context;

import org.browser.wecriptbrowser.R;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * Keeps the PIN and the temporary PIN as signatures (never the digits) in the default
 * preferences, the store SplashActivity reads "has_login" from.
 */
public class PinManager implements IPinManager {

    private static final String KEY_PIN = "pin";
    private static final String KEY_TEMPORARY_PIN = "temporary_pin";

    private final Context context;
    private final PinManagerListener listener;
    private final IPreference preference;
    private final IEncryption encryption;

    public PinManager(Context context, PinManagerListener listener) {
        this.context = context;
        this.listener = listener;
        this.preference = new Preference(context);
        this.encryption = new Encryption(context);
    }

    @Override
    public void createKeys() {
        try {
            // Keys are made only once; later calls leave existing keys alone, so signatures stored
            // earlier stay verifiable.
            if (!encryption.hasKeys()) {
                encryption.createKeys();
            }
        } catch (GeneralSecurityException | IOException e) {
            // Key failures become unchecked here, and save calls this outside its try, so such a
            // failure propagates instead of making save return false.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isPinValid(String password) {
        return verify(KEY_PIN, password);
    }

    @Override
    public boolean hasPin() {
        return !preference.getString(KEY_PIN).isEmpty();
    }

    @Override
    public boolean isTemporaryPinValid(String password) {
        return verify(KEY_TEMPORARY_PIN, password);
    }

    /**
     * Makes a random temporary PIN of R.string.pinLength digits, saves it and tells it to the
     * user through the listener.
     */
    @Override
    public void resetPin() {
        SecureRandom random = new SecureRandom();
        // The digit count comes from a string resource, so a non-numeric value there makes
        // parseInt throw. With a value of 4, four draws of nextInt(10) give text such as "0471",
        // and leading zeros stay because the PIN is kept as a string.
        int length = Integer.parseInt(context.getString(R.string.pinLength));
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            digits.append(random.nextInt(10));
        }
        String pin = digits.toString();
        // The PIN is stored before the message is shown, so the PIN the user reads can already
        // pass isTemporaryPinValid.
        saveTemporaryPin(pin);
        listener.showMessage(context.getString(R.string.your_temporary_pin, pin));
    }

    @Override
    public boolean savePin(String pass) {
        if (!save(KEY_PIN, pass)) {
            return false;
        }
        // Set only after the signature is stored, so a failed sign leaves the login flag
        // untouched.
        preference.saveBoolean(true, "has_login");
        return true;
    }

    @Override
    public boolean saveTemporaryPin(String pass) {
        return save(KEY_TEMPORARY_PIN, pass);
    }

    @Override
    public void clearTemporaryPin() {
        // An empty value makes verify return false for the temporary key without consulting the
        // encryption.
        preference.saveString("", KEY_TEMPORARY_PIN);
    }

    /**
     * The rule SplashActivity applies before showing the sign-in screen.
     */
    @Override
    public boolean shouldLoginIn() {
        // Both flags must be true; a stored PIN alone does not trigger sign-in.
        return preference.getBoolean("has_login") && preference.getBoolean("password_mode");
    }

    private boolean save(String key, String pass) {
        createKeys();
        try {
            // Preference.saveString takes the value first, then the key.
            preference.saveString(encryption.sign(pass), key);
            return true;
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }

    private boolean verify(String key, String pass) {
        String signature = preference.getString(key);
        // With no signature stored nothing can match, so the encryption is not asked.
        if (signature.isEmpty()) {
            return false;
        }
        try {
            // Errors while verifying count as a mismatch and never reach the caller.
            return encryption.verify(signature, pass);
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }

    public interface PinManagerListener {
        void showMessage(String message);
    }
}
