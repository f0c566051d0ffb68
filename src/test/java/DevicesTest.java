/*
 * Checks that key 0 runs a level's devices: a lift carries the player up a row, valves shut off
 * emissions, a conveyor moves and a rope lift goes down and back up. Each step places the player
 * by a device, taps 0, then steps frames until the device has stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DevicesTest {
    @Test
    public void aLiftCarriesThePlayerUpARowAndValvesStopTheirEmission() {
        Emulator.startLevel(2);
        final GameSprite lift = Emulator.tile(LevelController.midLayer, 5);
        Emulator.place(300, Emulator.tile(LevelController.midLayer, 4));
        Emulator.frame();
        // the hint beside the lift
        if (LevelController.dialogActive) {
            Emulator.tap(-5);
        }
        Emulator.tap(48);
        assertTrue(lift.moving);
        // While the lift carries the player, player.active is false until the ride ends.
        assertFalse(LevelController.player.active);
        Emulator.framesUntil(120, new Emulator.Condition() {
            public boolean holds() {
                return LevelController.player.active;
            }
        });
        assertFalse(lift.moving);
        // the lift stops at the middle row's floor
        assertTrue(Math.abs(LevelController.player.posY - (2 * 173 - 19)) < 8);
        // The lift stops at minBound, the smaller y, which is its top.
        assertEquals(lift.minBound, lift.posY);

        // 0 at its valve closes the emission below, which then no longer kills
        Projectile emission = (Projectile) LevelController.triggers.elementAt(1);
        Emulator.place(218, Emulator.tile(LevelController.farLayer, 0));
        Emulator.tap(48);
        assertFalse(emission.active);
        Emulator.untilStanding();
        // Standing 52 pixels left of the closed emission's x overlaps its hit box. The test checks
        // that overlap directly, so the player's survival comes from the closed valve and not from
        // a miss.
        Emulator.place(emission.x - 52, Emulator.tile(LevelController.farLayer, 2));
        Emulator.frames(10);
        assertTrue(LevelController.player.hitBox.intersects(emission.hitBox));
        assertFalse(LevelController.player.dying);

        // an open one kills, also a player at the near end of the steam drawn left of its nozzle
        emission = (Projectile) LevelController.triggers.elementAt(2);
        // 20 pixels left of x is still inside the steam, because it is drawn to the left of its
        // nozzle.
        Emulator.place(emission.x - 20, Emulator.tile(LevelController.midLayer, 3));
        Emulator.framesUntil(10, new Emulator.Condition() {
            public boolean holds() {
                return LevelController.player.dying;
            }
        });
    }

    @Test
    public void aConveyorMovesWhenOperated() {
        Emulator.startLevel(3);
        GameSprite conveyor = Emulator.tile(LevelController.farLayer, 7);
        Emulator.place(150, Emulator.tile(LevelController.farLayer, 2));
        Emulator.tap(48);
        assertTrue(conveyor.moving);
        // The player stays in state 12 while the conveyor runs and returns to standing (5) when it
        // stops at minBound.
        assertEquals(12, LevelController.player.state);
        Emulator.frames(30);
        assertFalse(conveyor.moving);
        assertEquals(conveyor.minBound, conveyor.posX);
        assertEquals(5, LevelController.player.state);

        // the rope lift goes down, then back up to its top bound
        final GameSprite ropeLift = Emulator.tile(LevelController.midLayer, 9);
        // The first pass sends the rope lift down and the second brings it back up, so it ends at
        // minBound.
        for (int i = 0; i < 2; i++) {
            Emulator.place(362, Emulator.tile(LevelController.midLayer, 4));
            Emulator.tap(48);
            assertTrue(ropeLift.moving);
            Emulator.framesUntil(40, new Emulator.Condition() {
                public boolean holds() {
                    return !ropeLift.moving;
                }
            });
        }
        assertEquals(ropeLift.minBound, ropeLift.posY);
    }
}
