/*
 * Checks level select: only unlocked levels can be chosen, keys 8 and 2 wrap around them, and a
 * choice shows the level's info before play starts on its top row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LevelSelectTest {
    @Test
    public void onlyUnlockedLevelsAreChosenAndTheChoiceShowsItsInfoThenPlay() throws Exception {
        Emulator.startGame();
        Emulator.tap(-5);
        Emulator.tap(-5);
        assertEquals(50, DiffuserCanvas.state);
        Emulator.tap(-2);
        Emulator.tap(-1);
        assertEquals(0, DiffuserCanvas.selection);

        // two levels unlocked in the store
        RecordStore store = RecordStore.openRecordStore("Diffuser60_65", false);
        store.setRecord(1, "0:3:0:2".getBytes(), 0, 7);
        store.closeRecordStore();
        DiffuserCanvas.store.loadSettings();
        Emulator.tap(56);
        assertEquals(1, DiffuserCanvas.selection);
        // With two levels, 8 from level 2 wraps back to the first and 2 wraps forward to the
        // second.
        Emulator.tap(56);
        assertEquals(0, DiffuserCanvas.selection);
        Emulator.tap(50);
        assertEquals(1, DiffuserCanvas.selection);

        Emulator.tap(-5);
        assertEquals(2, LevelController.levelIndex);
        assertEquals(11, DiffuserCanvas.state);
        // Wrapped lines keep a trailing space.
        assertEquals("Level 2 ", DiffuserCanvas.lines[0]);
        assertEquals("The Plutonium Storage ", DiffuserCanvas.lines[1]);
        Emulator.tap(-5);
        assertEquals(3, DiffuserCanvas.state);
        assertNotNull(DiffuserCanvas.walkImage);
        // Play starts on the top row's floor, 173-19 = 154.
        assertEquals(173 - 19, LevelController.player.posY);
    }
}
