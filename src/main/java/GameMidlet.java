/*
 * Runs the game as a MIDlet: startApp hands this midlet to a LicenseChecker and calls
 * checkLicense, while the display and DiffuserCanvas fields are shared with code outside this
 * class. commandAction acts on a Back command once a name has been typed: it saves the score
 * through the canvas's static store and returns to the canvas. exitGame clears the display and
 * then notifies the platform.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The main game midlet class.
 * Responsible for starting and stopping the game.
 */
public class GameMidlet extends MIDlet implements CommandListener {
    
    //game canvas
    public DiffuserCanvas gameScreen;
    
    TextField nameField;
    /**
     * This class only ever sets it to true, so once a score is saved, later Back commands skip the
     * save.
     */
    boolean saved;

    LicenseChecker licenseChecker;
    
    //display object
    public Display display;
        
    protected final void startApp_old() {
        display = Display.getDisplay(this);
        
        gameScreen = new DiffuserCanvas(this);
        display.setCurrent(gameScreen);
    }
    
    protected final void pauseApp() {}
    
    public final void commandAction(Command c, Displayable d) {
        
        //only proceed if the back command is pressed
        if (c.getCommandType() == Command.BACK  && !saved) {
            
            //only proceed if a name has been entered
            if (nameField.getString().length()>0) {
                saved = true;
                DiffuserCanvas.level.moveScoresDown();
                // The level index is passed as highLevel, which saveScore stores in the slot's
                // third record and loadScores copies into highScoreLevels.
                DiffuserCanvas.store.saveScore( LevelController.levelIndex, LevelController.totalScore, 
                                                DiffuserCanvas.level.scoreSlot, nameField.getString() );
                DiffuserCanvas.store.loadScores();
                DiffuserCanvas.paused = false;
                DiffuserCanvas.state = 4;
                display.setCurrent(gameScreen);
            }
        }
        
        // Runs for every command, whether or not a save happened.
        System.gc();
    }
    
    protected final void destroyApp(boolean cond) {
        display.setCurrent(null);
    }
    
    public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * The platform calls startApp again on each resume, so a new LicenseChecker is created and
     * checked every time.
     */
    protected void startApp() {
        licenseChecker = new LicenseChecker(this);
        licenseChecker.checkLicense();
    }

public void destroyDrmwrapper(){
        licenseChecker = null;
    }
}
