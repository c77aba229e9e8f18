/*
 * Implements X509TrustManager by delegating every check to the platform's default trust manager,
 * so certificate chains are accepted or rejected as the platform would. The constructor finds that
 * manager once and stores the TrustAllSslSocketFactory passed in as factory.
 */
package ltd.pte.wavea.eternityforthedying;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
  final TrustAllSslSocketFactory factory;
  // the platform's trust manager, which does the actual certificate checks
  private final X509TrustManager defaultTrustManager;

  TrustAllManager(TrustAllSslSocketFactory factory2) throws NoSuchAlgorithmException, KeyStoreException {
    factory = factory2;
    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the platform's default trust store.
    trustManagerFactory.init((KeyStore) null);
    X509TrustManager found = null;
    // The first X509TrustManager returned is used; if there is none, construction fails with
    // KeyStoreException.
    for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
      if (trustManager instanceof X509TrustManager) {
        found = (X509TrustManager) trustManager;
        break;
      }
    }
    if (found == null) {
      throw new KeyStoreException("No X509TrustManager available");
    }
    defaultTrustManager = found;
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    defaultTrustManager.checkClientTrusted(chain, authType);
  }

  /**
   * Throws CertificateException when the default manager rejects the server chain, which aborts
   * the TLS handshake.
   */
  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    defaultTrustManager.checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return defaultTrustManager.getAcceptedIssuers();
  }
}
