/*
 * Runs the real GameMidlet rather than TestMidlet and checks that it shows only a form mentioning
 * the licence. It must create no canvas and no licence checker.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LicenceTest {
    @Test
    public void startAppShowsTheRefusalAndStartsNoGame() {
        Emulator.start("GameMidlet");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof GameMidlet
                        && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null;
            }
        });
        GameMidlet midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        Displayable shown = Display.getDisplay(midlet).getCurrent();
        assertTrue(shown instanceof Form);
        assertTrue(((StringItem) ((Form) shown).get(0)).getText().indexOf("licence") >= 0);
        assertNull(midlet.gameScreen);
        assertNull(midlet.licenseChecker);
        // After a pause the game state is still 0 and no level exists, so nothing started in the
        // background.
        Emulator.sleep(300);
        assertEquals(0, DiffuserCanvas.state);
        assertNull(DiffuserCanvas.level);
    }
}
