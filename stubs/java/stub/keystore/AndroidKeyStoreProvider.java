// Stand-in for the device key store ("AndroidKeyStore" JCA provider), for local runs and tests on the
// JVM (Robolectric has none). Keys are made by the JDK's own RSA generator and kept in memory under
// their alias. As on a device, a stored private key only works with this provider's cipher (which a
// Cipher looked up without a provider finds), with the device's OAEP defaults. Call install() once.
package stub.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.*;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class AndroidKeyStoreProvider extends Provider {
    private static final long serialVersionUID = 1L;
    public static final String NAME = "AndroidKeyStore";

    /** Shared by every KeyStore and KeyPairGenerator instance of this provider: alias -> key pair. */
    private static final Map<String, KeyPair> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the device key store");
        put("KeyStore." + NAME, Spi.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("Cipher." + OaepCipher.TRANSFORMATION, OaepCipher.class.getName());
        put("Cipher." + OaepCipher.TRANSFORMATION + " SupportedKeyClasses", StoreKey.class.getName());
    }

    /** Registers the provider once (at the end of the list, so it never shadows the JDK's ciphers). */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** Forgets every stored key (e.g. between tests). */
    public static void clearKeys() { ENTRIES.clear(); }

    /**
     * A plain parameter spec for JVM code without the platform's KeyGenParameterSpec. The generator
     * reads any spec through getKeystoreAlias() and getKeySize(), so the platform class works too.
     */
    public static final class AliasSpec implements AlgorithmParameterSpec {
        private final String alias; private final int keySize;
        public AliasSpec(String alias, int keySize) { this.alias = alias; this.keySize = keySize; }
        public String getKeystoreAlias() { return alias; }
        public int getKeySize() { return keySize; }
    }

    /** Minimal certificate that only carries the public key (no X.509 encoding). */
    public static final class KeyCertificate extends Certificate {
        private static final long serialVersionUID = 1L;
        private final PublicKey key;
        KeyCertificate(PublicKey key) { super("X.509"); this.key = key; }
        /**
         * Returns the public key's encoding rather than a certificate, so parsing it as X.509
         * fails here. The device key store hands out a self-signed X.509 certificate for each
         * generated key.
         */
        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(PublicKey k) throws SignatureException {
            if (!key.equals(k)) throw new SignatureException("Not signed by this key");
        }
        @Override public void verify(PublicKey k, String sigProvider) throws SignatureException { verify(k); }
        @Override public PublicKey getPublicKey() { return key; }
        @Override public String toString() { return "KeyCertificate[" + key.getAlgorithm() + "]"; }
    }

    /**
     * A private key as the device's key store hands it out: it never leaves the store, so only this
     * provider's cipher takes it (a cipher looked up without a provider lands there, as on a device).
     */
    public static final class StoreKey implements PrivateKey {
        private static final long serialVersionUID = 1L;
        private final transient PrivateKey key;
        StoreKey(PrivateKey key) { this.key = key; }
        /**
         * StoreKey does not implement RSAKey, so the modulus cannot be read from the private key,
         * unlike the RSA private keys the device key store returns.
         */
        @Override public String getAlgorithm() { return key.getAlgorithm(); }
        @Override public String getFormat() { return null; }
        @Override public byte[] getEncoded() { return null; }
    }

    /**
     * RSA/ECB/OAEPWithSHA-256AndMGF1Padding with a store key. Like the device's key store, MGF1 uses
     * SHA-1 unless the caller passes parameters (the JVM's Conscrypt would use SHA-256).
     */
    public static final class OaepCipher extends CipherSpi {
        static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
        private final Cipher cipher;

        public OaepCipher() throws GeneralSecurityException {
            cipher = Cipher.getInstance(TRANSFORMATION, "SunJCE");
        }

        private static Key unwrap(Key key) throws InvalidKeyException {
            if (!(key instanceof StoreKey)) throw new InvalidKeyException("Not a key of this key store");
            return ((StoreKey) key).key;
        }

        private static AlgorithmParameterSpec device(AlgorithmParameterSpec spec) {
            return spec != null ? spec : new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
        }

        @Override protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            // Only ECB mode with OAEPWithSHA-256AndMGF1Padding is accepted. The device key store's
            // RSA cipher also offers other paddings, such as PKCS1Padding, NoPadding and OAEP with
            // other digests.
            if (!"ECB".equalsIgnoreCase(mode)) throw new NoSuchAlgorithmException(mode);
        }
        @Override protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            if (!"OAEPWithSHA-256AndMGF1Padding".equalsIgnoreCase(padding)) throw new NoSuchPaddingException(padding);
        }
        @Override protected int engineGetBlockSize() { return cipher.getBlockSize(); }
        @Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return cipher.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }
        @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                cipher.init(opmode, unwrap(key), device(null), random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, unwrap(key), device(params), random);
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            if (params == null) engineInit(opmode, key, random); else cipher.init(opmode, unwrap(key), params, random);
        }
        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return cipher.update(input, offset, len); }
        @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException {
            return cipher.update(input, offset, len, output, outputOffset);
        }
        @Override protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(input, offset, len);
        }
        @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(input, offset, len, output, outputOffset);
        }
    }

    public static final class Spi extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyPair kp = ENTRIES.get(alias);
            return kp == null ? null : new StoreKey(kp.getPrivate());
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[] {c};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyPair kp = ENTRIES.get(alias);
            return kp == null ? null : new KeyCertificate(kp.getPublic());
        }
        /**
         * Gives the time of the call, not the time the entry was made as the device key store
         * does, so two calls for one alias differ.
         */
        @Override public Date engineGetCreationDate(String alias) { return ENTRIES.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (!(key instanceof PrivateKey) || chain == null || chain.length == 0)
                throw new KeyStoreException("Only a private key with its certificate can be stored");
            ENTRIES.put(alias, new KeyPair(chain[0].getPublicKey(), (PrivateKey) key));
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            // Trusted certificate entries are refused, and engineIsCertificateEntry is always
            // false. The device key store can hold such entries.
            throw new KeyStoreException("Certificate entries are not supported");
        }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(new ArrayList<>(ENTRIES.keySet())); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, KeyPair> e : ENTRIES.entrySet())
                if (e.getValue().getPublic().equals(cert.getPublicKey())) return e.getKey();
            return null;
        }
        /**
         * The store and load calls do nothing here. The device key store throws
         * UnsupportedOperationException from store, and its load rejects a non-null stream or a
         * parameter of a type it does not know.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineLoad(KeyStore.LoadStoreParameter param) { }
    }

    /** RSA pairs made by the JDK and stored under the spec's alias, replacing any earlier pair. */
    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;
        private SecureRandom random;

        @Override public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("This key store needs a parameter spec that names the key alias");
        }

        @Override public void initialize(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (spec == null) throw new InvalidAlgorithmParameterException("A parameter spec with a key alias is required");
            // Only the alias and the key size are read from the spec. Purposes, digests, paddings
            // and other limits in a KeyGenParameterSpec are ignored, so every key works for every
            // operation, whereas a device enforces them.
            Object a = call(spec, "getKeystoreAlias");
            if (!(a instanceof String) || ((String) a).isEmpty())
                throw new InvalidAlgorithmParameterException("Unsupported spec " + spec.getClass().getName() + ": no key alias");
            Object size = call(spec, "getKeySize");
            this.alias = (String) a;
            this.keySize = size instanceof Integer && (Integer) size > 0 ? (Integer) size : 2048;
            this.random = random;
        }

        private static Object call(Object target, String name) {
            try {
                Method m = target.getClass().getMethod(name);
                return m.invoke(target);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        @Override public KeyPair generateKeyPair() {
            if (alias == null) throw new IllegalStateException("Not initialized with a key alias");
            try {
                KeyPairGenerator jdk = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                if (random != null) jdk.initialize(keySize, random); else jdk.initialize(keySize);
                KeyPair kp = jdk.generateKeyPair();
                ENTRIES.put(alias, kp);
                return kp;
            } catch (GeneralSecurityException e) {
                throw new ProviderException("RSA key generation failed", e);
            }
        }
    }
}
