/*
 * Stands in for the outside SSL pinning library's pinning trust manager (package
 * security.ssl.pinning.core), which no package registry serves: a server chain must pass the
 * platform's CA check and one of its certificates must carry a public key (SubjectPublicKeyInfo)
 * whose SHA-1 is among the pins.
 * Only TLS connections consult it; plain http never does.
 */
package security.ssl.pinning.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager {

    private final X509TrustManager systemTrustManager;
    private final Set<String> pins = new HashSet<>();
    private final long enforceUntilMillis;

    /**
     * @param pins SHA-1 hashes of SubjectPublicKeyInfo, hex encoded
     * @param enforceUntilMillis pins are enforced until this time; 0 enforces them always
     */
    public PinnedTrustManager(KeyStoreProvider keyStore, String[] pins, long enforceUntilMillis) {
        this.systemTrustManager = keyStore.getSystemTrustManager();
        for (String pin : pins) {
            this.pins.add(pin.toLowerCase(Locale.US));
        }
        this.enforceUntilMillis = enforceUntilMillis;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Client certificates are not supported");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkServerTrusted(chain, authType);
        if (enforceUntilMillis != 0 && System.currentTimeMillis() > enforceUntilMillis) {
            return;
        }
        for (X509Certificate certificate : chain) {
            if (pins.contains(spkiSha1(certificate))) {
                return;
            }
        }
        throw new CertificateException("No pinned public key in the server's certificate chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }

    private static String spkiSha1(X509Certificate certificate) throws CertificateException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate.getPublicKey().getEncoded());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        }
    }
}
