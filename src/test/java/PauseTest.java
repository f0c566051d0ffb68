/*
 * Checks the pause menu during level 1. The right soft key or hiding the canvas pauses the game,
 * each screen opened from the menu returns to it, and Continue resumes with the player unmoved.
 * New Game leaves the pause for level select. Setup starts level 1 and holds key 54 for five
 * frames only when the state is not already 3, so later tests reuse the running level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

public class PauseTest {
    @Before
    public void play() {
        if (DiffuserCanvas.state != 3) {
            Emulator.startLevel(1);
            Emulator.press(54);
            Emulator.frames(5);
            Emulator.release(54);
            Emulator.frames(5);
        }
    }

    static void pick(int item) {
        // Each -4 tap moves the selection on. The seven-tap limit ends the loop if the item is
        // never reached, and the assert then fails.
        for (int i = 0; i < 7 && DiffuserCanvas.selection != item; i++) {
            Emulator.tap(-4);
        }
        assertEquals(item, DiffuserCanvas.selection);
        Emulator.tap(-5);
    }

    static void continueWhereItWas() {
        int x = LevelController.player.posX;
        // While paused, the title image is loaded and the walking image is released. Continuing
        // reloads the walking image, and three frames later the player is still on level 1 at the
        // same x.
        assertEquals(9, DiffuserCanvas.state);
        assertTrue(DiffuserCanvas.paused);
        assertNotNull(DiffuserCanvas.titleImage);
        assertNull(DiffuserCanvas.walkImage);
        pick(0);
        assertEquals(3, DiffuserCanvas.state);
        assertNotNull(DiffuserCanvas.walkImage);
        Emulator.frames(3);
        assertEquals(1, LevelController.levelIndex);
        assertEquals(x, LevelController.player.posX);
    }

    @Test
    public void rightSoftKeyPausesAndContinueResumes() {
        Emulator.tap(-7);
        continueWhereItWas();
    }

    @Test
    public void hidingTheCanvasPauses() {
        final Display display = Display.getDisplay(TestMidlet.started);
        display.setCurrent(new Form("call"));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return DiffuserCanvas.state == 9;
            }
        });
        display.setCurrent(TestMidlet.started.gameScreen);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Wait until the display reports the canvas as current again before picking
                // Continue.
                return display.getCurrent() == TestMidlet.started.gameScreen;
            }
        });
        continueWhereItWas();
    }

    @Test
    public void menuScreensReturnToThePauseMenu() {
        Emulator.tap(-7);
        pick(2);
        assertEquals(4, DiffuserCanvas.state);
        Emulator.tap(-7);
        pick(3);
        assertEquals(5, DiffuserCanvas.state);
        // Inside state 5, item 2 returns to the pause menu, and item 4 is then picked from there.
        pick(2);
        pick(4);
        assertEquals(6, DiffuserCanvas.state);
        Emulator.tap(-7);
        pick(5);
        assertEquals(7, DiffuserCanvas.state);
        Emulator.tap(-7);
        assertEquals(9, DiffuserCanvas.state);
        continueWhereItWas();
    }

    @Test
    public void newGameFromPauseOpensLevelSelect() {
        Emulator.tap(-7);
        pick(1);
        assertEquals(50, DiffuserCanvas.state);
        assertFalse(DiffuserCanvas.paused);
        Emulator.tap(-5);
        Emulator.tap(-5);
        assertEquals(3, DiffuserCanvas.state);
        // Level select starts a fresh level 1 with the player at x 15. The closing key hold
        // repeats the setup's, because the next test's setup skips it when the state is already 3.
        assertEquals(15, LevelController.player.posX);
        Emulator.press(54);
        Emulator.frames(5);
        Emulator.release(54);
        Emulator.frames(5);
    }
}
