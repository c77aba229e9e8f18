/*
 * Holds a SoundPool and a map of its sample ids in static fields. init must run before loadSounds,
 * which otherwise fails on the null pool and map. getInstance returns one lazily made instance
 * that carries none of this state.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundPoolManager
{
	private static Context appContext;
	private static SoundPool soundPool;
	private static HashMap soundIds;
	private static SoundPoolManager instance;
	private static AudioManager audioManager;

	private SoundPoolManager()
	{
	}

	public static synchronized SoundPoolManager getInstance()
	{
		if (instance == null)
		{
			instance = new SoundPoolManager();
		}
		return instance;
	}

	public static void init(Context applicationContext)
	{
		appContext = applicationContext;
		// Up to 4 streams at once on the music stream; 0 is the sample-rate quality argument.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void loadSounds()
	{
		// Key 1 maps to the id SoundPool assigns to se02; loading completes asynchronously after
		// this call returns.
		soundIds.put(Integer.valueOf(1), soundPool.load(appContext, R.raw.se02, 1));
	}
}
