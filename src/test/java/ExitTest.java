/*
 * Checks that choosing exit in the main menu ends the MIDlet.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    /**
     * Waits until the emulator's current MIDlet is no longer the test's instance, then requires
     * that it has no context left.
     */
    static void assertDestroyed() {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != TestMidlet.started;
            }
        });
        assertNull(MIDletBridge.getMIDletContext(TestMidlet.started));
    }

    @Test
    public void menuExitEndsTheMidlet() {
        Emulator.startGame();
        Emulator.tap(-5);
        Emulator.tap(-3);
        Emulator.press(-5);
        assertDestroyed();
    }
}
