/*
 * Decides whether sound effects may play, judging only by the device's ringer mode.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.media.AudioManager;

final class Prefs {
	// 端末がマナーモードでなければ効果音を鳴らす
	static boolean isSoundEnabled(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate modes both give false; only RINGER_MODE_NORMAL allows sound.
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}
}
