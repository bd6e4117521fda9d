package com.norvotor.activity.security;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import org.browser.wecriptbrowser.R;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Fingerprint sign-in over FingerprintManager. The manager is null below API 23 and on devices
 * without a fingerprint service; every check then answers false.
 */
public class FingerPrint implements IFingerPrint {

    private static final String KEY_FINGERPRINT = "key_fingerprint";
    private static final String KEY_ALIAS = "wecript_fingerprint";
    private static final int PERMISSION_REQUEST = 21;

    private final Context context;
    private final FingerPrintListener listener;
    private final IPreference preference;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    private Cipher cipher;

    public FingerPrint(Context context, FingerPrintListener listener) {
        this.context = context;
        this.listener = listener;
        this.preference = new Preference(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
        }
    }

    @Override
    public boolean IsFingerPrintSetUp() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Makes (once) an AES key in the AndroidKeyStore that needs the user's finger and inits the
     * cipher with it. Returns false where that key store does not exist or the key is unusable.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean initCipher() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                generator.generateKey();
            }
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey(KEY_ALIAS, null));
            return true;
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }

    @Override
    public void requestFingerPrintPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.USE_FINGERPRINT}, PERMISSION_REQUEST);
        }
    }

    /**
     * With no finger enrolled, offers the device's security settings, where one is added.
     */
    @Override
    public void addFingerPrints(View layout, final Activity activity) {
        if (!IsFingerPrintSetUp()) {
            Snackbar.make(layout, R.string.add_fingerprint, Snackbar.LENGTH_LONG)
                    .setAction(R.string.open_security_settings, v -> activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS)))
                    .show();
        }
    }

    /**
     * Waits for a finger and calls onAuthenticated when it is recognised. Without the permission
     * or an enrolled finger it asks the listener for them instead.
     */
    @Override
    public void startListening() {
        if (fingerprintManager == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            listener.requestFingerPrintPermission();
            return;
        }
        if (!fingerprintManager.isHardwareDetected()) {
            return;
        }
        if (!IsFingerPrintSetUp()) {
            listener.addFingerPrints();
            return;
        }
        cancellationSignal = new CancellationSignal();
        FingerprintManager.CryptoObject cryptoObject = initCipher() ? new FingerprintManager.CryptoObject(cipher) : null;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onAuthenticated();
            }
        }, null);
    }

    @Override
    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public boolean isFingerprintAuthAvailable() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public boolean canUseFingerPrint() {
        return preference.getBoolean(KEY_FINGERPRINT);
    }

    @Override
    public void setUseFingerPrint(boolean use) {
        preference.saveBoolean(use, KEY_FINGERPRINT);
    }

    public interface FingerPrintListener {
        void requestFingerPrintPermission();

        void addFingerPrints();

        void onAuthenticated();
    }
}
