/*
 * Handles the HTTP reply to a GCM registration, acting only on status 200. On 200 it logs
 * completion, and dumps the status and headers when GCMRegistration.debugMode is set. It then
 * saves the constructor's flag as push consent through EternityfortheDying.savePushConsent. A null
 * response or any other status does nothing.
 */
package ltd.pte.wavea.eternityforthedying;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

final class GcmRegistrationCallback implements HttpRequest.Callbacks.ResponseListener
{
  final GCMRegistration registration;
	private final boolean flag;

  GcmRegistrationCallback(GCMRegistration registration, boolean flag)
	{
		this.registration = registration;
		this.flag = flag;
	}

	@Override
	public final void onResponse(HttpResponse response)
	{
		if (response != null)
		{

			switch (response.getStatusLine().getStatusCode())
			{
				case 200:
					Log.d("GCM", "gcm regstration complete");

					if (GCMRegistration.debugMode)
					{
						Log.d("GCM", "status code: " + response.getStatusLine().getStatusCode());
						Header[] headers = response.getAllHeaders();
                      for (Header header : headers)
						{
                        Log.d("GCM", header.getName() + " : " + header.getValue());
						}
					}
      EternityfortheDying.savePushConsent(registration.context, flag);
					break;
			}
		}
	}
}
