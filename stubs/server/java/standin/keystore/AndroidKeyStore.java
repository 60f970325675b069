// Stands in for the device's AndroidKeyStore (the Android keystore's JCA provider), which Robolectric doesn't have.
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provider "AndroidKeyStore": KeyPairGenerator "EC" makes a P-256 pair with the JDK from the app's KeyGenParameterSpec
 * and keeps it under the spec's alias; KeyStore "AndroidKeyStore" loads with null and answers containsAlias,
 * deleteEntry and getKey (the private key) from the same map. The keys need no user authentication.
 */
public final class AndroidKeyStore extends Provider {
    /**
     * Entries live only in memory for the life of the JVM and are shared by every KeyStore
     * instance, unlike the device keystore, which keeps keys across process restarts.
     */
    static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "stand-in for the device's keystore");
        put("KeyPairGenerator.EC", Generator.class.getName());
        put("KeyStore.AndroidKeyStore", Keys.class.getName());
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private final KeyPairGenerator ec;
        private String alias;

        public Generator() throws NoSuchAlgorithmException {
            ec = KeyPairGenerator.getInstance("EC");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            ec.initialize(spec.getAlgorithmParameterSpec(), random);
            alias = spec.getKeystoreAlias();
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("the app initialises with a KeyGenParameterSpec");
        }

        @Override
        public KeyPair generateKeyPair() {
            KeyPair k = ec.generateKeyPair();
            KEYS.put(alias, k);
            return k;
        }
    }

    public static final class Keys extends KeyStoreSpi {
        /**
         * Returns the JDK private key, whose encoded bytes can be read, unlike the device
         * keystore, whose private keys cannot be exported.
         */
        @Override public Key engineGetKey(String alias, char[] password) { KeyPair k = KEYS.get(alias); return k == null ? null : k.getPrivate(); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        /**
         * Ignores both arguments, while the device keystore rejects a non-null stream.
         */
        @Override public void engineLoad(InputStream stream, char[] password) {}
        // not called by the app
        @Override public Certificate[] engineGetCertificateChain(String alias) { throw new UnsupportedOperationException(); }
        /**
         * Throws here and in the methods around it, while the device keystore returns a
         * self-signed certificate for each generated pair and answers aliases and size.
         */
        @Override public Certificate engineGetCertificate(String alias) { throw new UnsupportedOperationException(); }
        @Override public Date engineGetCreationDate(String alias) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public Enumeration<String> engineAliases() { throw new UnsupportedOperationException(); }
        @Override public int engineSize() { throw new UnsupportedOperationException(); }
        @Override public boolean engineIsKeyEntry(String alias) { throw new UnsupportedOperationException(); }
        @Override public boolean engineIsCertificateEntry(String alias) { throw new UnsupportedOperationException(); }
        @Override public String engineGetCertificateAlias(Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
    }
}
