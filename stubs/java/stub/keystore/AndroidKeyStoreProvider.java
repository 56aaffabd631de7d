// Stand-in for the device key store ("AndroidKeyStore" JCA provider), for local runs and tests on the
// JVM (Robolectric has none). Keys are made by the JDK's own RSA generator and kept in memory under
// their alias, so a Cipher looked up without a provider (SunJCE) works with them. Call install() once.
package stub.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidKeyStoreProvider extends Provider {
    private static final long serialVersionUID = 1L;
    public static final String NAME = "AndroidKeyStore";

    /** Shared by every KeyStore and KeyPairGenerator instance of this provider: alias -> key pair. */
    private static final Map<String, KeyPair> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the device key store");
        put("KeyStore." + NAME, Spi.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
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
        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(PublicKey k) throws SignatureException {
            if (!key.equals(k)) throw new SignatureException("Not signed by this key");
        }
        @Override public void verify(PublicKey k, String sigProvider) throws SignatureException { verify(k); }
        @Override public PublicKey getPublicKey() { return key; }
        @Override public String toString() { return "KeyCertificate[" + key.getAlgorithm() + "]"; }
    }

    public static final class Spi extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyPair kp = ENTRIES.get(alias);
            return kp == null ? null : kp.getPrivate();
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[] {c};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyPair kp = ENTRIES.get(alias);
            return kp == null ? null : new KeyCertificate(kp.getPublic());
        }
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
