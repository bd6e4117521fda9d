/*
 * Declares operations on a signing key pair: checking that keys exist, creating them, signing a
 * string, and checking data against a key passed as a string. The checked exceptions come from the
 * java.security KeyStore, Signature and key-generation classes, so every caller must catch or
 * rethrow them.
 */
package com.norvotor.activity.security;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

public interface IEncryption {

    boolean hasKeys()
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            IOException, UnrecoverableEntryException;


    String createKeys()
            throws NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException;


    /**
     * The input and the result are both Strings, so any byte encoding is the implementation's
     * choice.
     */
    String sign(String data)
            throws KeyStoreException, UnrecoverableEntryException, NoSuchAlgorithmException,
            InvalidKeyException, SignatureException, IOException, CertificateException;


    boolean verify(String keyStrBase64, String data)
            throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException,
            InvalidKeyException, SignatureException;

}
