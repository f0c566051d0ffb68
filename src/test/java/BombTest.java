/*
 * Tests how a bomb's timer runs down, how defusing scores, and where each end of a mission leads,
 * all by driving a live level through Emulator. The tests share the static state of
 * LevelController and DiffuserCanvas, and each one starts wherever the previous one left the game.
 * Name order makes that sequence fixed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Bombs, and where the end of a mission leads; the tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BombTest {
    /**
     * Bombs still to defuse live in LevelController.enemies. A defused bomb leaves that vector, as
     * the size dropping from 3 to 2 shows, so bomb(0) then refers to the next one.
     */
    static GameSprite bomb(int index) {
        return (GameSprite) LevelController.enemies.elementAt(index);
    }

    /**
     * Steps up to 500 frames until the mission fails. Once the first bomb is dead, each distinct
     * panOffset is recorded, and Integer equality drops repeats. The caller can then count how far
     * the view moved during the explosion.
     */
    static void untilFailed(final Vector panOffsets) {
        Emulator.framesUntil(500, new Emulator.Condition() {
            public boolean holds() {
                if (bomb(0).dead && !panOffsets.contains(new Integer(LevelController.panOffset))) {
                    panOffsets.addElement(new Integer(LevelController.panOffset));
                }
                return LevelController.missionFailed;
            }
        });
    }

    @Test
    public void aBombLeftAloneExplodesAndAZeroScoreGoesToTheMenu() {
        Emulator.startLevel(1);
        Emulator.frames(100);
        // After 100 frames the first bomb's health is within 2 of 300.
        assertTrue(Math.abs(300 - bomb(0).health) <= 2);
        // timeLeft is the bomb's health as an integer percent of full. For example, health 300 out
        // of 600 gives 300*100/600 = 50.
        assertEquals(bomb(0).health * 100 / GameSprite.DEFAULT_HEALTH, LevelController.timeLeft);
        // Only the first bomb counts down, so the second still has full health.
        assertEquals(GameSprite.DEFAULT_HEALTH, bomb(1).health);
        Vector panOffsets = new Vector();
        untilFailed(panOffsets);
        // More than two offsets means the view panned while the bomb was exploding.
        assertTrue(panOffsets.size() > 2);
        assertTrue(MenuTest.playing());
        Emulator.tap(-5);
        // With no score, fire leads from the failed mission to the main menu (state 2).
        assertEquals(2, DiffuserCanvas.state);
    }

    @Test
    public void pointsStillCountingAreJudgedAtTheEndAndNotCarriedIntoANewGame() {
        Emulator.startLevel(2);
        // Defusing starts pendingScore counting. Restarting the same level must drop those points
        // rather than add them to totalScore.
        Emulator.defuse(15, Emulator.tile(LevelController.farLayer, 2));
        assertTrue(LevelController.pendingScore > 0);
        Emulator.startLevel(2);
        Emulator.frames(60);
        assertEquals(0, LevelController.totalScore);

        // an award made just before the player dies in an open emission
        Emulator.place(15, Emulator.tile(LevelController.farLayer, 2));
        // Read before the tap because the timer keeps falling. The award is 10 plus this percent.
        int percent = bomb(0).health * 100 / GameSprite.DEFAULT_HEALTH;
        Emulator.tap(48);
        Emulator.untilStanding();
        Projectile emission = (Projectile) LevelController.triggers.elementAt(2);
        // Standing 52 pixels left of the open emission's x puts the player inside it, so the
        // player dies while points are still pending.
        Emulator.place(emission.x - 52, Emulator.tile(LevelController.midLayer, 3));
        untilFailed(new Vector());
        assertTrue(LevelController.pendingScore > 0);
        Emulator.tap(-5);
        assertEquals(44, DiffuserCanvas.state);
        // The pending points were still added when the mission ended, and state 44 offers to save
        // the score.
        assertEquals(10 + percent, LevelController.totalScore);
        Emulator.startLevel(1);
        Emulator.frames(5);
        // A new game starts from zero.
        assertEquals(0, LevelController.totalScore);
    }

    @Test
    public void zeroAtTheBombDefusesItAndStartsTheNextTimer() {
        Emulator.startLevel(1);
        Emulator.frames(40);
        GameSprite first = bomb(0);
        Emulator.place(215, Emulator.tile(LevelController.farLayer, 1));
        int percent = first.health * 100 / GameSprite.DEFAULT_HEALTH;
        // Key 0 at the bomb puts the player in state 12, moves the bomb into defeated and leaves
        // two bombs.
        Emulator.tap(48);
        assertEquals(12, LevelController.player.state);
        assertEquals(2, LevelController.enemies.size());
        assertFalse(LevelController.defeated.indexOf(first) < 0);
        Emulator.frames(60);
        assertEquals(10 + percent, LevelController.totalScore);
        // The next bomb is now the first and has started ticking.
        assertTrue(bomb(0).health < GameSprite.DEFAULT_HEALTH);

        // the score makes the table, so the end of the mission offers to save it
        untilFailed(new Vector());
        Emulator.tap(-5);
        assertEquals(44, DiffuserCanvas.state);
    }
}
