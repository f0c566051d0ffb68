import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MovingTest {
    static Player player() {
        return LevelController.player;
    }

    static void hold(int key, int frames) {
        Emulator.press(key);
        Emulator.frames(frames);
        Emulator.release(key);
        Emulator.frames(5);
    }

    /** On level 1's bottom row: the hint on the way is closed, then 2 against the obstacle hangs on it. */
    static void hangOnTheFirstObstacle() {
        Emulator.walkRightUntilDialog();
        Emulator.tap(-5);
        Emulator.frames(5);
        Emulator.tap(50);
        assertEquals(2, player().state);
    }

    @Test
    public void leapWalkCrouchCrawlClimbLaddersAndPan() {
        Emulator.startLevel(1);
        Emulator.tap(50);
        assertEquals(3, player().state);
        Emulator.untilStanding();
        assertTrue(player().posX >= 15 + 80);
        assertEquals(3 * 173 - 19, player().posY);

        int x = player().posX;
        hold(52, 3);
        assertTrue(player().posX < x);
        assertEquals(0, player().subState);

        Emulator.tap(56);
        assertEquals(10, player().state);
        x = player().posX;
        Emulator.press(54);
        Emulator.frames(4);
        assertEquals(6, player().state);
        Emulator.release(54);
        Emulator.frames(5);
        assertEquals(10, player().state);
        assertTrue(player().posX > x && player().posX <= x + 30);
        Emulator.tap(50);
        assertEquals(5, player().state);

        hangOnTheFirstObstacle();
        // 8 during the climb changes nothing
        Emulator.tap(56);
        Emulator.untilStanding();
        assertEquals(3 * 173 - 19 - 70, player().posY);

        // a ladder from the bottom row up to the middle row and back down
        // (the climb goes on while the key is held, and a release pauses it)
        Emulator.place(313, Emulator.tile(LevelController.farLayer, 2));
        Emulator.press(50);
        Emulator.frames(3);
        assertEquals(4, player().state);
        Emulator.release(50);
        Emulator.frame();
        int y = player().posY;
        Emulator.frames(3);
        assertEquals(8, player().state);
        assertEquals(y, player().posY);
        Emulator.press(50);
        Emulator.untilStanding();
        Emulator.release(50);
        assertEquals(2 * 173 - 19, player().posY);
        Emulator.press(56);
        Emulator.frame();
        assertEquals(4, player().state);
        Emulator.untilStanding();
        Emulator.release(56);
        assertEquals(3 * 173 - 19, player().posY);

        // the top row's way into the second column is shut while the first bomb lies behind
        Emulator.place(200, Emulator.tile(LevelController.farLayer, 0));
        Emulator.frames(20);
        assertEquals(0, LevelController.panOffset);
        hold(54, 10);
        assertEquals(0, LevelController.layerIndex);
        assertTrue(player().posX < 240);

        // once it is defused the way opens, and crossing pans the view across
        Emulator.place(215, Emulator.tile(LevelController.farLayer, 1));
        Emulator.tap(48);
        Emulator.untilStanding();
        assertEquals(2, LevelController.enemies.size());
        Emulator.place(200, Emulator.tile(LevelController.farLayer, 0));
        Emulator.press(54);
        Emulator.framesUntil(20, new Emulator.Condition() {
            public boolean holds() {
                return LevelController.layerIndex == 1;
            }
        });
        Emulator.release(54);
        assertEquals(-16, LevelController.panOffset);
        Emulator.frames(14);
        assertEquals(-240, LevelController.panOffset);
    }

    @Test
    public void fallOffAnEdge() {
        Emulator.startLevel(2);
        Emulator.place(380, Emulator.tile(LevelController.midLayer, 3));
        assertEquals(2 * 173 - 19, player().posY);
        Emulator.press(52);
        Emulator.framesUntil(20, new Emulator.Condition() {
            public boolean holds() {
                return player().state == 7;
            }
        });
        Emulator.release(52);
        assertTrue(player().posX < 354);
        Emulator.untilStanding();
        assertTrue(player().posY > 3 * 173 - 19 - 5);

        // the view follows down and stops with the bottom row at the bottom of the screen
        Emulator.frames(60);
        assertEquals(320 - 3 * 173, LevelController.scrollY);
        assertEquals(1, LevelController.layerIndex);
        assertTrue(SceneRenderer.isOnScreen(239) && !SceneRenderer.isOnScreen(240) && !SceneRenderer.isOnScreen(0));
        assertTrue(LevelController.rectOnScreen(-10, -10, 10, 10) && !LevelController.rectOnScreen(-11, 0, 10, 10));
    }
}
