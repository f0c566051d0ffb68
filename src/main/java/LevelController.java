/*
 * Runs one mission at a time. It builds a level's objects into shared static vectors, advances and
 * paints that level each frame, and turns key presses into player actions. render is the per-frame
 * entry point: while initialize is set it calls initLevel, which raises levelIndex and refills the
 * three column layers, ladders, turrets, enemies and triggers. Later frames update sway, vertical
 * scroll and the column pan, and then renderWorld paints the scene and resolves projectile and
 * trigger contacts. Closing a dismissable dialog sets initialize again, so the next frame loads
 * the following level. Points pass from pendingScore into totalScore through drawHud, or all at
 * once through recordHighScore.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nearly all world state is static, so every instance shares one level. Only the movement flags,
 * the last direction, frame and dialog counters, the badge animation and scoreSlot belong to an
 * instance.
 */
public final class LevelController {
    /**
     * Vertical view offset. Adding it to a world y gives a screen y. render keeps it between -3 *
     * rowHeight + screenHeight and 0.
     */
    static int scrollY;
    /**
     * farLayer, midLayer and nearLayer hold the objects of columns 0, 1 and 2, as selectLayer
     * shows, and currentLayer points at the one the player stands in. triggers holds Projectile
     * objects and blocks holds Turret objects. defeated holds enemies removed by the operate key,
     * whose health bars are still painted.
     */
    static Vector currentLayer, farLayer, midLayer, nearLayer, ladders, enemies, blocks, triggers, defeated;
    /**
     * Three rectangles set by initLevel, each 100 wide and centred on a column boundary: x is k *
     * screenWidth - 50 for k from 1 to 3, so 190, 430 and 670 on a 240-wide screen. Their y and
     * height pick one row.
     */
    static Rect[] lanes  = new Rect[3];
    /**
     * Set by direction key presses and cleared by any key release. render turns them into
     * swayVelocity, which moves the player.
     */
    boolean movingLeft, movingRight;
    static Player player;
    /**
     * rowHeight is the height of one of the three rows. baseOffset is taken from a row's bottom to
     * give its floor y. layerIndex is the player's column, posX / screenWidth.
     */
    static int rowHeight, screenWidth, layerIndex, baseOffset;
    /**
     * Records the last direction or action key: 0 right, 1 left, 2 and 3 for the other two action
     * pairs. When sway has died out, render uses 1 and 0 to pick player.subState.
     */
    int lastDirection;
    /**
     * Counts playing frames. Its value mod 4 picks the step of the view shake.
     */
    int frameCounter = 0;

    /**
     * While true, the next render call builds the level instead of drawing. It starts true and is
     * set again when a dismissable dialog is closed.
     */
    static boolean initialize = true;
    /**
     * levelIndex is 0 before the first level, and initLevel raises it to 1, 2 or 3 before
     * building. totalScore is not reset between levels, so it carries across the whole run.
     */
    static int levelIndex, totalScore;
    /**
     * Either flag switches render to the end screen and changes what the fire and menu keys do in
     * handleKey.
     */
    static boolean missionFailed, missionCompleted;
    /**
     * Horizontal speed from -4 to 4. Its sign decides whether render presses the player left or
     * right that frame.
     */
    static int swayVelocity;
    static boolean dialogActive, dialogDismissable;
    static String[] dialogLines;
    /**
     * Half the height of the dialog band. It grows 2 pixels per frame up to 40, so the band opens
     * to 80 pixels over 20 frames.
     */
    int dialogScroll;
    int animTicks = 0, animStep, animCycles;
    // frame indices of the badge image, each frame is 17 pixels wide
    int[] animSequence = {0, 1, 2, 0, 3, 4, 3, 0, 4, 3, 0, 1, 2, 0, 4};
    /**
     * pendingScore holds awarded points not yet added to totalScore. drawHud moves them across at
     * 2 per frame, and recordHighScore all at once when the mission has ended.
     */
    static int pendingScore, timeLeft;
    /**
     * Set by recordHighScore and read by moveScoresDown, so recordHighScore must run first.
     */
    int scoreSlot;

    /**
     * Creates the empty containers and lane rectangles, so that later calls can clear and refill
     * them. Because the fields are static, a second constructor call replaces the world that an
     * earlier instance was using.
     */
    public LevelController() {
        scoreSlot = 0;
        player = new Player();
        farLayer = new Vector();
        midLayer = new Vector();
        nearLayer = new Vector();
        currentLayer = new Vector();
        ladders = new Vector();
        blocks = new Vector();
        triggers = new Vector();
        enemies = new Vector();
        defeated = new Vector();
        lanes[0] = new Rect();
        lanes[1] = new Rect();
        lanes[2] = new Rect();

    }

    /**
     * Called by render while initialize is set. It either ends the run after the third level or
     * advances to the next level and rebuilds everything: it resets flags and pan state, empties
     * every vector, creates a fresh Player, then builds the new level's objects and sets
     * DiffuserCanvas.lines and DiffuserCanvas.state.
     */
    private void initLevel() {
        Runtime.getRuntime().gc();
        System.gc();

        // Once level 3 is done, the next call marks the mission complete instead of building a
        // fourth level. levelIndex is held at 3, so a later call ends up here again.
        if (levelIndex >= 3) {
            completeMission();
            levelIndex = 3;
            return;
        }

        levelIndex++;

        missionCompleted = false;
        missionFailed = false;
        dialogDismissable = false;
        dialogActive = false;
        // A level is three rows of 173 pixels, 519 in all. Row k's floor sits at k * 173 - 19,
        // which gives 154, 327 and 500.
        rowHeight = 173;
        screenWidth = DiffuserCanvas.screenWidth;
        baseOffset = 19;
        // The view starts unpanned, on column 0, which matches currentLayer being set to farLayer
        // further down.
        panOffset = 0;
        swayVelocity = 0;
        movingLeft = false;
        movingRight = false;
        farLayer.removeAllElements();
        midLayer.removeAllElements();
        nearLayer.removeAllElements();
        currentLayer.removeAllElements();
        blocks.removeAllElements();
        ladders.removeAllElements();
        triggers.removeAllElements();
        enemies.removeAllElements();
        defeated.removeAllElements();
        // A new Player drops any position, health or state left from the previous level. Each case
        // sets its anchor and posY next.
        player = new Player();
        Runtime.getRuntime().gc();
        System.gc();

        // Each case fills all three column layers with their own objects, sets the player's start
        // floor, the lanes, ladders, turrets, enemies and triggers, and finally puts a title into
        // DiffuserCanvas.lines.
        switch (levelIndex) {
            case 1: //setting scroll X
                try {
                    // If the load throws, backgroundImage keeps its previous image and the level
                    // still loads.
                    DiffuserCanvas.backgroundImage = Image.createImage("/bg1.png");
                } catch (Exception e) {
                    System.out.println("error loaing imges");
                }
                // setting the initial position
                scrollY = -3 * rowHeight + DiffuserCanvas.screenHeight;//will keep the lemant in bottom of screen

                //adding 3 tiles ie platfroms for level 1
                farLayer.addElement(new GameSprite(0, rowHeight - baseOffset, 5, 3 * screenWidth));
                farLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, 3 * screenWidth));
                farLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));
                // The player starts on the bottom floor. anchor is that floor's hitBox, and posY,
                // 500, is its y.
                player.anchor = ((GameSprite) farLayer.lastElement()).hitBox;
                player.posY = 3 * rowHeight - baseOffset;

                // These objects stand 70 pixels above the bottom and middle floors of column 0.
                farLayer.addElement(new GameSprite(160, 3 * rowHeight - baseOffset - 70, 0));
                farLayer.addElement(new GameSprite(89, 2 * rowHeight - baseOffset - 70, 3));

                //middle and near layers get their own copies of the tiles, therefore we use new op for all objects
                midLayer.addElement(new GameSprite(0, rowHeight - baseOffset, 5, 3 * screenWidth));
                midLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, 3 * screenWidth));
                midLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));

                nearLayer.addElement(new GameSprite(0, rowHeight - baseOffset, 5, 3 * screenWidth));
                nearLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, 3 * screenWidth));
                nearLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));

                nearLayer.addElement(new GameSprite(600, 2 * rowHeight - baseOffset - 73, 0));
                nearLayer.addElement(new GameSprite(558, 3 * rowHeight - baseOffset - 73, 3));

                //lanes
                lanes[0].x = DiffuserCanvas.screenWidth - 50;
                // On a 240-wide screen this lane spans x 190 to 290 and covers the top row, 0 to
                // 173.
                lanes[0].y = 0;
                lanes[0].width = 100;
                lanes[0].height = rowHeight;

                lanes[1].x = 2 * DiffuserCanvas.screenWidth - 50;
                lanes[1].y = 2 * rowHeight;
                lanes[1].width = 100;
                lanes[1].height = rowHeight;

                lanes[2].x = 3 * DiffuserCanvas.screenWidth - 50;
                lanes[2].y = 0;
                lanes[2].width = 100;
                lanes[2].height = rowHeight;

                //ladders
                ladders.addElement(new GameSprite(174, 309, 2, 88));
                // Type 2 objects with a fourth value per ladder. The ladders vector is not tied to
                // a column, so renderWorld paints every ladder each frame.
                ladders.addElement(new GameSprite(14, 146, 2, 154));
                ladders.addElement(new GameSprite(436, 148, 2, 72));
                ladders.addElement(new GameSprite(303, 308, 2, 146));
                ladders.addElement(new GameSprite(676, 319, 2, 154));
                ladders.addElement(new GameSprite(500, 138, 2, 154));

                // The level starts in column 0, so the first frame's currentLayer is the column-0
                // layer.
                currentLayer = farLayer;
                //turrets of level 1

                blocks.addElement(new Turret(47, 2 * rowHeight - baseOffset, 0, 13, 68));
                blocks.addElement(new Turret(136, rowHeight - baseOffset, 0, 34, 136));
                blocks.addElement(new Turret(395, rowHeight - baseOffset, 0, 81, 204));
                blocks.addElement(new Turret(368, 2 * rowHeight - baseOffset, 0, 95, 204));
                blocks.addElement(new Turret(422, 3 * rowHeight - baseOffset, 0, 47, 136));
                blocks.addElement(new Turret(664, 3 * rowHeight - baseOffset, 0, 40, 136));
                blocks.addElement(new Turret(552, 2 * rowHeight - baseOffset, 0, 34, 136));
                blocks.addElement(new Turret(613, rowHeight - baseOffset, 0, 81, 136));

                //adding 3 enemies
                enemies.addElement(new GameSprite(200, (GameSprite) farLayer.elementAt(1), 1, 1));
                enemies.addElement(new GameSprite(263, (GameSprite) farLayer.elementAt(1), 1, 2));
                enemies.addElement(new GameSprite(536, (GameSprite) farLayer.elementAt(0), 1, 3));
                //level 1 info
                triggers.addElement(new Projectile(150, 438, 3,"\"Richard, climb over the obstacles to scale heights!\" "));
                triggers.addElement(new Projectile(177, 307, 3,"\"Go to the bomb to diffuse it before time runs out!..\" "));
                triggers.addElement(new Projectile(113, 220, 3,"\"Gun down those perpetrators before they do...!\" "));
                // Called after the anchor and posY are set, so it works from the level's start
                // position.
                player.resetState();
                DiffuserCanvas.lines = MenuText.wrapText("Level 1 #The Spent Fuel facility ");
                DiffuserCanvas.state = 11;

                break;

            case 2:
                try {
                    DiffuserCanvas.backgroundImage = Image.createImage("/bg1.png");
                } catch (Exception e) {
                    System.out.println("error loaing imges");
                }
                // setting the initial position
                scrollY = 0;

                // Here the first-row floor is 301 pixels wide (3 * 100 + 1), and the next floor on
                // that row starts at x 360, which leaves a gap between them.
                farLayer.addElement(new GameSprite(0, rowHeight - baseOffset, 5, 3 * 100 + 1));
                player.anchor = ((GameSprite) farLayer.lastElement()).hitBox;
                // The player starts on the first row here, so the view starts at the top with
                // scrollY 0.
                player.posY = rowHeight - baseOffset;

                farLayer.addElement(new GameSprite(360, rowHeight - baseOffset, 5, 364));
                // The middle row is split into floors at 0 to 291 and 354 to 718.
                farLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, 291));
                farLayer.addElement(new GameSprite(354, 2 * rowHeight - baseOffset, 5, 364));
                farLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));

                farLayer.addElement(new GameSprite(163, rowHeight - baseOffset - 34 - 34, 9));

                midLayer.addElement(new GameSprite(0, rowHeight - baseOffset, 5, 3 * 100 + 1));
                midLayer.addElement(new GameSprite(360, rowHeight - baseOffset, 5, 364));
                midLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, 291));
                midLayer.addElement(new GameSprite(354, 2 * rowHeight - baseOffset, 5, 364));
                midLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));
                // A type 6 object whose start y and last value are both 3 * 173 - 12 = 507, with 2
                // * 173 - 15 = 331 between them. The operate key starts a type 6 object and moves
                // the player's anchor onto it.
                midLayer.addElement(new GameSprite(290, 3 * rowHeight - 12, 6, 2 * rowHeight - 15, 3 * rowHeight - 12));
                midLayer.addElement(new GameSprite(421, 2 * rowHeight - baseOffset - 69, 0));

                nearLayer.addElement(new GameSprite(0, rowHeight - baseOffset, 5, 3 * 100 + 1));
                nearLayer.addElement(new GameSprite(360, rowHeight - baseOffset, 5, 364));
                nearLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, 291));
                nearLayer.addElement(new GameSprite(354, 2 * rowHeight - baseOffset, 5, 364));
                nearLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));

                nearLayer.addElement(new GameSprite(565, 2 * rowHeight - baseOffset - 34 - 34, 9));
                //triggers
                triggers.addElement(new Projectile(34, 253, 1, 1, 1));
                ((Projectile) triggers.lastElement()).anchor.x = -99;
                ((Projectile) triggers.lastElement()).anchor.y = -99;

                triggers.addElement(new Projectile(188, 269, 0, 1, 1));
                ((Projectile) triggers.lastElement()).anchor.x = 218;
                ((Projectile) triggers.lastElement()).anchor.y = 100;

                triggers.addElement(new Projectile(669, 253, 0, 1, 1));
                ((Projectile) triggers.lastElement()).anchor.x = 534;
                ((Projectile) triggers.lastElement()).anchor.y = 270;

                // This trigger keeps the anchor it was built with.
                triggers.addElement(new Projectile(304, 184, 1, 1, 2));
                //lanes
                lanes[0].x = DiffuserCanvas.screenWidth - 50;
                lanes[0].y = 2 * rowHeight;
                lanes[0].height = rowHeight;
                lanes[0].width = 100;

                lanes[1].x = 2 * DiffuserCanvas.screenWidth - 50;
                lanes[1].y = 2 * rowHeight;
                lanes[1].width = 100;
                lanes[1].height = rowHeight;

                lanes[2].x = 3 * DiffuserCanvas.screenWidth - 50;
                lanes[2].y = 0;
                lanes[2].width = 100;
                lanes[2].height = rowHeight;

                //ladders
                ladders.addElement(new GameSprite(173, 309, 2, 87));
                ladders.addElement(new GameSprite(136, 144, 2, 153));
                ladders.addElement(new GameSprite(433, 153, 2, 76));
                ladders.addElement(new GameSprite(490, 318, 2, 153));
                ladders.addElement(new GameSprite(586, 158, 2, 76));
                //blocks
                blocks.addElement(new Turret(61, 3 * rowHeight - baseOffset, 0, 61, 190));
                blocks.addElement(new Turret(422, 3 * rowHeight - baseOffset, 0, 54, 136));
                blocks.addElement(new Turret(409, rowHeight - baseOffset, 0, 54, 136));
                blocks.addElement(new Turret(627, 3 * rowHeight - baseOffset, 0, 81, 197));
                blocks.addElement(new Turret(552, rowHeight - baseOffset, 0, 40, 109));
                blocks.addElement(new Turret(654, rowHeight - baseOffset, 0, 54, 109));

                // Enemy 0 of level 2 stands on farLayer element 2, the 291-wide middle-row floor.
                // The indices follow the addElement order above, so inserting a floor earlier
                // shifts them.
                enemies.addElement(new GameSprite(13, (GameSprite) farLayer.elementAt(2), 1, 1));
                enemies.addElement(new GameSprite(261, (GameSprite) farLayer.elementAt(0), 1, 2));
                enemies.addElement(new GameSprite(691, (GameSprite) farLayer.elementAt(3), 1, 3));

                //LEVEL 2 info
                triggers.addElement(new Projectile(81, 84, 3,"\"Stop those emissions by operating the valve.. \" "));
                triggers.addElement(new Projectile(81, 307, 3,"\"Be careful general, those emissions are lethal. Crouch under them to move.\" "));
                triggers.addElement(new Projectile(306, 469, 3,"\"Get on the elevator and operate it to move up! \" "));
                triggers.addElement(new Projectile(388, 110, 3,"\"Leap over the duct to reach the bomb to diffuse it..!!\" "));

                currentLayer = farLayer;
                player.resetState();

                DiffuserCanvas.lines = MenuText.wrapText("Level 2 #The Plutonium Storage ");
                DiffuserCanvas.state = 11;

                break;

            case 3:
                try {
                    DiffuserCanvas.backgroundImage = Image.createImage("/bg3.png");
                } catch (Exception e) {
                    System.out.println("error loaing imges");
                }
                // setting the initial position
                scrollY = 0;

                // Level 3 starts the player on a 40-wide ledge at y 70, while posY is still set to
                // the first floor y, 154.
                farLayer.addElement(new GameSprite(0, 70, 5, 40));
                player.anchor = ((GameSprite) farLayer.lastElement()).hitBox;
                player.posY = rowHeight - baseOffset;

                farLayer.addElement(new GameSprite(0, 240, 5, 190));
                farLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, screenWidth));
                farLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));
                farLayer.addElement(new GameSprite(347, rowHeight - baseOffset, 5, 372));
                farLayer.addElement(new GameSprite(613, 2 * rowHeight - baseOffset, 5, 137));
                farLayer.addElement(new GameSprite(115, 118, 4));
                // For type 7 and 8 objects, the operate key tests the player against indicatorBox
                // rather than the object's own hitBox. Moving the indicator puts the switch for
                // this object at (140, 261).
                farLayer.addElement(new GameSprite(190, 430, 7, 110, 204));
                ((GameSprite) farLayer.lastElement()).indicatorBox.x = 140;
                ((GameSprite) farLayer.lastElement()).indicatorBox.y = 261;

                midLayer.addElement(new GameSprite(0, 70, 5, 40));
                midLayer.addElement(new GameSprite(0, 240, 5, 190));
                midLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, screenWidth));
                midLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));
                midLayer.addElement(new GameSprite(347, rowHeight - baseOffset, 5, 372));
                midLayer.addElement(new GameSprite(613, 2 * rowHeight - baseOffset, 5, 137));

                midLayer.addElement(new GameSprite(338, 327, 10));
                // Another type 6 object, this time starting at y 507 with the values 158 and 338.
                midLayer.addElement(new GameSprite(238, 3 * rowHeight - 12, 6, rowHeight - 15, 2 * rowHeight - 8));

                midLayer.addElement(new GameSprite(368, 192, 4));
                // A type 8 object whose switch is at (351, 86). lineTop is also set, to 184.
                midLayer.addElement(new GameSprite(436, 196, 8, 193, 258));
                ((GameSprite) midLayer.lastElement()).indicatorBox.x = 351;
                ((GameSprite) midLayer.lastElement()).indicatorBox.y = 86;
                ((GameSprite) midLayer.lastElement()).lineTop = 184;

                nearLayer.addElement(new GameSprite(0, 70, 5, 40));
                nearLayer.addElement(new GameSprite(0, 240, 5, 190));
                nearLayer.addElement(new GameSprite(0, 2 * rowHeight - baseOffset, 5, screenWidth));
                nearLayer.addElement(new GameSprite(0, 3 * rowHeight - baseOffset, 5, 3 * screenWidth));
                nearLayer.addElement(new GameSprite(347, rowHeight - baseOffset, 5, 372));
                nearLayer.addElement(new GameSprite(613, 2 * rowHeight - baseOffset, 5, 137));
                nearLayer.addElement(new GameSprite(338, 327, 10));
                nearLayer.addElement(new GameSprite(586, 76, 7, 545, 627));
                ((GameSprite) nearLayer.lastElement()).indicatorBox.x = 518;
                ((GameSprite) nearLayer.lastElement()).indicatorBox.y = 76;
                nearLayer.addElement(new GameSprite(538, 212, 8, 193, 269));
                ((GameSprite) nearLayer.lastElement()).indicatorBox.x = 654;
                ((GameSprite) nearLayer.lastElement()).indicatorBox.y = 18;
                ((GameSprite) nearLayer.lastElement()).lineTop = 184;
                //triggers
                triggers.addElement(new Projectile(200, 150, 1, 1, 2));
                triggers.addElement(new Projectile(37, 80, 1, 1, 2));
                triggers.addElement(new Projectile(328, 360, 1, 1, 2));
                triggers.addElement(new Projectile(545, 361, 1, 1, 2));

                //turrets
                blocks.addElement(new Turret(13, 246, 1, 1));
                blocks.addElement(new Turret(13, 3 * rowHeight - baseOffset, 1, 1));
                blocks.addElement(new Turret(668, rowHeight - baseOffset, 1, 0));
                blocks.addElement(new Turret(61, 2 * rowHeight - baseOffset, 0, 61, 136));
                blocks.addElement(new Turret(422, 2 * rowHeight - baseOffset, 0, 34, 136));
                blocks.addElement(new Turret(381, rowHeight - baseOffset, 0, 40, 204));
                blocks.addElement(new Turret(531, rowHeight - baseOffset, 0, 40, 136));
                blocks.addElement(new Turret(698, rowHeight - baseOffset, 0, 27, 240));
                blocks.addElement(new Turret(709, 2 * rowHeight - baseOffset, 0, 54, 218));
                blocks.addElement(new Turret(709, 2 * rowHeight - baseOffset, 0, 20, 218));
                blocks.addElement(new Turret(620, 3 * rowHeight - baseOffset, 0, 88, 136));

                lanes[0].x = DiffuserCanvas.screenWidth - 50;
                lanes[0].y = 2 * rowHeight;
                lanes[0].height = rowHeight;
                lanes[0].width = 100;

                lanes[1].x = 2 * DiffuserCanvas.screenWidth - 50;
                lanes[1].y = 0;
                lanes[1].width = 100;
                lanes[1].height = rowHeight;

                lanes[2].x = 3 * DiffuserCanvas.screenWidth - 50;
                lanes[2].y = 2 * rowHeight;
                lanes[2].width = 100;
                lanes[2].height = rowHeight;

                //ladders
                ladders.addElement(new GameSprite(109, 309, 2, 87));
                ladders.addElement(new GameSprite(676, 318, 2, 92));
                ladders.addElement(new GameSprite(490, 130, 2, 153));

                // Set before the enemies below. Their floors come from explicit layers, so
                // currentLayer is not what they read.
                currentLayer = farLayer;
                //enemies
                enemies.addElement(new GameSprite(1, (GameSprite) farLayer.elementAt(2), 1, 1));
                enemies.addElement(new GameSprite(450, (GameSprite) midLayer.elementAt(6), 1, 2));
                enemies.addElement(new GameSprite(450, (GameSprite) midLayer.elementAt(9), 1, 3));
                enemies.addElement(new GameSprite(640, (GameSprite) farLayer.elementAt(5), 1, 4));
                //level 3 info
                triggers.addElement(new Projectile(109, 307, 3,"\"Mr Franklyn, get those conveyors to work as per your needs.  \" "));
                player.resetState();

                DiffuserCanvas.lines = MenuText.wrapText("Level 3 #The  Reactor ");
                DiffuserCanvas.state = 11;
                break;
        }
        // Runs after all level images and objects are created, following the earlier run after the
        // old level's objects were dropped.
        Runtime.getRuntime().gc();
        System.gc();

    }
    /**
     * Horizontal view offset. render moves it toward -layerIndex * screenWidth, and the shake
     * nudges it around that value.
     */
    static int panOffset;

    /**
     * Called once per frame. The first call after initialize only builds the level. After a
     * mission ends it draws the end screen. Otherwise it updates movement, scroll, column and pan,
     * lets the front enemy run, and paints the world.
     */
    public final void render(Graphics g) {

        if (initialize) {
            try {
                // If initLevel throws, a message is printed and initialize is still cleared, so
                // the following frames draw whatever was built.
                initLevel();
            } catch (Exception e) {
                System.out.println("error in initialize");

            }

            initialize = false;
        } else {

            // End screen: a black screen with a grey frame. Parts of winTextImage show through
            // clip windows 17 pixels high at y 153.
            if (missionFailed || missionCompleted) {
                g.setColor(0);
                g.fillRect(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
                g.setColor(50, 50, 50);
                g.drawRect(10, 10, DiffuserCanvas.screenWidth - 20, DiffuserCanvas.screenHeight - 20);
                g.setColor(255, 255, 255);
                g.drawString("Press Joystick", DiffuserCanvas.screenWidth / 2, DiffuserCanvas.screenHeight - 28, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                if (missionFailed) {
                    g.setClip(60, 153, 118, 17);
                    g.drawImage(DiffuserCanvas.winTextImage, 60, 153, Graphics.TOP | Graphics.LEFT);
                }
                if (missionCompleted) {
                    // Completion shows two strips. The second is drawn at x -14 and clipped to x
                    // 108 to 188, so it shows image columns 122 to 202.
                    g.setClip(40, 153, 58, 17);
                    g.drawImage(DiffuserCanvas.winTextImage, 40, 153, Graphics.TOP | Graphics.LEFT);
                    g.setClip(108, 153, 80, 17);
                    g.drawImage(DiffuserCanvas.winTextImage, -14, 153, Graphics.TOP | Graphics.LEFT);
                }

            } else {
                // player.deathOver ends the level as failed.
                if (player.deathOver) {
                    failMission();
                }

                // Counted only on playing frames, so the shake phase does not advance on the end
                // screen.
                frameCounter++;

                // Holding a direction changes sway by 1 per frame, and passing 2 jumps to 4. From
                // rest, left gives -1, -2, then -3, which becomes -4 on the third frame.
                if (movingLeft) {
                    swayVelocity--;

                    if (swayVelocity < -2) {
                        swayVelocity = -4;
                    }

                } else if (movingRight) {
                    swayVelocity++;

                    if (swayVelocity > 2) {
                        swayVelocity = 4;
                    }
                } else {
                    // With no direction held, sway drops by 1 per frame toward 0. Only at 0 are
                    // the flags cleared, the facing picked from lastDirection, and settle called,
                    // which repeats on every idle frame.
                    if (swayVelocity < 0) {
                        swayVelocity++;
                    } else if (swayVelocity > 0) {
                        swayVelocity--;

                    } else {
                        movingLeft = false;
                        movingRight = false;
                        if (lastDirection == 1) {
                            player.subState = 0;
                        } else if (lastDirection == 0) {
                            player.subState = 1;
                        }
                        player.settle();
                    }
                }

                // The player is pushed on every frame that sway is nonzero, including while it is
                // dying out, so the player glides a few frames after release.
                if (swayVelocity < 0) {
                    player.pressLeft();
                }
                if (swayVelocity > 0) {
                    player.pressRight();
                }
                // scroll vertically to keep the player around the middle of the screen
                if (scrollY + player.hitBox.y <= DiffuserCanvas.screenHeight / 2) {
                    // Both scroll checks run in the same frame, and the second sees the first's
                    // change. With a 320-high screen and the player at screen y 158, the first
                    // adds 4 to give 162, and the second then takes 4 back, so the view holds
                    // still near the middle.
                    scrollY += 4;
                    // scrollY never rises above 0, so the view stops at the top row.
                    if (scrollY >= 0) {
                        scrollY = 0;
                    }
                }

                if (scrollY + player.hitBox.y > DiffuserCanvas.screenHeight / 2) {
                    scrollY -= 4;
                    // scrollY never drops below -3 * rowHeight + screenHeight, which keeps the
                    // bottom of the third row at the bottom of the screen. On a 320-high screen
                    // this is -199.
                    if (scrollY <= -3 * rowHeight + DiffuserCanvas.screenHeight) {

                        scrollY = -3 * rowHeight + DiffuserCanvas.screenHeight;
                    }
                }
                // On a 240-wide screen, posX 250 gives column 1.
                layerIndex = player.posX / screenWidth;

                // Runs before the pan step below and before the operate key's next scan, so both
                // see the player's current column.
                selectLayer();

                boolean panning = false;
                // panOffset slides 16 pixels a frame toward -layerIndex * screenWidth. On a
                // 240-wide screen it goes from 0 to -240 in 15 frames. While it is still moving,
                // panning is set so that neighbouring columns get painted too.
                if (layerIndex * screenWidth + panOffset != 0) {
                    if (layerIndex * screenWidth + panOffset > 0) {
                        panOffset -= 16;
                    }
                    if (layerIndex * screenWidth + panOffset < 0) {
                        panOffset += 16;
                    }
                    panning = true;
                }

                // Only enemies.elementAt(0) is engaged. Once it is dead the view shakes, and once
                // it is finished the mission fails.
                if (enemies.size() > 0) {
                    ((GameSprite) enemies.elementAt(0)).engaged = true;
                    if (((GameSprite) enemies.elementAt(0)).dead) {
                        // shake the view
                        if (frameCounter % 4 == 0) {
                            // The four shake steps add -4, +2, -2 and +4, a net 0, so the view
                            // returns to its pan offset every four frames.
                            panOffset -= 4;
                        } else if (frameCounter % 4 == 1) {
                            panOffset += 2;
                        } else if (frameCounter % 4 == 2) {
                            panOffset -= 2;
                        } else if (frameCounter % 4 == 3) {
                            panOffset += 4;
                        }
                        if (((GameSprite) enemies.elementAt(0)).finished) {
                            failMission();
                        }
                    }
                }

                // Paints the scene and resolves contacts before the extra column painting below.
                renderWorld(g);

                // While panning, every column whose span at panOffset + k * screenWidth has a
                // point 2 pixels inside its left or right edge that SceneRenderer.isOnScreen
                // accepts is painted after the world. With width 240 and panOffset -120, column 0
                // spans -120 to 120 and column 1 spans 120 to 360, so both are tested.
                if (panning) {//only the layers needed
                    int loc;
                    if (SceneRenderer.isOnScreen((loc = panOffset + (0) * DiffuserCanvas.screenWidth) + 2) || SceneRenderer.isOnScreen(loc + DiffuserCanvas.screenWidth - 2)) {
                        for (int i = 0; i < farLayer.size(); i++) {
                            ((GameSprite) farLayer.elementAt(i)).paint(g);
                        }
                    }
                    if (SceneRenderer.isOnScreen((loc = panOffset + (1) * DiffuserCanvas.screenWidth) + 2) || SceneRenderer.isOnScreen(loc + DiffuserCanvas.screenWidth - 2)) {
                        for (int i = 0; i < midLayer.size(); i++) {
                            ((GameSprite) midLayer.elementAt(i)).paint(g);
                        }
                    }
                    if (SceneRenderer.isOnScreen((loc = panOffset + (2) * DiffuserCanvas.screenWidth) + 2) || SceneRenderer.isOnScreen(loc + DiffuserCanvas.screenWidth - 2)) {
                        for (int i = 0; i < nearLayer.size(); i++) {
                            ((GameSprite) nearLayer.elementAt(i)).paint(g);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys act only while the mission has ended or player.state is not 11. An open dialog takes
     * every key first, and the other branch maps key codes to pause, movement, actions and the
     * end-of-mission flow.
     */
    public final void handleKey(int key) {

        if (missionFailed || missionCompleted || player.state != 11) {
            if (dialogActive) {
                // Only the three confirm codes close a dialog. A dismissable one also makes the
                // next frame load the next level.
                if (key == -6 || key == -5 || key == 53) {
                    if (dialogDismissable) {
                        initialize = true;
                        // Unlock progress is raised to the next level, capped at 3, and saved only
                        // when it grows. Finishing level 2 with 2 unlocked saves 3, while
                        // replaying level 1 with 3 unlocked saves nothing.
                        if (DiffuserCanvas.unlockedLevels <= levelIndex) {
                            DiffuserCanvas.unlockedLevels = levelIndex + 1;
                            if (DiffuserCanvas.unlockedLevels > 3) {
                                DiffuserCanvas.unlockedLevels = 3;
                            }
                            DiffuserCanvas.store.saveSettings();
                        }
                    }
                    dialogDismissable = false;
                    dialogActive = false;
                }
            } else {
                switch (key) {
                    case -7:
                        // During play this key pauses into state 9 with paused set. After a
                        // mission ends it leaves to state 2 with paused cleared.
                        if (!missionFailed && !missionCompleted) {

                            DiffuserCanvas.sound.stopMusic();
                            DiffuserCanvas.paused = true;
                            DiffuserCanvas.leaveGame();
                            DiffuserCanvas.resetScreen();
                            DiffuserCanvas.state = 9; //pause menu
                        } else {
                            DiffuserCanvas.sound.stopMusic();
                            DiffuserCanvas.paused = false;
                            DiffuserCanvas.leaveGame();
                            DiffuserCanvas.resetScreen();
                            DiffuserCanvas.state = 2;
                        }
                        DiffuserCanvas.selection = 0;
                        break;

                    case -1:
                    case 50:
                        // The grab and dive keys clear both movement flags, but swayVelocity is
                        // left to die out over the next frames in render.
                        player.tryGrab();
                        movingLeft = false;
                        movingRight = false;
                        lastDirection = 3;
                        break;

                    case -2:
                    case 56:
                        player.tryDive();

                        movingLeft = false;
                        movingRight = false;
                        lastDirection = 2;
                        break;

                    case -3:
                    case 52:
                        movingLeft = true;
                        movingRight = false;
                        lastDirection = 1;
                        break;

                    case -4:
                    case 54:
                        movingLeft = false;
                        movingRight = true;
                        lastDirection = 0;
                        break;

                    case -6:
                    case -5:
                    case 53:
                        // During play the confirm codes start an attack. After a mission ends they
                        // judge the score: a qualifying score goes to state 44 with saveChoice 0,
                        // and any other goes back to state 2.
                        if (!missionFailed && !missionCompleted) {
                            player.startAttack();
                        } else {
                            DiffuserCanvas.sound.stopMusic();
                            int highScore = recordHighScore();
                            if (highScore == 1) {

                                DiffuserCanvas.resetScreen();
                                DiffuserCanvas.saveChoice = 0;
                                DiffuserCanvas.state = 44;
                                // Leaves the switch, skipping the return-to-menu steps below.
                                break;
                            }
                            DiffuserCanvas.paused = false;
                            DiffuserCanvas.selection = 0;
                            DiffuserCanvas.leaveGame();
                            DiffuserCanvas.resetScreen();
                            DiffuserCanvas.state = 2;
                        }
                        break;

                    case 48:
                        // The operate key does nothing unless player.state is 5.
                        if (player.state != 5) {
                            break;
                        }

                        // Scans the current column. The first type 6 object that overlaps the
                        // player ends the scan; if it was still, it starts moving and carries the
                        // player through anchor. Type 7 and 8 objects do not end the scan, so one
                        // press can start more than one of them.
                        for (int i = 0; i < currentLayer.size(); i++) {
                            if (((GameSprite) currentLayer.elementAt(i)).type == 6) {
                                Rect rect = ((GameSprite) currentLayer.elementAt(i)).hitBox;
                                if (rect.intersects(player.hitBox)) {
                                    if (!((GameSprite) currentLayer.elementAt(i)).moving) {
                                        ((GameSprite) currentLayer.elementAt(i)).moving = true;
                                        player.active = false;
                                        player.anchor = ((GameSprite) currentLayer.elementAt(i)).hitBox;
                                    }
                                    break;
                                }
                            } else if (((GameSprite) currentLayer.elementAt(i)).type == 7 || ((GameSprite) currentLayer.elementAt(i)).type == 8) {
                                GameSprite device = ((GameSprite) currentLayer.elementAt(i));
                                if (player.hitBox.intersects(device.indicatorBox)) {
                                    if (!((GameSprite) currentLayer.elementAt(i)).moving) {
                                        ((GameSprite) currentLayer.elementAt(i)).moving = true;
                                        ((GameSprite) currentLayer.elementAt(i)).toggleBlink();
                                        // Starting a type 7 or 8 object puts the player in state
                                        // 12 with operateFrame -1. An object that is already moving
                                        // is left alone.
                                        player.active = false;
                                        player.state = 12;
                                        player.operateFrame = -1;
                                    }
                                }
                            }
                        }

                        // Every mode 1 trigger whose anchor overlaps the player is set inactive.
                        // renderWorld's case 1 kills only while a trigger is active, so this
                        // switches the hazard off.
                        for (int i = 0; i < triggers.size(); i++) {
                            Projectile trigger = (Projectile) triggers.elementAt(i);
                            if (trigger.mode == 1) {
                                if (player.hitBox.intersects(trigger.anchor)) {
                                    player.state = 12;
                                    player.operateFrame = -1;
                                    trigger.active = false;
                                }
                            }
                        }

                        // Operating on the front enemy scores 10 plus its remaining health as a
                        // percent of DEFAULT_HEALTH; half health gives 10 + 50 = 60. Moving it to
                        // defeated makes the next enemy element 0, and render engages that enemy
                        // on the next frame.
                        if (enemies.size() > 0) {
                            GameSprite enemy = (GameSprite) enemies.elementAt(0);
                            if (player.hitBox.intersects(enemy.hitBox) && !enemy.dead) {
                                player.state = 12;
                                player.operateFrame = -1;
                                pendingScore += 10;
                                pendingScore += Math.abs(enemy.health * 100 / GameSprite.DEFAULT_HEALTH);
                                enemies.removeElementAt(0);
                                defeated.addElement(enemy);
                            } else {
                                break;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * While a dialog is open the release is ignored, so the movement flags are left untouched and
     * halt is not called.
     */
    public final void handleKeyRelease(int key) {
        if (dialogActive) {
            return;

        }
        // Any key release stops both directions, even the release of an action key. Sway then dies
        // out in render.
        movingLeft = false;
        movingRight = false;
        player.halt();
    }

    /**
     * Paint order: stage, current column, enemies, defeated health bars, turrets, ladders,
     * projectiles, player, HUD, then type 6 objects again so they cover the player, and the dialog
     * last.
     */
    private void renderWorld(Graphics g) {

        SceneRenderer.drawStage(g);

        for (int i = 0; i < currentLayer.size(); i++) {
            ((GameSprite) currentLayer.elementAt(i)).paint(g);
        }
        for (int i = 0; i < enemies.size(); i++) {
            ((GameSprite) enemies.elementAt(i)).paint(g);
        }

        //painting defeated enemies
        for (int i = 0; i < defeated.size(); i++) {
            ((GameSprite) defeated.elementAt(i)).paintHealthBar(g);
        }

        for (int i = 0; i < blocks.size(); i++) {
            ((Turret) blocks.elementAt(i)).paint(g);
        }

        for (int i = 0; i < ladders.size(); i++) {
            ((GameSprite) ladders.elementAt(i)).paint(g);
        }

        // Projectiles flagged as hit are removed when the next frame reaches them, so a projectile
        // that hits something is still painted in the frame it hits. The i-- keeps the next
        // element from being skipped after a removal.
        for (int i = 0; i < triggers.size(); i++) {
            Projectile s = (Projectile) triggers.elementAt(i);
            if (s.hit) {
                triggers.removeElementAt(i);
                i--;
            } else {
                s.paint(g);
                switch (s.mode) {
                    // Mode 0 projectiles stop when either end point, x or endX at height y, lies
                    // inside a hitBox of type 0, 3, 4, 7, 8, 9 or 10 in the current column.
                    case 0:
                        for (int j = 0; j < currentLayer.size(); j++) {
                            GameSprite obj = (GameSprite) currentLayer.elementAt(j);
                            int type = obj.type;
                            if (!(type == 0 || type == 3 || type == 7 || type == 9 || type == 8 || type == 10 || type == 4)) {
                                continue;
                            }
                            if (Rect.containsPoint(obj.hitBox, s.x, s.y) || Rect.containsPoint(obj.hitBox, s.endX, s.y)) {
                                s.hit = true;

                                break;
                            }
                        }
                        // A kind 0 projectile also destroys the first turret it touches, for 10
                        // points, even in the same frame it hits a solid object. A kind 1
                        // projectile costs the player one health box and kills at zero.
                        if (s.kind == 0) {
                            for (int j = 0; j < blocks.size(); j++) {
                                Turret turret = ((Turret) blocks.elementAt(j));
                                if (Rect.containsPoint(turret.hitBox, s.x, s.y) || Rect.containsPoint(turret.hitBox, s.endX, s.y)) {
                                    s.hit = true;
                                    pendingScore += 10;
                                    turret.startExplosion();
                                    break;
                                }
                            }
                        }

                        if (s.kind == 1) {
                            if (Rect.containsPoint(player.hitBox, s.x, s.y) || Rect.containsPoint(player.hitBox, s.endX, s.y)) {
                                s.hit = true;
                                player.health--;
                                if (player.health <= 0) {
                                    player.die();
                                }
                            }
                        }
                        break;
                    // Mode 1 hazards kill on contact only while active. The operate key clears
                    // active for triggers whose anchor the player overlaps.
                    case 1:
                        if (player.hitBox.intersects(s.hitBox)) {
                            if (s.active) {
                                player.die();
                            }
                        }
                        break;
                    // Mode 2 kills only while player.active is true. The operate key clears that
                    // flag when it starts a device or an elevator.
                    case 2:
                        if (player.hitBox.intersects(s.hitBox)) {
                            if (player.active) {
                                player.die();
                            }
                        }
                        break;
                    case 3://message stored in the label
                        // Messages are skipped entirely when hintsOff is 1. Each one shows only
                        // once, because flag is set on first contact.
                        if (DiffuserCanvas.hintsOff == 1) {
                            break;
                        }

                        if (!s.flag) {
                            if (player.hitBox.intersects(s.hitBox)) {
                                // Resets the badge animation and the opening band, so every
                                // message starts the same way.
                                animTicks = animStep = animCycles = 0;
                                dialogActive = true;
                                dialogLines = MenuText.wrapText(s.label);
                                dialogScroll = 0;
                                s.flag = true;
                            }
                        }
                        break;

                }
            }
        }

        // The player is drawn over the world and projectiles but under the HUD and the type 6
        // objects painted next.
        player.draw(g);

        //drawing hud
        drawHud(g);

        for (int i = 0; i < currentLayer.size(); i++) {
            if (((GameSprite) currentLayer.elementAt(i)).type == 6) {
                ((GameSprite) currentLayer.elementAt(i)).paint(g);
            }
        }

        // A dismissable dialog is drawn fully at once, 60 pixels high, with a fixed "Press
        // Joystick" bar at the bottom. Other dialogs open as a band 2 * dialogScroll high, 120 to
        // 200 on a 320-high screen, and show the badge and text once fully open.
        if (dialogActive) {
            if (dialogDismissable) {
                g.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
                g.setColor(0);
                g.fillRect(0, DiffuserCanvas.screenHeight / 2 - 44, DiffuserCanvas.screenWidth, 60);
                g.setColor(255, 188, 0);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                int lineY = DiffuserCanvas.screenHeight / 2 - 40;
                // Null entries are skipped without taking up a line, so the text stays packed at
                // 18 pixels per line.
                for (int i = 0; i < dialogLines.length; i++) {
                    if (dialogLines[i] != null) {
                        g.drawString(dialogLines[i], DiffuserCanvas.screenWidth / 2, lineY, Graphics.HCENTER | Graphics.TOP);
                        lineY += 18;
                    }
                }
                g.setColor(0);
                g.fillRect(0, 290, 240, 30);
                g.setColor(255, 188, 0);
                g.drawString("Press Joystick", DiffuserCanvas.screenWidth / 2, DiffuserCanvas.screenHeight - 28 + 2, Graphics.HCENTER | Graphics.TOP);
                return;
            }
            // The band keeps opening even before any text is drawn, and this method returns before
            // anything else is painted.
            dialogScroll += 2;
            if (dialogScroll > 40) {
                dialogScroll = 40;
            }
            g.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
            g.setColor(0);
            g.fillRect(0, DiffuserCanvas.screenHeight / 2 - dialogScroll, DiffuserCanvas.screenWidth, 2 * dialogScroll);

            if (dialogScroll == 40) {
                drawAnimatedBadge(g, 2, DiffuserCanvas.screenHeight / 2 - dialogScroll + 7);
                g.setColor(255, 188, 0);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                int lineY = DiffuserCanvas.screenHeight / 2 - dialogScroll + 2;
                for (int i = 0; i < dialogLines.length; i++) {
                    if (dialogLines[i] != null) {
                        g.drawString(dialogLines[i], DiffuserCanvas.screenWidth / 2, lineY, Graphics.HCENTER | Graphics.TOP);
                        lineY += 18;
                    }
                }
            }
            return;
        }
    }

    /**
     * Shows one 17 by 19 frame of uncleImage by drawing the image shifted left 17 pixels per frame
     * index, so frame 3 is drawn at dstX - 51. The clip is restored to the full screen afterwards.
     */
    private void drawAnimatedBadge(Graphics g, int dstX, int dstY) {
        g.setClip(dstX, dstY, 17, 19);
        g.drawImage(DiffuserCanvas.uncleImage, dstX - 17 * animSequence[animStep], dstY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
        animTicks++;
        // During the first three passes, each pass waits 5 frames and then advances one step per
        // frame through all 15 entries, because animTicks is reset only when the sequence wraps.
        if (animCycles < 3) {
            if (animTicks > 5) {
                animStep++;
                if (animStep > animSequence.length - 1) {
                    animStep = 0;
                    animCycles++;
                    animTicks = 0;
                }
            }
        } else {
            // After three passes, the badge rests on step 0 until animTicks passes 100. It then
            // plays steps 1 and 2 and returns to 0 without resetting the counter, so the next rest
            // lasts about 94 frames.
            if (animStep == 0) {
                if (animTicks > 100) {
                    animStep++;
                    animTicks = 0;
                    return;
                }
            }
            if (animStep != 0) {
                if (animTicks > 5) {
                    animStep++;
                    if (animStep > 2) {
                        animStep = 0;
                    }
                }
            }
        }
    }

    /**
     * Sets the flag that switches render to the end screen, puts the end text into
     * DiffuserCanvas.lines, and plays the failure sound.
     */
    private static void failMission() {
        missionFailed = true;
        DiffuserCanvas.lines = MenuText.wrapText("Mission Failed ");
        DiffuserCanvas.sound.playFailed();
    }

    /**
     * Called from initLevel once level 3 is done. It sets the flag, the text and the sound in the
     * same way as failMission.
     */
    private static void completeMission() {
        missionCompleted = true;
        DiffuserCanvas.lines = MenuText.wrapText("Mission Completed ");
        DiffuserCanvas.sound.playCompleted();
    }

    /**
     * Draws a 10-pixel bar across the top at fixed x positions: health boxes from 35, the enemy
     * count at 93, the time value at 139 and the score at 210, with dividers at 105 and 159. It
     * also moves part of pendingScore into totalScore.
     */
    private static void drawHud(Graphics g) {
        g.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
        g.setColor(104, 110, 109);
        //health
        g.fillRect(0, 0, DiffuserCanvas.screenWidth, 10);
        g.setColor(50, 50, 50);
        g.drawRect(0, 0, DiffuserCanvas.screenWidth, 10);
        DiffuserCanvas.drawSmallText("health", 2, 2, g);

        g.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
        //inner rectangle
        int innerX = 35;
        // Draws three health boxes 8 pixels apart, at x 35, 43 and 51, filled while i is below
        // player.health. innerX ends at 59, so the divider goes at 62.
        for (int i = 0; i < 3; i++) {
            if (i < player.health) {
                g.setColor(164, 147, 97);
                g.fillRect(innerX, 2, 7, 6);
            }

            g.setColor(0);
            g.drawRect(innerX, 2, 7, 6);
            innerX = innerX + 8;
        }
        g.setColor(50, 50, 50);
        g.drawLine(innerX + 3, 0, innerX + 3, 10);
        // Shows a 9 by 6 piece of arrowImage at (75, 3). The image is offset by (-8, -2), so its
        // region from (83, 5) shows through the clip.
        g.setClip(75, 3, 9, 6);
        g.drawImage(DiffuserCanvas.arrowImage, 75 - 83, 3 - 5, Graphics.TOP | Graphics.LEFT);

        DiffuserCanvas.drawSmallText(Integer.toString(enemies.size()), 93, 3, g);
        g.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
        g.drawLine(105, 0, 105, 10);

        // The time shown is the front enemy's health as a percent of DEFAULT_HEALTH, and 0 with no
        // enemies left. Health at a quarter of the default shows 25.
        timeLeft = 0;
        if (enemies.size() > 0) {
            timeLeft = ((GameSprite) enemies.elementAt(0)).health;
        }
        timeLeft = Math.abs(timeLeft * 100 / GameSprite.DEFAULT_HEALTH);
        DiffuserCanvas.drawSmallText("time", 109, 2, g);
        DiffuserCanvas.drawSmallText(Integer.toString(timeLeft), 139, 2, g);
        g.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
        g.drawLine(159, 0, 159, 10);

        // Awarded points drain into totalScore at 2 per frame, so the score counts up on screen. A
        // 10-point award takes five frames, and an odd award ends with a single point.
        if (pendingScore > 0) {
            int step = Math.min(2, pendingScore);
            pendingScore -= step;
            totalScore += step;
        }
        DiffuserCanvas.drawSmallText("score", 170, 2, g);
        DiffuserCanvas.drawSmallText(Integer.toString(totalScore), 210, 2, g);
    }

    /**
     * Values of layerIndex outside 0 to 2 leave currentLayer as it was.
     */
    private static void selectLayer() {

        switch (layerIndex) {
            case 0:
                currentLayer = farLayer;
                break;

            case 1:
                currentLayer = midLayer;
                break;

            case 2:
                currentLayer = nearLayer;
                break;
        }

    }

    /**
     * True when any of the four corners lies on the screen. A rectangle that covers the whole
     * screen with every corner outside it returns false.
     */
    static boolean rectOnScreen(int x, int y, int width, int height) {
        if (pointOnScreen(x, y) || pointOnScreen(x + width, y)
                || pointOnScreen(x, y + height) || pointOnScreen(x + width, y + height)) {
            return true;
        }

        return false;
    }

    private static boolean pointOnScreen(int x, int y) {
        // Both bounds are inclusive, so x equal to screenWidth or y equal to screenHeight counts
        // as on screen.
        return (x >= 0 && x <= DiffuserCanvas.screenWidth && y >= 0 && y <= DiffuserCanvas.screenHeight);
    }

    // returns 1 if the score made the table, with its slot in scoreSlot
    private int recordHighScore() {
        // Points still counting up on the HUD count in the score judged.
        totalScore += pendingScore;
        pendingScore = 0;
        // Scans from the top of the table and stops at the first slot whose value is not above the
        // score. With 500, 400, 300, 200 and 100, a score of 300 stops at slot 2, above the old
        // 300. A score of 0 never stops the scan, so it never qualifies.
        int i = 0;
        while ((i < 5) && (DiffuserCanvas.highScoreValues[i] > totalScore || totalScore == 0)) {
            i++;
        }
        if (i < 5) {
            // scoreSlot records the slot index i the score is saved to.
            scoreSlot = i;
            return 1;
        }
        return 0;
    }

    // shifts the high score entries from slot scoreSlot down, once a name is saved there
    void moveScoresDown() {
        // Copies each entry from slot j-1 into slot j, from the bottom up, so the old last
        // entry drops out and slot scoreSlot is freed. For example, with 500, 400, 300, 200,
        // 100 and a score of 350, it is 2: 200 moves to slot 4 and 300 to slot 3.
        int j = 4;
        while (j > scoreSlot) {
            // Slot j gets the level, value and name of slot j - 1, and slot scoreSlot itself is
            // not written here. With scoreSlot 4 the loop does not run, and the old last entry is
            // simply overwritten when the new name is saved.
            DiffuserCanvas.store.saveScore(DiffuserCanvas.highScoreLevels[j - 1], DiffuserCanvas.highScoreValues[j - 1], j, DiffuserCanvas.highScoreNames[j - 1]);
            j--;
        }
    }

}
