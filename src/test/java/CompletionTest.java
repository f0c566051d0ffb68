/*
 * Plays level 1 up to its exit and then level 3 to the end of the mission. Along the way it checks
 * the completion dialog, the unlock written to the store, the level info screen that follows, and
 * the final move to state 44.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompletionTest {
    /**
     * A dismissable dialog shows that the walk ended at the exit's completion message rather than
     * at a hint.
     */
    static void walkOut() {
        Emulator.walkRightUntilDialog();
        assertTrue(LevelController.dialogDismissable);
    }

    @Test
    public void theExitLoadsAndUnlocksTheNextLevelAndLevelThreeCompletesTheMission() throws Exception {
        Emulator.startLevel(1);
        Emulator.defuse(215, Emulator.tile(LevelController.farLayer, 1));
        Emulator.defuse(270, Emulator.tile(LevelController.farLayer, 1));
        Emulator.defuse(545, Emulator.tile(LevelController.farLayer, 0));
        assertEquals(0, LevelController.enemies.size());
        // a leap that reaches the exit's edge from further back completes the level too
        Emulator.place(640, Emulator.tile(LevelController.farLayer, 0));
        Emulator.frames(10);
        Emulator.tap(50);
        Emulator.framesUntil(10, new Emulator.Condition() {
            public boolean holds() {
                return LevelController.dialogActive;
            }
        });
        // dialogLines ends at its first null. Joining the lines up to there compares the wrapped
        // message as one string.
        String shown = "";
        for (int i = 0; LevelController.dialogLines[i] != null; i++) {
            shown += LevelController.dialogLines[i];
        }
        assertEquals("MISSION 1 COMPLETED", shown);
        Emulator.tap(-5);
        assertEquals(2, DiffuserCanvas.unlockedLevels);
        // The saved settings record now holds 2 as its unlocked count.
        assertEquals("0:3:0:2", SettingsTest.record());
        // State 11 is the info screen for level 2, the next level.
        assertEquals(11, DiffuserCanvas.state);
        assertEquals(2, LevelController.levelIndex);
        Emulator.tap(-5);

        Emulator.startLevel(3);
        Emulator.defuse(15, Emulator.tile(LevelController.farLayer, 2));
        Emulator.defuse(455, Emulator.tile(LevelController.midLayer, 6));
        Emulator.defuse(455, Emulator.tile(LevelController.midLayer, 9));
        Emulator.defuse(650, Emulator.tile(LevelController.farLayer, 5));
        // All four of level 3's bombs have to be gone before the exit completes the mission.
        assertEquals(0, LevelController.enemies.size());
        Emulator.place(690, Emulator.tile(LevelController.farLayer, 3));
        walkOut();
        Emulator.tap(-5);
        assertTrue(LevelController.missionCompleted);
        assertTrue(MenuTest.playing());
        Emulator.frames(5);
        // The five frames let the completion settle before fire moves on to state 44.
        Emulator.tap(-5);
        assertEquals(44, DiffuserCanvas.state);
    }
}
