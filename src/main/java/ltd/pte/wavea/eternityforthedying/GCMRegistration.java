/*
 * Reacts to registration broadcasts by posting the registration ID and a consent flag to the push
 * server URL from resources; the reply goes to a GcmRegistrationCallback that gets this receiver
 * and the consent value.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * GCMの登録結果を受け取り、登録IDとプッシュ通知の許可をプッシュサーバーへ送る
 */
public final class GCMRegistration extends BroadcastReceiver {
	/**
	 * Stays false until init() reads whether the "GCM" log tag is loggable at debug level.
	 */
	static boolean debugMode = false;
	Context context;

	static void init() {
		debugMode = Log.isLoggable("GCM", Log.DEBUG);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context.getApplicationContext();
		// 登録の失敗はどちらでもない
		if (intent.hasExtra("error")) return;
		// 登録なら許可、登録解除なら拒否
		boolean allow = intent.hasExtra("registration_id");
		// If neither extra is present, allow is false and the ID sent is null.
		String registrationId = intent.getStringExtra(allow ? "registration_id" : "unregistered");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("registration_id", registrationId));
		params.add(new BasicNameValuePair("consent", allow ? "1" : "0"));
		HttpRequest.post(context.getString(R.string.push_server_url), params, new GcmRegistrationCallback(this, allow));
	}
}
