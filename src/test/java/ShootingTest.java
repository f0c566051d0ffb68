/*
 * Plays levels 1 and 3 to check turret fire. Bullets are counted by scanning
 * LevelController.triggers for kind-1 projectiles at one exact height.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ShootingTest {
    /** The turret bullets (kind 1) now flying at height y. */
    static Vector turretBullets(int y) {
        Vector found = new Vector();
        for (int i = 0; i < LevelController.triggers.size(); i++) {
            Projectile shot = (Projectile) LevelController.triggers.elementAt(i);
            // Mode, kind and height must all match, so a bullet at any other height is skipped and
            // callers pass the exact row it flies along.
            if (shot.mode == 0 && shot.kind == 1 && shot.y == y) {
                found.addElement(shot);
            }
        }
        return found;
    }

    @Test
    public void aTurretThatSeesThePlayerFiresAndABulletBlowsItUp() {
        Emulator.startLevel(1);
        final Turret turret = (Turret) LevelController.blocks.elementAt(1);
        // on the top row, the view scrolls up until it stops at its upper limit
        Emulator.place(30, Emulator.tile(LevelController.farLayer, 0));
        Emulator.framesUntil(60, new Emulator.Condition() {
            public boolean holds() {
                return LevelController.scrollY == 0;
            }
        });
        // Five more frames with scrollY still 0 show the view stays at its limit rather than
        // passing it.
        Emulator.frames(5);
        assertEquals(0, LevelController.scrollY);
        Emulator.framesUntil(60, new Emulator.Condition() {
            public boolean holds() {
                // The bullet height is 173 - 19 - 47 = 107.
                return turretBullets(173 - 19 - 47).size() > 0;
            }
        });

        Emulator.tap(53);
        // Key 53 puts the player in state 9. The turret must die within 15 frames, and six frames
        // later the score is 10.
        assertEquals(9, LevelController.player.state);
        Emulator.framesUntil(15, new Emulator.Condition() {
            public boolean holds() {
                return turret.state == Turret.DEAD;
            }
        });
        Emulator.frames(6);
        assertEquals(10, LevelController.totalScore);
    }

    @Test
    public void levelThreeCannonsFireBurstsOfThree() {
        Emulator.startLevel(3);
        Object[] loaded = {DiffuserCanvas.reactorImage, DiffuserCanvas.switchImage, DiffuserCanvas.thirdObjImage,
            DiffuserCanvas.ladderImage, DiffuserCanvas.objectImage, DiffuserCanvas.obstacleImage, DiffuserCanvas.walkImage,
            DiffuserCanvas.fireImage, DiffuserCanvas.fireFlipImage, DiffuserCanvas.jumpImage, DiffuserCanvas.enemyImage,
            DiffuserCanvas.enemyFlipImage, DiffuserCanvas.crawlImage, DiffuserCanvas.deadImage, DiffuserCanvas.levelTwoImage,
            DiffuserCanvas.commonImage, DiffuserCanvas.blastImage, DiffuserCanvas.bombImage, DiffuserCanvas.uncleImage,
            DiffuserCanvas.backgroundImage};
        // Every image this level uses must be loaded once level 3 starts.
        for (int i = 0; i < loaded.length; i++) {
            assertNotNull(loaded[i]);
        }
        final Turret cannon = (Turret) LevelController.blocks.elementAt(0);
        Emulator.framesUntil(40, new Emulator.Condition() {
            public boolean holds() {
                // Waiting for timer 34 opens the 30-frame window just before a burst, which the
                // frame <= 4 check relies on.
                return cannon.timer == 34;
            }
        });
        Vector seen = new Vector();
        for (int frame = 0; frame < 30; frame++) {
            Emulator.frame();
            // The height is 246 - 47 + 4 = 203.
            Vector flying = turretBullets(246 - 47 + 4);
            for (int i = 0; i < flying.size(); i++) {
                if (!seen.contains(flying.elementAt(i))) {
                    seen.addElement(flying.elementAt(i));
                    // Each new bullet must first appear in frames 0 to 4, and exactly three appear
                    // in 30 frames. So one burst of three is fired, with no second burst inside
                    // the window.
                    assertTrue(frame <= 4);
                }
            }
        }
        assertEquals(3, seen.size());
    }
}
