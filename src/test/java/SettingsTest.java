/*
 * Toggles Sound and Hints on the settings screen and reads the colon-separated record the game
 * keeps. This shows that each change is written at once and that a new HighScoreStore reads it
 * back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {
    static String record() throws Exception {
        // Passing false opens the existing store without creating it, so record() fails if the
        // game has not written its settings yet.
        RecordStore store = RecordStore.openRecordStore("Diffuser60_65", false);
        String saved = new String(store.getRecord(1));
        store.closeRecordStore();
        return saved;
    }

    @Test
    public void togglesAreSavedAtOnceAndReadBackAtTheNextStart() throws Exception {
        Emulator.startGame();
        Emulator.tap(-5);
        MenuTest.open(2);
        assertEquals(5, DiffuserCanvas.state);
        assertEquals("0:3:0:1", record());

        Emulator.tap(-5);
        assertEquals(1, DiffuserCanvas.soundOff);
        assertEquals("1:3:0:1", record());
        Emulator.tap(-4);
        Emulator.tap(53);
        assertEquals(1, DiffuserCanvas.hintsOff);
        // The first field follows soundOff and the third follows hintsOff. Key 53 toggles the
        // selected item just as -5 does.
        assertEquals("1:3:1:1", record());
        Emulator.tap(-3);
        Emulator.tap(-3);
        assertEquals(2, DiffuserCanvas.selection);
        Emulator.tap(-3);
        Emulator.tap(-3);
        Emulator.tap(-3);
        // Tapping -3 moves on to item 2 and then stays there, with no wrap.
        assertEquals(2, DiffuserCanvas.selection);
        Emulator.tap(-5);
        assertEquals(2, DiffuserCanvas.state);

        // nothing plays with Sound Off
        MenuTest.open(1);
        Emulator.frame();
        assertNull(DiffuserCanvas.sound.player);
        Emulator.tap(-7);

        DiffuserCanvas.soundOff = 0;
        DiffuserCanvas.hintsOff = 0;
        // The fields are zeroed first so that only loadSettings can set them back to 1.
        HighScoreStore next = new HighScoreStore(TestMidlet.started.gameScreen);
        next.ensureSettings();
        next.loadSettings();
        assertEquals(1, DiffuserCanvas.soundOff);
        assertEquals(1, DiffuserCanvas.hintsOff);
        assertEquals(1, DiffuserCanvas.unlockedLevels);
    }
}
