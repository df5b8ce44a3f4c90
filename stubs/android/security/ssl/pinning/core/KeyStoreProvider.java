/*
 * Stands in for the outside SSL pinning library's system key store (package
 * security.ssl.pinning.core), which no package registry serves: it supplies the platform's trusted
 * CA certificates, through the platform's default X509TrustManager, to PinnedTrustManager.
 */
package security.ssl.pinning.core;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class KeyStoreProvider {

    private static KeyStoreProvider instance;

    private final X509TrustManager systemTrustManager;

    private KeyStoreProvider() throws IOException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // a null key store means the platform's own trusted CAs
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IOException("No X509 trust manager on this platform");
            }
            systemTrustManager = found;
        } catch (GeneralSecurityException e) {
            throw new IOException("System trust store unavailable", e);
        }
    }

    public static synchronized KeyStoreProvider getInstance(Context context) throws IOException {
        if (instance == null) {
            instance = new KeyStoreProvider();
        }
        return instance;
    }

    X509TrustManager getSystemTrustManager() {
        return systemTrustManager;
    }
}
