/*
 * Sends a form-encoded POST on a new background thread and passes the outcome to a listener. Each
 * call builds its own DefaultHttpClient. Its scheme registry sends plain http on port 80 and https
 * on port 443 through TrustAllSslSocketFactory, built over an empty key store of the default type.
 * Parameters are URL-encoded as UTF-8. A caught exception is logged and turns into a null
 * response. The listener runs on the background thread, not the UI thread, so it must not touch
 * views directly.
 */
package ltd.pte.wavea.eternityforthedying;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.security.KeyStore;
import java.util.List;

/**
 * サーバーへのPOST (別スレッド)。https は TrustAllSslSocketFactory を通す
 */
final class HttpRequest {
	interface Callbacks {
		// 応答 (通信できなかったときは null)
		interface ResponseListener {
			/**
			 * Called on the worker thread; a null response means the request threw an Exception.
			 */
			void onResponse(HttpResponse response);
		}
	}

	/**
	 * listener must be non-null, or the worker thread fails with a NullPointerException when it
	 * reports the result.
	 */
	static void post(final String url, final List<NameValuePair> params, final Callbacks.ResponseListener listener) {
		new Thread() {
			@Override
			public void run() {
				HttpResponse response = null;
				try {
					KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
					// load(null, null) initialises the store as empty; a KeyStore that was never
					// loaded cannot be used.
					keyStore.load(null, null);
					SchemeRegistry registry = new SchemeRegistry();
					registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					registry.register(new Scheme("https", new TrustAllSslSocketFactory(keyStore), 443));
					HttpParams httpParams = new BasicHttpParams();
					DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, registry),
							httpParams);
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					response = client.execute(post);
				} catch (Exception e) {
					Log.e("HttpRequest", "POST " + url + " failed: " + e);
				}
				// Reached after success and after any caught Exception, so failure arrives as
				// null, while an HTTP error status still arrives as a non-null response.
				listener.onResponse(response);
			}
		}.start();
	}
}
