package com.norvotor.activity.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Signs with an EC key pair kept Base64-encoded in a private preferences file of the app. The
 * AndroidKeyStore provider is not used: it exists only on a device.
 */
public class Encryption implements IEncryption {

    private static final String KEYS_FILE = "encryption_keys";
    private static final String PRIVATE_KEY = "private_key";
    private static final String PUBLIC_KEY = "public_key";
    private static final String SIGNATURE = "SHA256withECDSA";

    private final SharedPreferences keys;

    public Encryption(Context context) {
        keys = context.getSharedPreferences(KEYS_FILE, Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasKeys() {
        return keys.contains(PRIVATE_KEY);
    }

    /**
     * Makes a new key pair, replacing any kept one, and returns its public key in Base64.
     */
    @Override
    public String createKeys() throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        keys.edit()
                .putString(PRIVATE_KEY, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .putString(PUBLIC_KEY, publicKey)
                .apply();
        return publicKey;
    }

    @Override
    public String sign(String data) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Signature signature = Signature.getInstance(SIGNATURE);
        signature.initSign(privateKey());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    @Override
    public boolean verify(String keyStrBase64, String data)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Signature signature = Signature.getInstance(SIGNATURE);
        signature.initVerify(publicKey());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.decode(keyStrBase64, Base64.NO_WRAP));
    }

    private PrivateKey privateKey() throws NoSuchAlgorithmException, InvalidKeyException {
        try {
            return KeyFactory.getInstance("EC").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(keys.getString(PRIVATE_KEY, ""), Base64.NO_WRAP)));
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(e);
        }
    }

    private PublicKey publicKey() throws NoSuchAlgorithmException, InvalidKeyException {
        try {
            return KeyFactory.getInstance("EC").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(keys.getString(PUBLIC_KEY, ""), Base64.NO_WRAP)));
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(e);
        }
    }
}
