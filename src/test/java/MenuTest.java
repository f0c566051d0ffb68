/*
 * Covers the title and main menu and the screens the menu opens. Before each test the game is
 * brought to the main menu with the first item selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** The title, the main menu and the screens it opens: high scores, help and about. */
public class MenuTest {
    /**
     * From the title, one frame starts the title music and key 5 leaves it. Otherwise the previous
     * test must already have returned to the menu with selection 0.
     */
    @Before
    public void toMainMenu() {
        Emulator.startGame();
        if (DiffuserCanvas.state == 1) {
            Emulator.frame();
            assertTrue(playing());
            Emulator.tap(53);
        }
        assertEquals(2, DiffuserCanvas.state);
        assertEquals(0, DiffuserCanvas.selection);
    }

    /**
     * Music counts as playing only if a player exists and is in the STARTED state.
     */
    static boolean playing() {
        return DiffuserCanvas.sound.player != null && DiffuserCanvas.sound.player.getState() == Player.STARTED;
    }

    /** Moves the main menu's selection to the item and opens it. */
    static void open(int item) {
        // Six taps of 6 are enough to reach any of the six items.
        for (int i = 0; i < 6 && DiffuserCanvas.selection != item; i++) {
            Emulator.tap(54);
        }
        assertEquals(item, DiffuserCanvas.selection);
        Emulator.tap(-5);
    }

    @Test
    public void titleLeavesForTheMenuAndStopsItsMusic() {
        // Leaving the title frees its banner image and stops its music.
        assertNull(DiffuserCanvas.bannerImage);
        assertNull(DiffuserCanvas.sound.player);
    }

    @Test
    public void menuCyclesBothWaysAroundItsSixItems() {
        Emulator.tap(52);
        assertEquals(5, DiffuserCanvas.selection);
        Emulator.tap(-4);
        assertEquals(0, DiffuserCanvas.selection);
        for (int i = 0; i < 6; i++) {
            Emulator.tap(-4);
        }
        assertEquals(0, DiffuserCanvas.selection);
        Emulator.tap(-3);
        Emulator.tap(-3);
        assertEquals(4, DiffuserCanvas.selection);
        // Returning to item 0 keeps the next test's check of selection 0 true.
        Emulator.tap(-4);
        Emulator.tap(-4);
    }

    @Test
    public void highScoresShowTheStoreAndPlayGameMusicUntilLeft() {
        open(1);
        assertEquals(4, DiffuserCanvas.state);
        Emulator.frame();
        assertTrue(playing());
        // An empty high score slot shows "---".
        assertEquals("---", DiffuserCanvas.highScoreNames[4]);
        Emulator.tap(-5);
        // Fire keeps the table open. Only -7 leaves it, and that stops the game music.
        assertEquals(4, DiffuserCanvas.state);
        Emulator.tap(-7);
        assertEquals(2, DiffuserCanvas.state);
        assertNull(DiffuserCanvas.sound.player);
    }

    @Test
    public void helpHasFourPagesAndReturns() {
        open(3);
        assertEquals(6, DiffuserCanvas.state);
        // Paging is limited at both ends without wrapping: up stays on page 0 and five 8s stop at
        // page 3.
        Emulator.tap(-1);
        assertEquals(0, DiffuserCanvas.helpPage);
        for (int i = 0; i < 5; i++) {
            Emulator.tap(56);
        }
        assertEquals(3, DiffuserCanvas.helpPage);
        Emulator.tap(50);
        assertEquals(2, DiffuserCanvas.helpPage);
        Emulator.tap(-7);
        assertEquals(2, DiffuserCanvas.state);
        // Leaving help resets its page to 0.
        assertEquals(0, DiffuserCanvas.helpPage);
    }

    @Test
    public void aboutShowsWrappedTextAndReturns() {
        open(4);
        assertEquals(7, DiffuserCanvas.state);
        assertTrue(DiffuserCanvas.lines[0].endsWith("-1 V1.1.1 "));
        assertEquals("support@gamestudio.example  ", DiffuserCanvas.lines[3]);
        Emulator.frame();
        Emulator.tap(-7);
        assertEquals(2, DiffuserCanvas.state);
        // Leaving About releases its wrapped lines.
        assertNull(DiffuserCanvas.lines);
    }

    @Test
    public void wrappingBreaksLongTextBeforeTheScreenEdgeAndKeepsEveryWord() {
        String text = "The National Radioactive Research Facility has been sabotaged by the radical extremists who are on a suicide mission. ##Controls ";
        // wrapText returns an array padded with nulls after the last line.
        String[] lines = MenuText.wrapText(text);
        StringBuffer joined = new StringBuffer();
        int count = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                assertTrue(lines[i], DiffuserCanvas.largeFont.stringWidth(lines[i]) < DiffuserCanvas.screenWidth - 38);
                joined.append(lines[i]);
                count++;
            }
        }
        // Each word survives, and '#' marks only a line break, so "##" gives an empty line before
        // "Controls ".
        assertEquals(text.replace("#", ""), joined.toString());
        assertTrue(count > 3);
        assertEquals("", lines[count - 2]);
        assertEquals("Controls ", lines[count - 1]);
        // A short text still yields a first line.
        assertNotNull(MenuText.wrapText("Mission Failed ")[0]);
    }
}
