/*
 * Checks that three turret bullets kill the player and that hanging on an obstacle costs nothing.
 * Health is read both from the player and from the boxes drawn on screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HealthTest {
    /**
     * Counts the filled health boxes by sampling pixel colour at x 38, 46 and 54 on row 5 of a
     * screenshot.
     */
    static int boxes() {
        Image screen = Emulator.shot();
        int filled = 0;
        for (int i = 0; i < 3; i++) {
            if (Emulator.pixel(screen, 38 + 8 * i, 5) == 0xa49361) {
                filled++;
            }
        }
        return filled;
    }

    /**
     * Steps up to 200 frames until health falls to the given value.
     */
    static void waitForHit(final int healthLeft) {
        Emulator.framesUntil(200, new Emulator.Condition() {
            public boolean holds() {
                return LevelController.player.health == healthLeft;
            }
        });
    }

    @Test
    public void threeTurretBulletsKillAndAHangChangesNothing() {
        Emulator.startLevel(1);
        assertEquals(3, boxes());

        MovingTest.hangOnTheFirstObstacle();
        Emulator.frames(15);
        assertEquals(5, LevelController.player.state);
        assertEquals(3, boxes());

        // in front of the patrolling turret of the bottom row's second column
        Emulator.place(300, Emulator.tile(LevelController.farLayer, 2));
        waitForHit(2);
        assertEquals(2, boxes());
        waitForHit(1);
        assertEquals(1, boxes());
        // With one box left the player is still alive. Only reaching 0 starts dying.
        assertFalse(LevelController.player.dying);
        waitForHit(0);
        assertTrue(LevelController.player.dying);
        Emulator.framesUntil(60, new Emulator.Condition() {
            public boolean holds() {
                return LevelController.missionFailed;
            }
        });
    }
}
