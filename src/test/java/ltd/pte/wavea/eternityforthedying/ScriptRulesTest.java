/*
 * Exercises the script engine directly once the title waits: flag arithmetic through single S
 * rows, if and ifn conditions, argument splitting, the row, scene and label indexes, and sprite
 * ordering.
 */
package ltd.pte.wavea.eternityforthedying;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.TreeSet;

/** The rules the script engine rests on: flags, arguments, and where a row lies in the script. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScriptRulesTest {
    private Host host;
    private EternityfortheDying game;

    @Before
    public void start() {
        host = new Host();
        game = host.game;
        host.runToTitle();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Runs one row and reads back the flag named between the "S," prefix and "=", so "S,R90=+3"
     * returns R90.
     */
    private String set(String row) {
        game.analyzeScript(row);
        return game.flags.get(row.substring(2, row.indexOf('=')));
    }

    private String row(int row) {
        return game.readScriptText(game.rowIndex[row][0], game.rowIndex[row][1]);
    }

    @Test
    public void setFlagAssignsAddsSubtractsAndMultiplies() {
        // R flags keep plain integers: 5, then +3 gives 8, -10 gives -2 and *3 gives -6.
        assertEquals("5", set("S,R90=5"));
        assertEquals("8", set("S,R90=+3"));
        assertEquals("-2", set("S,R90=-10"));
        assertEquals("-6", set("S,R90=*3"));
    }

    @Test
    public void dialFlagsStayOneDigitAndWrapAround() {
        // F flags stay one digit: 9 + 1 gives 0, 0 - 1 gives 9, 3 * 3 gives 9 and 9 * 2 gives 0.
        assertEquals("9", set("S,F90=9"));
        assertEquals("0", set("S,F90=+1"));
        assertEquals("9", set("S,F90=-1"));
        assertEquals("3", set("S,F90=3"));
        assertEquals("9", set("S,F90=*3"));
        assertEquals("0", set("S,F90=*2"));
    }

    @Test
    public void conditionsAndTheirNegationPickTheCommandsThatFollow() {
        set("S,R91=1");
        // Every condition before S must hold for the command to run; a false if skips it, while
        // ifn runs it when its condition fails.
        game.analyzeScript("if,R91=1,R92=0,S,R93=7");
        assertEquals("7", game.flags.get("R93"));
        game.analyzeScript("if,R91=2,S,R93=8");
        assertEquals("7", game.flags.get("R93"));
        game.analyzeScript("ifn,R91=2,S,R93=9");
        assertEquals("9", game.flags.get("R93"));
    }

    @Test
    public void splitArgumentsDropsTheLeadingCommaSpacesAndTheComment() {
        // The leading comma, spaces and the " / comment" tail are dropped, a lone comma gives
        // null, and in the seventh argument the slash is kept.
        assertArrayEquals(new String[] {"1", "2", "3"}, EternityfortheDying.splitArguments(",1, 2 ,3 / a comment"));
        assertNull(EternityfortheDying.splitArguments(","));
        assertArrayEquals(new String[] {"1", "2", "3", "4", "5", "6", "a/b"},
                EternityfortheDying.splitArguments("1,2,3,4,5,6,a/b"));
    }

    @Test
    public void loadScriptIndexesRowsScenesAndLabels() {
        assertEquals("N000", row(0));
        assertEquals("GC", row(1));
        assertEquals("N050", row(game.sceneRowIndex[50]));
        assertEquals("N070", row(game.sceneRowIndex[70]));
        assertEquals("g1", row(game.gLabelRows[1]));
        assertEquals("@", row(game.gLabelRows[1] + 1));
        assertEquals("g149", row(game.gLabelRows[149]));
        int last = game.gLabelRows[149];
        while (game.rowIndex[last + 1][1] > 0) last++;
        assertEquals("@", row(last));
    }

    @Test
    public void spritesOfOneLayerAndOrderAreAllKeptAndEachIsFoundInItsSet() {
        Sprite first = new Sprite(game, null, 0, 0, 1, 1, "a");
        Sprite second = new Sprite(game, null, 0, 0, 1, 1, "b");
        assertEquals(0, first.compareTo(first));
        // Two sprites of the same layer and order must still compare unequal and antisymmetric, or
        // the TreeSet would keep only one.
        assertEquals(-Integer.signum(first.compareTo(second)), Integer.signum(second.compareTo(first)));
        TreeSet<Sprite> sprites = new TreeSet<>(Arrays.asList(first, second));
        assertEquals(2, sprites.size());
        assertTrue(sprites.contains(second));
    }

    @Test
    public void sceneNumberAndGroupOfARow() {
        // A row counts in the scene whose N row comes last before it; the row after N070 is in
        // group 0, the row after g1 in group 1.
        assertEquals(0, game.getSceneNumber(3));
        assertEquals(51, game.getSceneNumber(game.sceneRowIndex[51] + 2));
        assertEquals(70, game.getSceneNumber(game.sceneRowIndex[70] + 1));
        assertEquals(0, game.getSceneGroup(game.sceneRowIndex[70] + 1));
        assertEquals(1, game.getSceneGroup(game.gLabelRows[1] + 1));
    }
}
