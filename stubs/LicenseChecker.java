import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/**
 * Stand-in for the DRM wrapper's licence check. Its licence server can't be had here, so this
 * stand-in always refuses: it shows the refusal on the display, never calls
 * GameMidlet.startApp_old(), and lets the MIDlet drop it through destroyDrmwrapper().
 */
public class LicenseChecker {
    GameMidlet midlet;

    public LicenseChecker(GameMidlet midlet) {
        this.midlet = midlet;
    }

    public void checkLicense() {
        Form refusal = new Form("Licence");
        refusal.append("The licence could not be verified, so the game cannot start.");
        Display.getDisplay(midlet).setCurrent(refusal);
        midlet.destroyDrmwrapper();
    }
}
