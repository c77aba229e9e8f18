/*
 * Plays the script from the title through taps on a Host and checks the game's flags, text, sprite
 * sets and sounds after each. Because the game thread runs beside the checks, anything that waits
 * on the script uses runUntil or tapUntil rather than reading state right after a tap.
 */
package ltd.pte.wavea.eternityforthedying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.TreeSet;

/** The jobs of playing the script, from the title on, as a player taps through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    private Host host;
    private EternityfortheDying game;

    @Before
    public void start() {
        host = new Host();
        game = host.game;
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Scans a copy of the sprite set for a sprite drawn from that file name.
     */
    private boolean shows(TreeSet sprites, String fileName) {
        for (Object sprite : new TreeSet<Object>(sprites)) {
            if (((Sprite) sprite).getFileName().equals(fileName)) return true;
        }
        return false;
    }

    @Test
    public void newGameHidesTheMenuAndPlaysTheOpeningIntoTheFirstScene() {
        assertTrue(host.runToTitle());
        // (240, 407) is New Game; the opening is scene 50, shown with room_0, and taps lead on to
        // scene 51 with room_1 and the save button.
        host.tap(240, 407);
        assertTrue(host.runUntil(() -> host.scene() == 50 && game.tagModifier.getText() != null));
        TitleMenuView menu = game.overlayView;
        assertTrue(host.runUntil(() -> menu.getVisibility() != View.VISIBLE || menu.firstButton.getVisibility() != View.VISIBLE));
        assertTrue(shows(game.sceneImages, "room_0"));
        assertTrue(host.tapUntil(240, 300, () -> host.scene() == 51 && game.keyWaiting));
        assertTrue(host.runUntil(() -> game.tagModifier.getText() != null));
        assertTrue(game.tagModifier.getText(), game.tagModifier.getText().startsWith("A box sits in the corner.\nSomething"));
        assertTrue(shows(game.sceneImages, "room_1"));
        assertTrue(shows(game.uiImages, "btn_save_01"));
        assertTrue(host.runUntil(() -> game.overlayView.getVisibility() == View.INVISIBLE));
    }

    @Test
    public void textTypesOutATapShowsItWholeAndTheNextClearsIt() {
        host.playToFirstScene();
        int length = game.tagModifier.getText().length();
        host.run(100);
        // After 100 ms the message is only partly typed and the typing sound has played.
        assertTrue(game.lastMessageLength > 0 && game.lastMessageLength < length);
        assertTrue(host.typed());
        // The first tap shows the whole message, the second clears it without leaving scene 51.
        host.tap(240, 520);
        assertEquals(length, game.lastMessageLength);
        assertTrue(game.tagModifier.getText() != null);
        host.tap(240, 520);
        assertNull(game.tagModifier.getText());
        assertEquals(51, host.scene());
    }

    @Test
    public void hotspotsJumpWhereTheirLabelSaysAndNavigationButtonsFollowTheWaitRow() {
        host.playToFirstScene();
        // Scene 51 shows only the right arrow; scene 52 adds the left and back buttons, and the
        // left one goes once back in 51.
        assertTrue(shows(game.uiImages, "btn_right_01"));
        assertFalse(shows(game.uiImages, "btn_left_01"));
        int row = game.scriptRow;
        host.tapUntil(240, 520, () -> game.tagModifier.getText() == null);
        // With the text cleared, a tap outside any hotspot leaves the script on its wait row.
        host.tap(240, 520);
        host.run(200);
        assertEquals(row, game.scriptRow);
        assertTrue(game.keyWaiting);
        host.tap(350, 300);
        assertTrue(host.runUntil(() -> host.scene() == 52 && game.keyWaiting));
        assertTrue(host.runUntil(() -> shows(game.uiImages, "btn_left_01") && shows(game.uiImages, "btn_back_01")));
        host.tapUntil(20, 300, () -> host.scene() == 51);
        assertTrue(host.runUntil(() -> game.keyWaiting && !shows(game.uiImages, "btn_left_01")));
    }

    @Test
    public void flagsPickTheBranchAndTheTimedLoopRunsOutOnItsOwn() {
        host.playToFirstScene();
        for (int i = 1; i <= 3; i++) {
            final String count = Integer.toString(i);
            assertTrue(host.tapUntil(100, 300, () -> count.equals(game.flags.get("F1"))));
        }
        // The third box tap sets R8 and I0 to 1 and removes hotspot 1.
        assertTrue(host.runUntil(() -> "1".equals(game.flags.get("R8")) && "1".equals(game.flags.get("I0"))));
        assertFalse(game.hotSpots.containsKey("1"));
        host.tapUntil(350, 300, () -> host.scene() == 52);
        // Before the key is used the door only answers "It will not open.".
        assertTrue(host.tapUntil(240, 300, () -> "It will not open.".equals(game.tagModifier.getText())));
        host.tapUntil(30, 30, () -> "1".equals(game.flags.get("R3")));
        assertTrue(host.tapUntil(240, 300, () -> "1".equals(game.flags.get("R9"))));
        host.tapUntil(240, 300, () -> host.scene() == 53);
        // Scene 53 starts a timed wait that ends by itself with R5 = 3 and the lock's text.
        assertTrue(host.runUntil(() -> game.timedWait));
        assertTrue(host.runUntil(() -> "3".equals(game.flags.get("R5")) && game.keyWaiting && !game.timedWait));
        assertTrue(game.tagModifier.getText().startsWith("A door with a lock."));
    }

    @Test
    public void effectsPlayWhileSoundIsOnAndTheSoundHotspotSwitchesItAndItsImage() {
        host.playToFirstScene();
        assertTrue(host.tapUntil(100, 300, () -> "1".equals(game.flags.get("F1"))));
        // A box tap plays se03 once while sound is on.
        assertEquals(1, host.played(R.raw.se03));
        assertTrue(shows(game.uiImages, "ui_0"));
        // (420, 780) toggles sound and swaps its image between ui_0 and ui_1; with sound off the
        // next box tap adds no play.
        assertTrue(host.tapUntil(420, 780, () -> !game.soundEnabled));
        assertTrue(shows(game.uiImages, "ui_1"));
        assertFalse(shows(game.uiImages, "ui_0"));
        host.tapUntil(100, 300, () -> "2".equals(game.flags.get("F1")));
        assertEquals(1, host.played(R.raw.se03));
        assertTrue(host.tapUntil(420, 780, () -> game.soundEnabled));
        assertTrue(shows(game.uiImages, "ui_0"));
    }

    @Test
    public void theEndingRemovesTheSaveButtonAndSaves() {
        host.playToFirstScene();
        // Setting R9 and R10 up front skips the key and the lock and leads straight to the ending,
        // scene 70.
        game.flags.put("R9", "1");
        game.flags.put("R10", "1");
        host.tapUntil(350, 300, () -> host.scene() == 52);
        host.tapUntil(240, 300, () -> host.scene() == 53);
        assertTrue(host.runUntil(() -> game.hotSpots.containsKey("2") && game.keyWaiting));
        host.tapUntil(240, 300, () -> host.scene() == 70);
        // The ending removes the save button and its hit area 50 and saves R24 = 1.
        assertFalse(shows(game.uiImages, "btn_save_01"));
        assertFalse(game.hitAreas.containsKey("50"));
        assertEquals("1", game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getString("R24", null));
    }
}
