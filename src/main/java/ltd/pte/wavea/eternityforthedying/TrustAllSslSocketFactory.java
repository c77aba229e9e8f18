/*
 * Adapts Apache HttpClient's SSLSocketFactory so its sockets come from a separate TLS SSLContext
 * whose only trust manager is a TrustAllManager, with the browser-compatible hostname verifier
 * set.
 */
package ltd.pte.wavea.eternityforthedying;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSslSocketFactory extends SSLSocketFactory {
  /**
   * The field initializer runs after super(keyStore) and before the rest of the constructor;
   * getInstance can throw NoSuchAlgorithmException, which the constructor declares.
   */
  private SSLContext sslContext = SSLContext.getInstance("TLS");

  public TrustAllSslSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
    super(keyStore);
    TrustManager [] trustManagers = new TrustManager[]{new TrustAllManager(this)};
    // Null key managers mean no client certificate is offered; the final null uses the default
    // source of randomness.
    this.sslContext.init(null, trustManagers, null);
    this.setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
  }

  @Override
  public final Socket createSocket() throws IOException {
    return this.sslContext.getSocketFactory().createSocket();
  }

  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    // Checks the host against the peer certificate before the socket is returned; a mismatch
    // throws an IOException.
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }
}
