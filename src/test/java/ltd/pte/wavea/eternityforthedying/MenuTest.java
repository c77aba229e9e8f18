/*
 * Checks the title menu, saving, continuing, the options menu and How to Play by tapping a Host
 * and reading the shared preferences the game saves flags into. Each case builds a fresh Host; one
 * replaces it midway to see a saved game survive into a new activity.
 */
package ltd.pte.wavea.eternityforthedying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The title menu, saving and continuing, the options menu and How to Play. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    private Host host;

    @Before
    public void start() {
        host = new Host();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * The preferences file named after the package, where saved flags land as strings.
     */
    private SharedPreferences saved() {
        return host.game.getSharedPreferences(host.game.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void theSaveButtonSavesTheFlagsButTheSessionOnesAndPlaysItsSound() {
        host.playToFirstScene();
        // R22 is set only to show that it is not saved.
        host.game.flags.put("R22", "1");
        // (435, 637) is the save button; the wait is on R2, which holds the scene number.
        assertTrue(host.tapUntil(435, 637, () -> saved().contains("R2")));
        assertEquals("51", saved().getString("R2", null));
        assertEquals("1", saved().getString("R24", null));
        // R38 and R22 are left out of the save, and the save sound se07 plays exactly once.
        assertFalse(saved().contains("R38") || saved().contains("R22"));
        assertEquals(1, host.played(R.raw.se07));
    }

    @Test
    public void leavingAPlaySceneSavesButLeavingTheTitleDoesNot() {
        host.runToTitle();
        // Pausing on the title writes nothing, while pausing on a play scene saves R2 = 51.
        host.controller.pause().resume();
        assertTrue(saved().getAll().isEmpty());
        host.playToFirstScene();
        host.controller.pause();
        assertEquals("51", saved().getString("R2", null));
        // Resumed again so the activity is running when stop() pauses it.
        host.controller.resume();
    }

    @Test
    public void continueTakesTheSavedGameBackToItsScene() {
        host.playToFirstScene();
        host.tapUntil(350, 300, () -> host.scene() == 52);
        assertTrue(host.tapUntil(435, 637, () -> "52".equals(saved().getString("R2", null))));
        // A new Host is a new activity reading the same preferences, so the save stands in for one
        // from an earlier run.
        host.stop();
        host = new Host();
        assertTrue(host.runToTitle());
        assertTrue(host.game.overlayView.secondButton.enabled);
        // (240, 478) is the Continue button; it loads the save with R38 = 5 and returns to scene
        // 52.
        host.tap(240, 478);
        assertTrue(host.runUntil(() -> host.scene() == 52 && host.game.keyWaiting));
        assertEquals("5", host.game.flags.get("R38"));
    }

    @Test
    public void continueWithNothingSavedDoesNothing() {
        host.runToTitle();
        host.tap(240, 478);
        // With nothing saved, the game stays waiting on the title in scene 0.
        host.run(500);
        assertTrue(host.game.titleWaiting);
        assertEquals(0, host.scene());
    }

    @Test
    public void aGameIsNewUntilItsRecordPassesOneAndCanContinueOnceSaved() {
        assertTrue(EternityfortheDying.isNewGame(host.game));
        assertFalse(EternityfortheDying.allowContinueGame(host.game));
        // R88 = 1 still counts as new and blocks Continue; R88 = 2 with R24 = 1 is no longer new
        // and allows it.
        saved().edit().putString("R88", "1").putString("R24", "0").commit();
        assertTrue(EternityfortheDying.isNewGame(host.game));
        assertFalse(EternityfortheDying.allowContinueGame(host.game));
        saved().edit().putString("R88", "2").putString("R24", "1").commit();
        assertFalse(EternityfortheDying.isNewGame(host.game));
        assertTrue(EternityfortheDying.allowContinueGame(host.game));
    }

    @Test
    public void theOptionsMenuStopsHotspotsUntilResumeAndResetStartsOver() {
        host.playToFirstScene();
        // (45, 637) opens the options menu; while it shows, a tap on the right hotspot leaves the
        // scene at 51.
        assertTrue(host.tapUntil(45, 637, () -> host.game.optionView != null
                && host.game.optionView.getVisibility() == View.VISIBLE));
        ViewGroup menu = host.game.optionView;
        host.tap(350, 300);
        host.run(300);
        assertEquals(51, host.scene());
        // Child 0 resumes and hides the menu; child 1 resets, returning to the title with R8
        // cleared.
        host.tap(menu.getChildAt(0));
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertTrue(host.tapUntil(350, 300, () -> host.scene() == 52));
        host.game.flags.put("R8", "1");
        host.tapUntil(45, 637, () -> menu.getVisibility() == View.VISIBLE);
        host.tap(menu.getChildAt(1));
        assertTrue(host.runToTitle());
        assertNull(host.game.flags.get("R8"));
    }

    @Test
    public void howToPlayOpensFromTheOptionsMenuAndFromTheScript() {
        host.playToFirstScene();
        host.tapUntil(45, 637, () -> host.game.optionView != null && host.game.optionView.getVisibility() == View.VISIBLE);
        // Child 2 of the options menu opens How to Play; its own child 2 closes it back onto the
        // still visible options menu.
        host.tap(host.game.optionView.getChildAt(2));
        assertTrue(host.runUntil(() -> host.game.howToPlayShown));
        host.tap(host.game.howToPlayView.getChildAt(2));
        assertTrue(host.runUntil(() -> !host.game.howToPlayShown));
        assertEquals(View.VISIBLE, host.game.optionView.getVisibility());
        host.tap(host.game.optionView.getChildAt(0));
        host.tapUntil(350, 300, () -> host.scene() == 52);
        // (60, 170) in scene 52 is a script hotspot that opens How to Play as well.
        assertTrue(host.tapUntil(60, 170, () -> host.game.howToPlayShown));
    }

    @Test
    public void howToPlayPagesThroughFiveAndClosesBackToTheTitle() {
        host.runToTitle();
        // (240, 549) is the third title button.
        host.tap(240, 549);
        HowToPlayView view = host.game.howToPlayView;
        assertTrue(host.game.howToPlayShown);
        assertNull(android.utility.c.a("option_backBitmap"));
        Drawable background = ((ImageView) view.getChildAt(0)).getDrawable();
        assertSame(android.utility.c.a("howtoplay_backBitmap"), ((BitmapDrawable) background).getBitmap());
        host.run(300);
        ViewGroup row = (ViewGroup) view.getChildAt(3);
        View previous = row.getChildAt(0);
        View next = row.getChildAt(row.getChildCount() - 1);
        assertEquals(View.INVISIBLE, previous.getVisibility());
        // Going back from page 0 stays on page 0, and going forward from page 4 stays on 4; next
        // hides on the last page.
        HowToPlayView.showPreviousPage(view);
        assertEquals(0, view.currentPage);
        for (int page = 1; page < 5; page++) {
            host.tap(next);
            assertEquals(page, view.currentPage);
        }
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        HowToPlayView.showNextPage(view);
        assertEquals(4, view.currentPage);
        host.tap(view.getChildAt(2));
        // Closing drops the view and leaves the title waiting.
        assertTrue(host.runUntil(() -> !host.game.howToPlayShown && host.game.howToPlayView == null));
        assertTrue(host.game.titleWaiting);
    }
}
