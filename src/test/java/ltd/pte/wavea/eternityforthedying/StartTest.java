package ltd.pte.wavea.eternityforthedying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void titleMenuComesUpAfterTheSplashWithContinueDisabledOnAFreshInstall() {
        host = new Host();
        TitleMenuView menu = host.game.overlayView;
        assertTrue(host.runToTitle());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(0, host.scene());
        assertFalse(menu.secondButton.enabled);
        assertEquals(View.VISIBLE, menu.thirdButton.getVisibility());
        for (int i = 0; i < host.game.rootLayout.getChildCount(); i++) {
            assertFalse(host.game.rootLayout.getChildAt(i) instanceof SplashView);
        }
    }
}
