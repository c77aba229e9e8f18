/*
 * Robolectric tests of the game's start. They cover the splash, the title menu on a fresh install,
 * the how-to-play page, and entering the first scene with sound then switched off. splash() finds
 * the SplashView among rootLayout's children, or gives null once the splash has been removed.
 */
package ltd.pte.wavea.eternityforthedying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    private SplashView splash() {
        for (int i = 0; i < host.game.rootLayout.getChildCount(); i++) {
            if (host.game.rootLayout.getChildAt(i) instanceof SplashView) return (SplashView) host.game.rootLayout.getChildAt(i);
        }
        return null;
    }

    @Test
    public void titleMenuComesUpAfterTheSplashWithContinueDisabledOnAFreshInstall() {
        host = new Host();
        Drawable portrait = splash().getBackground();
        // The splash background is in portrait, narrower than it is tall.
        assertTrue(portrait.getIntrinsicWidth() < portrait.getIntrinsicHeight());
        TitleMenuView menu = host.game.overlayView;
        assertTrue(host.runToTitle());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(0, host.scene());
        // A fresh install has nothing saved, so the continue button is disabled.
        assertFalse(menu.secondButton.enabled);
        assertEquals(View.VISIBLE, menu.thirdButton.getVisibility());
        assertNull(splash());
    }

    /** Images that a 480-pixel mdpi screen shows at their own size are not scaled, and stay drawable. */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void onAScreenThatNeedsNoScalingTheTitleHowToPlayAndTheScenesDraw() {
        host = new Host();
        TitleMenuView menu = host.game.overlayView;
        assertTrue(host.runToTitle());
        host.screenshot();
        host.tap(menu.thirdButton);
        assertTrue(host.game.howToPlayShown);
        host.screenshot();
        // Child 2 of the how-to-play view closes it and returns to the title.
        host.tap(host.game.howToPlayView.getChildAt(2));
        assertTrue(host.runToTitle());
        host.tap(menu.firstButton);
        // Taps until scene 51 is reached and the game waits for a key.
        assertTrue(host.tapUntil(240, 300, () -> host.scene() == 51 && host.game.keyWaiting));
        assertTrue(host.tapUntil(420, 780, () -> !host.game.soundEnabled));
        host.run(200);
        // Pixel (0,0) of ui_1 as decoded. It must match the screenshot at (470,790), which shows
        // the image drawn unscaled at the screen's bottom right.
        int soundOff = BitmapFactory.decodeResource(host.game.getResources(), R.drawable.ui_1).getPixel(0, 0);
        assertEquals(soundOff, host.screenshot().getPixel(470, 790));
    }
}
