/*
 * Checks that a hint opens once on the walk, is closed only by fire and stays closed on a second
 * pass, and that with hints off nothing opens on the same walk.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HintsTest {
    @Test
    public void aHintOpensOnceClosesOnFireAndNoneShowsWithHintsOff() {
        Emulator.startLevel(1);
        MovingTest.hold(54, 20);
        assertTrue(LevelController.dialogActive);
        assertTrue(LevelController.dialogLines[0].startsWith("\"Richard, climb "));
        // Key 6 while the hint is up leaves it open.
        Emulator.tap(54);
        assertTrue(LevelController.dialogActive);
        Emulator.tap(-5);
        assertFalse(LevelController.dialogActive);
        // Walking back left and then right again does not reopen the hint already seen.
        MovingTest.hold(52, 6);
        MovingTest.hold(54, 10);
        assertFalse(LevelController.dialogActive);

        // Hints Off from the pause menu's settings, then the same level anew
        Emulator.tap(-7);
        PauseTest.pick(3);
        Emulator.tap(-4);
        Emulator.tap(-5);
        // In settings, -4 then fire switches hints off.
        assertEquals(1, DiffuserCanvas.hintsOff);
        Emulator.tap(-4);
        Emulator.tap(-5);
        assertEquals(9, DiffuserCanvas.state);
        Emulator.startLevel(1);
        MovingTest.hold(54, 20);
        assertFalse(LevelController.dialogActive);
        // Reaching past x 140 shows the walk was not stopped by any dialog.
        assertTrue(LevelController.player.posX > 140);
    }
}
