/*
 * Plays one of thirteen sound effects through a single MediaPlayer held in a static field.
 * playSoundEffect does nothing unless Prefs.isSoundEnabled allows it. Otherwise it stops and
 * releases any current player, creates a new one for the effect number, and starts it. isPlaying
 * reports on whichever player exists at the moment.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundEffectPlayer {
    /**
     * Null before the first effect plays, and after an unknown number or an exception from create.
     */
    private static MediaPlayer mediaPlayer = null;

    public static boolean isPlaying() {
        boolean playing;
        // A null player counts as not playing, so this can be called before any effect has played.
        if(SoundEffectPlayer.mediaPlayer == null || !SoundEffectPlayer.mediaPlayer.isPlaying()) {
            playing = false;
        }
        else {
            playing = true;
        }

        return playing;
    }

    public static void playSoundEffect(Context context, int soundId) {
      boolean loaded = true;
      // With sound disabled nothing is touched, so a player started earlier keeps running.
      if(Prefs.isSoundEnabled(context)) {
        // Stopping and releasing first keeps at most one player alive; a new effect cuts off the
        // one before it.
        if(SoundEffectPlayer.mediaPlayer != null) {
          SoundEffectPlayer.mediaPlayer.stop();
          SoundEffectPlayer.mediaPlayer.release();
          SoundEffectPlayer.mediaPlayer = null;
        }

        // Numbers 1 to 13 select se01 to se13; for example, 4 creates a player for R.raw.se04.
        switch(soundId) {
          case 1: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se01);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 2: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se02);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 3: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se03);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 4: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se04);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 5: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se05);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 6: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se06);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 7: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se07);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 8: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se08);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 9: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se09);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 10: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se10);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 11: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se11);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 12: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se12);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          case 13: {
            try {
              SoundEffectPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.se13);
            }
            catch(Exception e) {
              loaded = false;
            }
            break;
          }
          // Any other number, such as 0 or 14, leaves the player null and skips start.
          default: {
            loaded = false;
            break;
          }
        }

        // MediaPlayer.create returns null when creation fails, so start can throw
        // NullPointerException; the empty catch absorbs it along with any state error.
        if(loaded) {
          try {
            SoundEffectPlayer.mediaPlayer.start();
          }
          catch(Exception e) {
          }
        }
      }
    }
}
