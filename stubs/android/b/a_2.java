// Stand-in for the obfuscated sound player the game shipped with: one short sound (the typing sound) on a SoundPool.
package android.b;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

public final class a_2 {
    private final Activity activity;
    private final SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private int soundId;
    private float volume = 1.0F;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Loads the raw resource of that name as the sound to play. */
    public void a(String rawName) {
        int resId = activity.getResources().getIdentifier(rawName, "raw", activity.getPackageName());
        soundId = pool.load(activity, resId, 1);
    }

    /** Sets the volume, 0 to 1. */
    public void b(float volume) {
        this.volume = volume;
    }

    /** Resumes playing. */
    public void b() {
        pool.autoResume();
    }

    /** Pauses playing. */
    public void c() {
        pool.autoPause();
    }

    public void playSound() {
        pool.play(soundId, volume, volume, 1, 0, 1.0F);
    }
}
