package ltd.pte.wavea.eternityforthedying;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's part, as a device plays it: the activity through its lifecycle, a surface with a canvas for the
 * GameView, the main looper and clock running beside the game thread, taps as touch events, and screenshots.
 */
final class Host implements SurfaceHolder {
    /**
     * One step of run: the test thread sleeps this long while the game thread runs, then moves the
     * main looper's clock by the same amount.
     */
    private static final int FRAME_MS = 20;
    final ActivityController<EternityfortheDying> controller;
    final EternityfortheDying game;
    private final Bitmap back;
    private final Bitmap front;
    private final List<ShadowMediaPlayer> sounds = Collections.synchronizedList(new ArrayList<>());

    Host() {
        // the device's media player plays the game's sound effects
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every player created is recorded here, which is what played counts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        controller = Robolectric.buildActivity(EternityfortheDying.class).setup().windowFocusChanged(true);
        game = controller.get();
        // Pending main-thread work runs before the decor size is read for the two bitmaps.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = game.getWindow().getDecorView();
        // The game draws into back; unlockCanvasAndPost copies it into front under the lock, and
        // screenshots read only front, so a screenshot never shows a frame half drawn.
        back = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        front = back.copy(Bitmap.Config.ARGB_8888, true);
        // the device gives the view its surface
        game.surfaceHolder = this;
        game.gameView.surfaceCreated(this);
    }

    /** Lets the game, the main looper and the clock run for that long. */
    void run(long ms) {
        // Runs in whole frames: 50 ms gives steps at 0, 20 and 40, so 60 ms in all; 0 or less runs
        // nothing.
        for (long t = 0; t < ms; t += FRAME_MS) {
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                // Keeps the interrupt set; every later sleep then returns at once, so the
                // remaining frames only move the looper.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }
    }

    /** Runs until the condition holds, for at most ten seconds. */
    boolean runUntil(java.util.function.BooleanSupplier condition) {
        // The limit counts frames of FRAME_MS, so ten seconds of game time, not of wall time.
        for (int t = 0; t < 10000 && !condition.getAsBoolean(); t += FRAME_MS) {
            run(FRAME_MS);
        }
        // Checked again so the caller learns whether the limit ran out first.
        return condition.getAsBoolean();
    }

    /** How many times the sound effect of that raw resource was played. */
    int played(int resId) {
        synchronized (sounds) {
            // Each player created for the resource counts as one play.
            return (int) sounds.stream().filter(sound -> sound.getSourceResId() == resId).count();
        }
    }

    /** Whether the typing sound was played. */
    boolean typed() {
        // Reads the private field named pool by reflection, so renaming it breaks this silently
        // until run.
        SoundPool pool = ReflectionHelpers.getField(EternityfortheDying.soundPlayer, "pool");
        return shadowOf(pool).wasResourcePlayed(R.raw.se02);
    }

    /** The scene the script is in. */
    int scene() {
        return game.getSceneNumber(game.scriptRow);
    }

    /** Taps there until the condition holds, a little apart, at most twenty times. */
    boolean tapUntil(float x, float y, java.util.function.BooleanSupplier condition) {
        // No tap if the condition already holds; 200 ms between taps lets the game answer each
        // one.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            tap(x, y);
            run(200);
        }
        return condition.getAsBoolean();
    }

    /** Runs until the title menu is up and the title scene waits. */
    boolean runToTitle() {
        TitleMenuView menu = game.overlayView;
        return runUntil(() -> menu.getVisibility() == View.VISIBLE && menu.firstButton.getVisibility() == View.VISIBLE
                && game.titleWaiting);
    }

    /** From the start, New Game and through the opening to the first play scene. */
    void playToFirstScene() {
        runToTitle();
        // 240,407 is the New Game button; taps at 240,300 then move the opening on until scene 51
        // waits for a key.
        tap(240, 407);
        tapUntil(240, 300, () -> scene() == 51 && game.keyWaiting);
    }

    /** Taps the middle of the view, where the window shows it. */
    void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A tap lands between two frames: the game thread draws and runs the script holding the surface (this). */
    void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        synchronized (this) {
            // Down and up share one down time and lie 50 ms apart, so the pair reads as a single
            // tap.
            MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
            game.dispatchTouchEvent(event);
            event.recycle();
            event = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
            game.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs what the tap posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The whole window: the surface under the views. */
    Bitmap screenshot() {
        Bitmap shot = Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Under the lock so unlockCanvasAndPost can't change front while it is copied.
        synchronized (this) {
            canvas.drawBitmap(front, 0, 0, null);
        }
        drawViews(canvas, (ViewGroup) game.findViewById(android.R.id.content));
        return shot;
    }

    void stop() {
        // The surface goes before the activity is torn down, in the order a device uses.
        game.gameView.surfaceDestroyed(this);
        controller.pause().stop().destroy();
    }

    /** Draws the views of the group that are shown, but the game's own view, whose surface is drawn already. */
    private void drawViews(Canvas canvas, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == game.gameView || child.getVisibility() != View.VISIBLE) continue;
            canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            // Walked through rather than drawn whole, so its children pass the same skip rule.
            if (child == game.rootLayout) drawViews(canvas, game.rootLayout);
            else child.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public Canvas lockCanvas() {
        // Every lock gives a canvas on the same back bitmap.
        return new Canvas(back);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored.
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        synchronized (this) {
            new Canvas(front).drawBitmap(back, 0, 0, null);
        }
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, back.getWidth(), back.getHeight());
    }

    @Override
    public Surface getSurface() {
        // There is no real Surface here; callers get null.
        return null;
    }

    @Override
    public boolean isCreating() {
        // The surface counts as made already.
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
