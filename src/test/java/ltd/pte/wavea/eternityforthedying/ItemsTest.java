/*
 * Drives the item bar, item popup and lock puzzle through real taps on a Host, each case starting
 * from the first play scene. Because the game thread moves on its own, every step waits on a flag,
 * a hotspot or a field rather than reading state right after a tap.
 */
package ltd.pte.wavea.eternityforthedying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.TreeSet;

/** The item bar, the item popup and the text-entry puzzle, as the script sets them up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemsTest {
    private Host host;
    private EternityfortheDying game;

    @Before
    public void start() {
        host = new Host();
        game = host.game;
        host.playToFirstScene();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Copies the icon set before looping, so the scan does not walk the live set while the game
     * thread runs.
     */
    private boolean icon(String fileName) {
        for (Object sprite : new TreeSet<Object>(game.itemIcons)) {
            if (((Sprite) sprite).getFileName().equals(fileName)) return true;
        }
        return false;
    }

    /** Opens the box for the key, selects it, opens the hall's door with it and goes through to the dark room. */
    private void useTheKey() {
        // Waiting for each count in turn makes sure every tap has landed before the next one.
        for (int i = 1; i <= 3; i++) {
            final String count = Integer.toString(i);
            host.tapUntil(100, 300, () -> count.equals(game.flags.get("F1")));
        }
        // The first item slot sits at (30, 30); selecting the key there sets R3 to 1.
        host.tapUntil(30, 30, () -> "1".equals(game.flags.get("R3")));
        host.tapUntil(350, 300, () -> host.scene() == 52);
        host.tapUntil(240, 300, () -> "1".equals(game.flags.get("R9")));
        host.tapUntil(240, 300, () -> host.scene() == 53);
        host.runUntil(() -> game.hotSpots.containsKey("2") && game.keyWaiting);
    }

    /**
     * Null while the field's view is not in the window, which is how the cases see a field
     * removed.
     */
    private EditText field(int no) {
        return (EditText) game.findViewById(game.inputFieldManager.getViewId(no));
    }

    private void openTheLock() {
        host.tapUntil(240, 300, () -> game.popupShown && field(2) != null);
    }

    @Test
    public void aHeldItemIsSelectedAndOutlinedAndAUsedOneIsGreyedAndNoLongerAnswers() {
        for (int i = 1; i <= 3; i++) {
            final String count = Integer.toString(i);
            assertTrue(host.tapUntil(100, 300, () -> count.equals(game.flags.get("F1"))));
        }
        assertTrue(host.runUntil(() -> icon("item_icon_0_1")));
        assertTrue(host.tapUntil(30, 30, () -> "1".equals(game.flags.get("R3"))));
        host.run(100);
        // A red pixel at (1, 30) shows the outline of the selected first slot.
        assertEquals(Color.RED, host.screenshot().getPixel(1, 30));
        game.flags.put("R3", "16");
        host.run(100);
        // Setting R3 to 16 moves the outline; it is expected at x = itemWidth * 7, one item height
        // below the first row.
        assertEquals(Color.RED, host.screenshot().getPixel(game.itemWidth * 7, 30 + game.itemHeight));
        game.flags.put("R3", "1");
        int held = host.screenshot().getPixel(30, 30);
        host.tapUntil(350, 300, () -> host.scene() == 52);
        // Using the key on the door sets I0 to 10, deselects it (R3 = 0) and drops hit area 150.
        assertTrue(host.tapUntil(240, 300, () -> "10".equals(game.flags.get("I0"))));
        assertEquals("0", game.flags.get("R3"));
        assertFalse(game.hitAreas.containsKey("150"));
        host.run(100);
        // A used item is drawn greyed, so its red channel falls below the one captured while it
        // was held.
        assertTrue(Color.red(host.screenshot().getPixel(30, 30)) < Color.red(held));
        host.tap(30, 30);
        assertEquals("0", game.flags.get("R3"));
        // The icon follows I0: set to 7 by a script row, the slot shows item_icon_0_2.
        game.analyzeScript("S,I0=7");
        assertTrue(icon("item_icon_0_2"));
    }

    @Test
    public void thePopupAnswersOnlyItsOwnAreasShowsItsCloseButtonAndClosingRestoresTheScene() {
        useTheKey();
        openTheLock();
        // R4 is 3 while the popup is open and -1 once it is closed.
        assertEquals("3", game.flags.get("R4"));
        assertTrue(host.runUntil(() -> game.hitAreas.containsKey("104")));
        // The options button, the save button and the left edge all lie outside the popup; none
        // may answer, so no options menu appears and R1 stays 2.
        host.tap(45, 637);
        host.tap(435, 637);
        host.tap(20, 300);
        host.run(300);
        assertNull(game.optionView);
        assertEquals("2", game.flags.get("R1"));
        assertTrue(game.popupShown);
        host.tap(240, 390);
        assertTrue(host.runUntil(() -> "18".equals(game.flags.get("R1")) && game.keyWaiting));
        host.tap(340, 390);
        assertTrue(host.runUntil(() -> field(2) == null && field(1) != null && game.keyWaiting));
        host.tap(400, 190);
        assertTrue(host.runUntil(() -> !game.popupShown));
        assertEquals("-1", game.flags.get("R4"));
        assertEquals("N052", game.sceneLeft);
        assertFalse(game.hitAreas.containsKey("104"));
        // After closing, the script is back on its wait row, which jumps to g149 while R1 is 2.
        assertEquals("if,R1=2,J,g149", game.readScriptText(game.rowIndex[game.scriptRow][0],
                game.rowIndex[game.scriptRow][1]));
    }

    @Test
    public void theLockTakesTheWordAndTheNumberAndOpens() {
        useTheKey();
        assertTrue(host.runUntil(() -> field(1) != null));
        // The word field takes visible-password text, the number field only digits.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field(1).getInputType());
        field(1).setText("rain");
        openTheLock();
        assertEquals(InputType.TYPE_CLASS_NUMBER, field(2).getInputType());
        assertTrue(host.runUntil(() -> field(1).getVisibility() == View.GONE && field(2).getVisibility() == View.VISIBLE));
        // A wrong number (4) leaves R10 at 0 and keeps the lock open; refocusing the field then
        // empties it.
        field(2).setText("4");
        field(2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.tap(240, 390);
        host.run(500);
        assertEquals("0", game.flags.get("R10"));
        assertTrue(field(2) != null && game.keyWaiting);
        field(2).clearFocus();
        field(2).requestFocus();
        assertEquals("", field(2).getText().toString());
        // The right number (3) sets R10 to 1 and removes both fields.
        field(2).setText("3");
        host.tap(240, 390);
        assertTrue(host.runUntil(() -> "1".equals(game.flags.get("R10")) && field(1) == null && field(2) == null));
        host.tapUntil(240, 300, () -> !game.popupShown);
        host.tapUntil(240, 300, () -> host.scene() == 70);
    }

    @Test
    public void containsValueMatchesAnyAnswerButNotAnEmptyInput() {
        InputFieldManager fields = new InputFieldManager(game);
        fields.addField(7, ",Rain, r a i n / the word on the wall", 0);
        assertTrue(fields.containsValue(7, "Rain"));
        assertTrue(fields.containsValue(7, "rain"));
        assertFalse(fields.containsValue(7, "the"));
        // An empty input matches no answer, and a field number never added (8) matches nothing.
        assertFalse(fields.containsValue(7, ""));
        assertFalse(fields.containsValue(8, "rain"));
    }
}
