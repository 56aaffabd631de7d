/*
 * Manages an RSA key pair in the Android keystore for fingerprint-protected secrets. Encryption
 * set-up generates a fresh pair each time under one alias. It encrypts with a plain copy of the
 * public key, so no authentication is needed to encrypt. Decryption uses the keystore private key,
 * which requires user authentication, so its cipher is wrapped in a CryptoObject for the
 * fingerprint prompt. isFingerprintAvailable tells whether the hardware, screen lock and enrolled
 * fingerprints are all present. Every failure is reported as false or null rather than thrown,
 * except the IllegalStateExceptions for missing algorithms.
 */
package app.util;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintKeyManager {
    public KeyStore keyStore = null;
    public FingerprintManagerCompat fingerprintManager = null;
    public KeyguardManager keyguardManager = null;
    public FingerprintKeyManager(Context context) {
        try {
            // Only obtains the keystore; it is loaded later, before each use.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new IllegalStateException("Failed to get an instance of KeyStore", e);
        }
        // getSystemService taking a Class needs API 23, which the class-level TargetApi marks.
        keyguardManager = context.getSystemService(KeyguardManager.class);
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    /**
     * Creates an RSA pair under KEY_ALIAS, replacing any earlier entry with that alias, so text
     * encrypted with an earlier key can no longer be decrypted.
     */
    public static void createKey() {
        try {
            KeyPairGenerator keyPairGenerator;
            try {
                keyPairGenerator = KeyPairGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                throw new IllegalStateException(
                        "Failed to get an instance of KeyPairGenerator", e);
            }

            // The private key may only decrypt with OAEP padding and SHA-256 or SHA-512 digests.
            // Each use requires user authentication.
            keyPairGenerator.initialize(
                    new KeyGenParameterSpec.Builder(
                            KEY_ALIAS,
                            KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA256,
                                    KeyProperties.DIGEST_SHA512)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                            .setUserAuthenticationRequired(true)
                            .build());
            keyPairGenerator.generateKeyPair();
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalStateException("Failed to generate key pair", e);
        }
    }

    public static Cipher createCipher() {
        try {
            // The transformation is "RSA/ECB/OAEPWithSHA-256AndMGF1Padding", used for both
            // directions.
            return Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA + "/"
                            + KeyProperties.BLOCK_MODE_ECB + "/"
                            + "OAEPWithSHA-256"
                            + "AndMGF1"
                            + "Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new IllegalStateException("Failed to get an instance of Cipher", e);
        }
    }

    /**
     * True only when hardware is present, a secure lock screen is set and at least one fingerprint
     * is enrolled.
     */
    public boolean isFingerprintAvailable() {
        try {
            if (!fingerprintManager.isHardwareDetected()) {
                return false;
            }
            if (!keyguardManager.isKeyguardSecure()) {
                // No screen lock!
                return false;
            }
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                return false;
            }
            return true;
        } catch (SecurityException exception) {
            return false;
        }
    }

    public FingerprintManagerCompat.CryptoObject getDecryptionCrypto() {
        try {
            Cipher cipher = createCipher();
            boolean success = false;
            try {
                // Loading with null initializes the Android keystore; it must precede getKey.
                keyStore.load(null);
                PrivateKey key = (PrivateKey) keyStore.getKey(KEY_ALIAS, null);
                // The private key needs authentication, so the returned cipher can only decrypt
                // once the fingerprint prompt has succeeded with this CryptoObject.
                cipher.init(Cipher.DECRYPT_MODE, key);
                success = true;
            } catch (KeyStoreException | CertificateException
                    | UnrecoverableKeyException | IOException
                    | NoSuchAlgorithmException | InvalidKeyException e) {
            }
            return success
                    ? new FingerprintManagerCompat.CryptoObject(cipher)
                    : null;
        } catch (SecurityException exception) {
            return null;
        }
    }

    /**
     * Returns a crypto object whose cipher encrypts with the fingerprint key,
     * or {@code null} if the cipher can't be initialized.
     */
    public FingerprintManagerCompat.CryptoObject getEncryptionCrypto() {
        try {
            Cipher cipher = createCipher();
            if (!this.initEncryptCipher(cipher)) {
                return null;
            }
            return new FingerprintManagerCompat.CryptoObject(cipher);
        } catch (SecurityException exception) {
            return null;
        }
    }

    /**
     * Generates a new key pair and initializes the given cipher for encryption with its public key.
     *
     * @return {@code true} if initialization is successful, {@code false} if the key store or
     * the cipher could not be set up.
     */
    public final boolean initEncryptCipher(Cipher cipher) {
        try {
            // A new pair is created on every call, so encrypting invalidates whatever was
            // encrypted before.
            createKey();
            keyStore.load(null);
            PublicKey publicKey =
                    keyStore.getCertificate(KEY_ALIAS).getPublicKey();
            KeyFactory keyFactory = KeyFactory.getInstance(publicKey.getAlgorithm());
            // The keystore key was generated for decryption only; rebuilding it from its X.509
            // encoding gives an ordinary public key that can encrypt without keystore
            // restrictions.
            PublicKey unrestrictedPublicKey =
                    keyFactory.generatePublic(new X509EncodedKeySpec(publicKey.getEncoded()));
            // Fixes OAEP to SHA-256 with MGF1 over SHA-1; decryption must apply these same
            // parameters for the ciphertext to decrypt.
            OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            cipher.init(Cipher.ENCRYPT_MODE, unrestrictedPublicKey, spec);
        } catch (KeyStoreException | CertificateException
                | IOException | NoSuchAlgorithmException | InvalidKeyException
                | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
            return false;
        }
        return true;
    }

    /**
     * The single alias for every key this class creates and reads.
     */
    private static final String KEY_ALIAS = "KEY_ALIAS";
}
