/*
 * Drives the save prompt, name entry and high-score table with emulated key taps, checks the
 * static fields of DiffuserCanvas, and reloads the table through HighScoreStore to show it was
 * stored. Each test loses level 1 with a chosen score and then enters a name. The stored table
 * carries over between tests, so the run order matters: test a stores M with 50, and test b
 * expects M at rank 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The save prompt, name entry and the high-score table they write; the tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NameEntryTest {
    @Before
    public void toMainMenu() {
        Emulator.startGame();
        // When startGame leaves the game at state 1, one tap of -5 moves on to the main menu.
        if (DiffuserCanvas.state == 1) {
            Emulator.tap(-5);
        }
    }

    /** Plays level 1 from the main menu until its bomb goes off, with the given score. */
    static void failMission(int score) {
        Emulator.tap(-5);
        Emulator.tap(-5);
        Emulator.framesUntil(2, new Emulator.Condition() {
            public boolean holds() {
                return DiffuserCanvas.state == 11;
            }
        });
        Emulator.tap(-5);
        LevelController.totalScore = score;
        Emulator.framesUntil(600, new Emulator.Condition() {
            public boolean holds() {
                return LevelController.missionFailed;
            }
        });
        assertTrue(MenuTest.playing());
        Emulator.tap(-5);
        // Once the failure screen is dismissed, no sound player is left.
        assertNull(DiffuserCanvas.sound.player);
    }

    static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            Emulator.tap(keys.charAt(i));
        }
    }

    static void enter(String keys) {
        // The save prompt is state 44. Tapping -5 opens name entry (state 55). After the name, -7
        // saves and shows the table (state 4), and a second -7 leaves it.
        assertEquals(44, DiffuserCanvas.state);
        Emulator.tap(-5);
        assertEquals(55, DiffuserCanvas.state);
        type(keys);
        Emulator.tap(-7);
        assertEquals(4, DiffuserCanvas.state);
        Emulator.tap(-7);
    }

    static void assertRow(int rank, String name, int level, int score) {
        assertEquals(name, DiffuserCanvas.highScoreNames[rank]);
        assertEquals(level, DiffuserCanvas.highScoreLevels[rank]);
        assertEquals(score, DiffuserCanvas.highScoreValues[rank]);
    }

    @Test
    public void bScoresAreSavedAtTheirRankAndReadBack() {
        failMission(500);
        enter("2");
        failMission(300);
        enter("3");
        failMission(400);
        enter("4");
        // Single taps of 2, 3 and 4 give A, D and G. Rows are sorted by score: 400 goes between
        // 500 and 300, test a's 50 falls to rank 3, and the fifth row keeps the placeholder with
        // level and score 0.
        assertRow(0, "A", 1, 500);
        assertRow(1, "G", 1, 400);
        assertRow(2, "D", 1, 300);
        assertRow(3, "M", 1, 50);
        assertRow(4, "---", 0, 0);

        // Blanking entries in memory and then loading them restores them, which shows the rows
        // come from storage.
        DiffuserCanvas.highScoreNames[1] = null;
        DiffuserCanvas.highScoreValues[2] = 0;
        new HighScoreStore(TestMidlet.started.gameScreen).loadScores();
        assertRow(1, "G", 1, 400);
        assertRow(2, "D", 1, 300);

        // the save prompt: up and down wrap between Yes and No, and No returns to the menu and
        // leaves the stored table as it was
        failMission(100);
        Emulator.tap(-1);
        assertEquals(1, DiffuserCanvas.saveChoice);
        Emulator.tap(56);
        assertEquals(0, DiffuserCanvas.saveChoice);
        Emulator.tap(-2);
        Emulator.tap(-5);
        assertEquals(2, DiffuserCanvas.state);
        new HighScoreStore(TestMidlet.started.gameScreen).loadScores();
        // If 100 had been saved it would outrank 50, so M still at rank 3 shows that No stored
        // nothing.
        assertRow(3, "M", 1, 50);
        assertRow(4, "---", 0, 0);
    }

    @Test
    public void aMultiTapCyclesWithinASecondAndAnEmptyNameSavesNothing() {
        failMission(50);
        Emulator.tap(-5);
        Emulator.tap(-7);
        assertEquals(55, DiffuserCanvas.state);
        assertEquals("---", DiffuserCanvas.highScoreNames[4]);

        // Taps on one key within a second cycle through its letters, so four taps of 5 end on J.
        // Two taps of 7 add Q, and after the 1.1-second pause the next 7 starts a new letter, P.
        type("5555");
        assertEquals("J", TestMidlet.started.gameScreen.playerName);
        type("77");
        assertEquals("JQ", TestMidlet.started.gameScreen.playerName);
        Emulator.sleep(1100);
        type("7");
        assertEquals("JQP", TestMidlet.started.gameScreen.playerName);
        type("09");
        assertEquals("JQPAW", TestMidlet.started.gameScreen.playerName);
        type("8");
        // The name stops at five letters, so a sixth key adds nothing.
        assertEquals("JQPAW", TestMidlet.started.gameScreen.playerName);
        Emulator.tap(-6);
        assertEquals("", TestMidlet.started.gameScreen.playerName);
        Emulator.tap(-7);
        // A single tap of -6 cleared the whole name. Saving an empty name keeps name entry open
        // and writes no row.
        assertEquals(55, DiffuserCanvas.state);
        assertEquals("---", DiffuserCanvas.highScoreNames[0]);
        type("6");
        Emulator.tap(-7);
        assertEquals(4, DiffuserCanvas.state);
        assertRow(0, "M", 1, 50);
        Emulator.tap(-7);
    }
}
