/*
 * Leaves a level through the pause menu's exit item and checks that the MIDlet is destroyed.
 */
import org.junit.Test;

public class ExitFromPauseTest {
    @Test
    public void pauseMenuExitEndsTheMidlet() {
        Emulator.startLevel(1);
        Emulator.tap(-7);
        Emulator.tap(-3);
        Emulator.press(-5);
        ExitTest.assertDestroyed();
    }
}
