/*
 * Runs the game's whole user interface on one MIDP Canvas. A static state number chooses what
 * paint draws and how keyPressed reacts, across the loading bar, title, main and pause menus,
 * settings, help, high scores, text screens, save prompt, name entry, level select and play.
 * Construction loads the logo and title at once; a helper thread then loads the fonts, builds
 * Sound, HighScoreStore and LevelController, moves to the title state and starts the render loop
 * in run. That loop only asks for repaints every frameDelay milliseconds, so each menu animation
 * counter advances once per paint. Game sprites are loaded when play is entered from the pause
 * menu or the info screen, and dropped, with the title image reloaded, when play is left.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Also implements Runnable so the same object is the body of the render thread. paint, keyPressed,
 * keyRepeated, keyReleased and hideNotify are the platform callbacks that drive the state machine.
 */
public final class DiffuserCanvas extends Canvas implements Runnable {
    static int tick = 0;
    static GameMidlet midlet;
    /**
     * The store, level and sound objects are created on the loader thread. keyPressed ignores
     * state 0, so no key handler reaches them before they exist.
     */
    static HighScoreStore store;
    static LevelController level;
    static Sound sound;
    /**
     * The render thread. The loader starts it only after every collaborator is built.
     */
    Thread thread;
    /**
     * Milliseconds between repaint requests. 100 gives about ten paints a second; leaving the
     * synopsis screen lowers it to 25, which makes every per-paint animation run four times as
     * fast.
     */
    int frameDelay;

    /**
     * Counts loading steps, rising from 0 to 20 in loadFontImages. paint in state 0 turns it into
     * filled progress cells.
     */
    static byte loadProgress = 0;
    public static final Font largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Device key codes for the five game actions, read once in the constructor through getKeyCode.
     */
    protected static int fireKey;
    protected static int leftKey;
    protected static int rightKey;
    protected static int upKey;
    protected static int downKey;
    /**
     * Fixed at 240 by 320 in the constructor rather than read from the canvas. Every hard-coded
     * coordinate below assumes that size.
     */
    static int screenWidth;
    static int screenHeight;
    int releaseFlag = 0;
    /**
     * Screen number read by paint and keyPressed: 0 loading, 1 title, 2 main menu, 9 pause menu, 3
     * play, 4 high scores, 5 settings, 6 help, 66 synopsis, 7 about, 11 info, 44 save prompt, 55
     * name entry, 50 level select. Keys are ignored in 0 and -1.
     */
    static int state = 0;

    /**
     * Zero-based help page, kept between 0 and helpText.length / linesPerPage by the help key
     * handler.
     */
    static byte helpPage = 0;

    /**
     * Set when play is interrupted. It makes sub-screens return to the pause menu (9) instead of
     * the main menu (2), and it makes drawTitleMenu include the first mainMenuItems entry.
     */
    static boolean paused = false;

    /**
     * In both flags, 0 means on. Each is toggled from settings and written through
     * store.saveSettings right away.
     */
    static int soundOff = 0;
    static int hintsOff = 0;
    /**
     * How many leading entries of the level-select list can be chosen. With 1, only the first
     * level is reachable.
     */
    static int unlockedLevels = 1;
    /**
     * One cursor shared by every menu. Most screen changes reset it to 0 so the new screen starts
     * at its first entry.
     */
    static byte selection = 0;
    /**
     * Wrapped text for the about, info and synopsis screens. Null entries are skipped without
     * taking a row, and the array is nulled when those screens close so its memory can be
     * reclaimed.
     */
    static String[] lines;

    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Used by drawNameEntry to measure the typed name, so the cursor sits just after the last
     * letter.
     */
    static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Sprite sheets. Most draws clip a small window out of one of these images rather than using
     * separate images per frame.
     */
    static Image logoImage,
            fontImage,
            font1Image,
            arrowImage,
            backgroundImage,
            objectImage,
            ladderImage,
            obstacleImage,
            walkImage,
            crawlImage,
            fireImage,
            jumpImage,
            enemyImage,
            deadImage,
            reactorImage,
            levelTwoImage,
            thirdObjImage,
            commonImage,
            titleImage,
            blastImage,
            bombImage,
            bannerImage,
            switchImage,
            uncleImage,
            fireFlipImage,
            enemyFlipImage,
            winTextImage;

    /**
     * Three parallel arrays: index i of each belongs to the same high-score row, and
     * drawHighScores reads all five rows.
     */
    static String[] highScoreNames = new String[5];
    static int[] highScoreValues = new int[5];
    static int[] highScoreLevels = new int[5];
    /**
     * Starts the menu music on the first title-screen paint only, instead of restarting it every
     * frame.
     */
    boolean menuMusicStarted;
    /**
     * 43 lines shown 13 per page by drawHelp, giving four pages of 13, 13, 13 and 4 lines.
     */
    String[] helpText = new String[]{
            "Its December 23rd 2009.",
            "The world has just woken",
            "up to a deadly news on ",
            "the Christmas Eve.",
            "The National Radioactive",
            "Research Facility has",
            "been sabotaged by the ",
            "radical extremists who",
            "are on a suicide mission.",
            "The entire area has",
            "been wired with Dirty",
            "Bombs. As the most elite",
            "agent of the ATU ,you as",
            "Richard Franklyn have to",
            "take on these criminals",
            "single handedly. You ",
            "need to diffuse each of",
            "the bombs before the",
            "entire facility explodes",
            "causing a catastrophic",
            "fire. Be careful because",
            "every bomb you diffuse",
            "would trigger another",
            "one's timer so you",
            "have limited time and",
            "a lot to do. You need ",
            "to move in from ",
            "'The Spent Fuel facility'",
            "and then to ",
            "'The Plutonium Storage'",
            "before you finally move to",
            "'The  Reactor' and save ",
            "the area.",
            "",
            "Controls",
            "",
            "Key 5 -Fire                 ",
            "Key 4 -Walk Left          ",
            "Key 6 -Walk Right         ",
            "Key 8 -Crouch             ",
            "Key 0 -Diffuse Bomb/   ",
            "       Activate Conveyors/",
            "      Operate lifts ",
    };

    /**
     * Timestamps the render loop uses to size each wait.
     */
    long frameStart;
    long frameNow;
    long frameElapsed;

    byte titleStep = 0;
    /**
     * Counts paints on the name-entry screen to blink the cursor with a 30-paint cycle.
     */
    byte cursorTimer;
    /**
     * Name being typed, at most five characters, kept in upper case by typeKey.
     */
    String playerName = "";
    /**
     * Multi-tap memory: the last letter key and when it was pressed decide whether the next press
     * cycles the last letter or appends a new one.
     */
    static long lastKeyTime = 0L;
    static int lastKey = 0;
    /**
     * Position within keyLetters of the letter currently shown for a repeated key.
     */
    static int charIndex;
    /**
     * Letters for the key just pressed. handleNameKey nulls it first, so keys without letters
     * leave it null.
     */
    static String keyLetters = "";
    /**
     * Index matches saveChoice: 0 means save and go to name entry, 1 means skip to the main menu.
     */
    String[] saveChoices = new String[]{
            "Yes", "No"
    };

    static int saveChoice;

    /**
     * slideStep runs 1 to 4 and then stays at 4, animating a newly selected menu entry in;
     * blinkTick alternates the side arrows every other paint.
     */
    byte slideStep = 0;
    byte blinkTick = 0;

    /**
     * Synopsis scroll position. At 165 the first line starts at y 200, inside the 35 to 285 clip
     * window, and it moves up 2 pixels per paint.
     */
    int scrollOffset = 165;
    int linesPerPage = 13;

    /**
     * Stores the midlet, fixes the screen size and frame delay, and reads the action key codes. It
     * then creates the anonymous loader, whose initializer starts the loading thread before
     * full-screen mode is requested.
     */
    public DiffuserCanvas(GameMidlet gameMidlet) {
        midlet = gameMidlet;
        screenWidth = 240;
        screenHeight = 320;
        fireKey = this.getKeyCode(FIRE);
        leftKey = this.getKeyCode(LEFT);
        rightKey = this.getKeyCode(RIGHT);
        upKey = this.getKeyCode(UP);
        downKey = this.getKeyCode(DOWN);
        frameDelay = 100;

        // Loads resources on a background thread, then starts the render loop
        new Runnable() {
            // Thread running the loader's own run, separate from the render thread it starts at
            // the end.
            Thread theThread;
            DiffuserCanvas game;

            {
                // The instance initializer runs during construction on the constructing thread.
                // The logo and banner are therefore assigned, or left null on failure, before the
                // loader thread can trigger a state 0 paint.
                this.game = DiffuserCanvas.this;

                try {
                    DiffuserCanvas.logoImage = Image.createImage("/logo");
                    DiffuserCanvas.bannerImage = Image.createImage("/maujband.png");
                } catch (Exception e) {
                    ;
                }

                // The title image is also loaded here, on the constructing thread, so it is ready
                // when state 1 first paints.
                DiffuserCanvas.loadTitleImage();
                this.theThread = new Thread(this);
                this.theThread.start();
            }

            // Order matters: state becomes 1 only after sound, store and level exist and saved
            // scores and settings are read, and the render thread starts last. The title screen
            // and its key handling never see a null collaborator.
            public final void run() {
                try {
                    DiffuserCanvas.state = 0;
                    DiffuserCanvas.this.loadFontImages();
                    DiffuserCanvas.sound = new Sound();
                    DiffuserCanvas.store = new HighScoreStore(this.game);
                    DiffuserCanvas.level = new LevelController();
                    // ensureSettings runs between loading scores and loading settings, and
                    // loadSettings comes last.
                    DiffuserCanvas.store.loadScores();
                    DiffuserCanvas.store.ensureSettings();
                    DiffuserCanvas.store.loadSettings();
                    DiffuserCanvas.state = 1;
                    DiffuserCanvas.this.thread = new Thread(this.game);
                    DiffuserCanvas.this.thread.start();
                } catch (Exception e) {
                    ;
                }
            }
        };
        this.setFullScreenMode(true);
    }

    /**
     * Render loop body. Each pass queues a repaint and then waits on this object's monitor for the
     * rest of frameDelay.
     */
    public final void run() {
        try {
            while (true) {
                frameStart = System.currentTimeMillis();
                frameNow = System.currentTimeMillis();
                // repaint only requests a paint. paint itself runs later on the platform's event
                // thread.
                this.repaint();
                frameElapsed = frameNow - frameStart;
                if (frameElapsed < frameDelay) {
                    // Object.wait must be called while holding the object's monitor, or it throws
                    // IllegalMonitorStateException. The synchronized block supplies that monitor.
                    synchronized (this) {
                        this.wait(frameDelay - frameElapsed);
                        continue;
                    }
                }

                // Reached only when the frame already took frameDelay or longer; the loop then
                // yields instead of waiting.
                Thread.yield();
            }
        } catch (Exception e) {
            System.out.println("App exception: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Fills the loading bar in two groups of steps around the four font and menu image loads,
     * repainting after each step. Five steps fill 4 cells; all 20 steps fill all 12.
     */
    public final void loadFontImages() {
        try {
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            // These four sheets are used by the menus and text drawing, so they stay loaded for
            // the life of the canvas.
            font1Image = Image.createImage("/font1.png");
            fontImage = Image.createImage("/font.png");
            arrowImage = Image.createImage("/menuanim.png");
            winTextImage = Image.createImage("/wintext.png");

            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
            loadProgress++;
            this.repaint();
        } catch (Exception e) {
            System.out.println("error in loading images");
        }

    }

    /**
     * A failure only prints a message, leaving titleImage as it was.
     */
    static void loadTitleImage() {
        try {
            titleImage = Image.createImage("/title.png");
        } catch (Exception e) {
        	System.out.println("errr in loading title >>> " + e);
        }

    }

    /**
     * Dropping the only reference held here lets the garbage collector reclaim the title image
     * during play.
     */
    private static void unloadTitleImage() {
        titleImage = null;
    }

    /**
     * Loads every sprite sheet play needs. Entering play from the pause menu or the info screen
     * calls it; unloadGameImages reverses it.
     */
    private static void loadGameImages() {
        try {
            // The reactor, switch and third-object sheets are loaded only when levelIndex is 3.
            if (LevelController.levelIndex == 3) {
                reactorImage = Image.createImage("/reactor.png");
                switchImage = Image.createImage("/switch.png");
                thirdObjImage = Image.createImage("/3rdobj.png");
            }

            ladderImage = Image.createImage("/ladder.png");


            objectImage = Image.createImage("/object1.png");
            obstacleImage = Image.createImage("/obstacles.png");
            walkImage = Image.createImage("/walk.png");
            fireImage = Image.createImage("/fire.png");
            // The mirrored copies are built in memory with TRANS_MIRROR, so left-facing frames
            // need no extra resource file.
            fireFlipImage = Image.createImage(fireImage, 0, 0, fireImage.getWidth(), fireImage.getHeight(), Sprite.TRANS_MIRROR);
            jumpImage = Image.createImage("/jump.png");
            enemyImage = Image.createImage("/enemy.png");
            enemyFlipImage = Image.createImage(enemyImage, 0, 0, enemyImage.getWidth(), enemyImage.getHeight(), Sprite.TRANS_MIRROR);
            crawlImage = Image.createImage("/crawl.png");
            deadImage = Image.createImage("/dead.png");
            levelTwoImage = Image.createImage("/2ndlevelobj.png");
            commonImage = Image.createImage("/common.png");
            blastImage = Image.createImage("/blast.png");
            bombImage = Image.createImage("/bomb.png");
            uncleImage = Image.createImage("/uncle.png");
        } catch (Exception e) {
        System.out.println(" error in loading in game images >>>>> " + e);
        }

    }

    /**
     * Nulls every game sheet, including the two mirrored copies and the level-3 sheets, so they
     * can be reclaimed while menus show the title image.
     */
    static void unloadGameImages() {
        ladderImage = null;
        objectImage = null;
        obstacleImage = null;
        walkImage = null;
        fireImage = null;
        fireFlipImage = null;
        jumpImage = null;
        enemyImage = null;
        enemyFlipImage = null;
        crawlImage = null;
        deadImage = null;
        levelTwoImage = null;
        thirdObjImage = null;
        commonImage = null;
        reactorImage = null;
        blastImage = null;
        bombImage = null;
        switchImage = null;
        uncleImage = null;
    }

    /**
     * Leaving play for a menu: the title image is loaded before the game images are dropped, as
     * in hideNotify.
     */
    static void leaveGame() {
        loadTitleImage();
        unloadGameImages();
    }

    /**
     * Drops the text of the screen being left, as states 7 and 11 do.
     */
    static void resetScreen() {
        lines = null;
        System.gc();
    }

    /**
     * Called by the platform when the canvas leaves the screen. Music stops in every state; during
     * play the game is also paused into the pause menu.
     */
    protected final void hideNotify() {
        sound.stopMusic();
        if (state == 3) {
            sound.stopMusic();
            // The pause menu's resume entry reloads the game images dropped here and sets paused
            // back to false.
            paused = true;
            loadTitleImage();
            unloadGameImages();
            state = 9;
        }

        // Queues a paint so the pause menu is drawn once the canvas is visible again.
        this.repaint();
    }


    protected final void paint(Graphics graphics) {
        // State 50 is the only state drawn outside this branch, by drawLevelSelect at the end of
        // the method.
        if (state != 50) {
            if (state == 0) {
                // White background for the loading screen.
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                // Anchor 17 is HCENTER|TOP. With the top at half the screen height minus half the
                // logo height, the logo is centred both ways.
                graphics.drawImage(logoImage, screenWidth / 2, screenHeight / 2 + -(logoImage.getHeight() / 2), 17);
                graphics.setColor(3966142);

                // Twelve outline cells, at x offsets 0, 12 and so on up to 132, each 10 pixels
                // wide with 2-pixel gaps.
                for (int i = 0; i < 136; i += 12) {
                    graphics.drawRect(48 + i, screenHeight - 36, 10, 8);
                }

                // Fills cells while i < loadProgress*6+18. At 0 that is 18, filling the first 2
                // cells; at 10 it is 78, filling 7; at 20 it is 138, filling all 12.
                for (int i = 0; i < loadProgress * 6 + 18; i += 12) {
                    graphics.fillRect(48 + i, screenHeight - 36, 10, 8);
                }

                graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.setColor(0);
                graphics.drawString(" www.gamestudio.example", screenWidth / 2, screenHeight - 26, 17);
                graphics.setColor(-26368);
                // Frame spanning x 45 to 193, just around the cells, which run from 48 to 190.
                graphics.drawRect(45, screenHeight - 38, 148, 12);
                return;
            }

            if (state == 1) {
                graphics.drawImage(titleImage, 0, 0, 20);
                // The banner is drawn over the title image. Leaving state 1 nulls it.
                graphics.drawImage(bannerImage, 0, 0, 20);
                if (titleStep == 0) {
                    titleStep = 1;
                }

                if (!menuMusicStarted) {
                    sound.playMenuMusic();
                    menuMusicStarted = true;
                }

                // This colour call and its drawString draw the "Press Joystick" prompt at the
                // bottom of the title screen.
                graphics.setColor(255, 255, 255);
                graphics.drawString("Press Joystick", screenWidth / 2, screenHeight - 25, 17);
                return;
            }

            // The main and pause menus share one drawing; drawTitleMenu tells them apart through
            // paused.
            if (state == 2 || state == 9) {
                drawTitleMenu(graphics);
                return;
            }

            if (state == 3) {
                // A rendering exception is printed and that frame is skipped; the next paint tries
                // again.
                try {
                    level.render(graphics);
                } catch (Exception e) {
                    System.out.println(" erer in mainGame draw >>>>  " + e);
                    return;
                }

                return;
            }

            if (state == 4) {
                drawHighScores(graphics);
                return;
            }

            if (state == 5) {
                drawSettings(graphics);
                return;
            }

            if (state == 6) {
                drawHelp(graphics);
                return;
            }

            if (state == 66){
            	drawSynopsis(graphics);
            	return;
            }

            if (state == 7) {
                drawAbout(graphics);
                return;
            }

            // States 11 and 44 fall through to the return below. Any state not listed draws
            // nothing.
            if (state == 11) {
                drawInfo(graphics);
            } else if (state == 44) {
                drawSavePrompt(graphics);
            } else if (state == 55) {
                drawNameEntry(graphics);
                return;
            }
            return;
        }

        // Draws the level-select screen for state 50; an exception there is printed instead of
        // ending the paint.
        try {
            drawLevelSelect(graphics);
        } catch (Exception e) {
            System.out.println(" error in draw level menu >>>> " + e);
        }

    }

    /**
     * Draws the name box, the typed name with a blinking cursor, and the two soft-key labels.
     * Clear and Submit match the keys handleNameKey treats as clear and submit.
     */
    private void drawNameEntry(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 188, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("ENTER NAME", screenWidth / 2, 50, 17);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(66, 70, 98, 22);
        graphics.setColor(255, 188, 0);
        graphics.drawRect(66, 70, 98, 22);
        graphics.setColor(100, 100, 100);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString(playerName, 68, 74, 20);
        // The cursor shows for paints 0 to 14 of each 30-paint cycle, and only while fewer than
        // five letters are typed.
        if (cursorTimer < 15 && playerName.length() < 5) {
            graphics.drawString(" |", 68 + boldFont.stringWidth(playerName) - 1, 74, 20);
        } else if (cursorTimer >= 30) {
            cursorTimer = 0;
        }

        ++cursorTimer;
        graphics.setColor(255, 188, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Clear", 2, screenHeight - 26, 20);
        graphics.drawString("Submit", screenWidth - smallFont.stringWidth("submit") - 9, screenHeight - 26, 20);
    }

    /**
     * Called only from the submit key of the name-entry screen.
     */
    private void saveScore() {
        // An empty name does nothing, so the player stays on the entry screen. The lower entries
        // move down only now, and scores are reloaded after saving so that the high-score screen
        // (state 4) shows the new entry.
        if (playerName.length() != 0) {
            level.moveScoresDown();
            store.saveScore(LevelController.levelIndex, LevelController.totalScore, level.scoreSlot, playerName);
            store.loadScores();
            sound.playGameMusic();
            state = 4;
        }
    }

    /**
     * Maps a key on the name-entry screen to submit, clear or a letter group. Each letter group
     * passes typeKey the index of its last letter.
     */
    private void handleNameKey(int key) {
        keyLetters = null;
        switch (key) {
            // -7 submits the name and -6 clears it.
            case -7:
                saveScore();
                return;
            case -6:
                playerName = "";
                return;
            // Key codes 48 and 50 share the same three letters.
            case 48:
            case 50:
                keyLetters = "abc";
                typeKey(key, 2);
                return;
            case 51:
                keyLetters = "def";
                typeKey(key, 2);
                return;
            case 52:
                keyLetters = "ghi";
                typeKey(key, 2);
                return;
            case 53:
                keyLetters = "jkl";
                typeKey(key, 2);
                return;
            case 54:
                keyLetters = "mno";
                typeKey(key, 2);
                return;
            // Four-letter groups pass 3, the last index of their letters.
            case 55:
                keyLetters = "pqrs";
                typeKey(key, 3);
                return;
            case 56:
                keyLetters = "tuv";
                typeKey(key, 2);
                return;
            case 57:
                keyLetters = "wxyz";
                typeKey(key, 3);
            // Any other key only leaves keyLetters null.
            default:
        }
    }

    // Multi-tap text entry: repeated presses of the same key within a second cycle its letters
    private void typeKey(int key, int maxIndex) {
        // Multi-tap entry. Pressing the same key again within 1000 ms replaces the last letter
        // with the next one in its group; any other press appends the group's first letter while
        // the name is under five characters.
        if (playerName.length() <= 5) {
            long elapsed = System.currentTimeMillis() - lastKeyTime;
            // The time is stored before the comparison below, so each press is measured against
            // the press just before it.
            lastKeyTime = System.currentTimeMillis();

            try {
                if (DiffuserCanvas.lastKey == key) {
                    if (elapsed <= 1000L) {
                        // charIndex wraps after the last letter. With "abc" and maxIndex 2, quick
                        // repeats show a, b, c and then a again.
                        if (charIndex < maxIndex) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }

                        // Example: the name is "A" and key 50 is pressed again within a second, so
                        // charIndex becomes 1 and the name becomes "B".
                        playerName = playerName.substring(0, playerName.length() - 1) + keyLetters.charAt(charIndex);
                    } else if (playerName.length() < 5) {
                        charIndex = 0;
                        playerName = playerName + keyLetters.charAt(charIndex);
                    }
                } else if (playerName.length() < 5) {
                    charIndex = 0;
                    playerName = playerName + keyLetters.charAt(charIndex);
                }

                DiffuserCanvas.lastKey = key;
                // keyLetters holds lower-case letters, so the whole name is upper-cased after
                // every change.
                playerName = playerName.toUpperCase();
            } catch (Exception e) {
                lastKeyTime = 0L;
                keyLetters = null;
            }

        }
    }

    /**
     * Draws the two save choices as rows at y 135 and 155. The chosen one is drawn again in red
     * with a star to its left.
     */
    private void drawSavePrompt(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(50, 50, 50);
        graphics.drawRect(10, 10, screenWidth - 20, screenHeight - 20);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(255, 188, 0);
        graphics.drawString("Save scores?", 120, 100, 17);

        for (int i = 0; i < saveChoices.length; ++i) {
            graphics.setColor(255, 188, 0);
            graphics.drawString(saveChoices[i], screenWidth / 2, 115 + (i + 1) * 20, 17);
            if (i == saveChoice) {
                graphics.setColor(255, 0, 0);
                graphics.drawString(saveChoices[i], screenWidth / 2, 115 + (i + 1) * 20, 17);
                graphics.drawString("*", screenWidth / 2 - 20, 115 + (i + 1) * 20, 17);
            }
        }

        graphics.setColor(255, 255, 255);
        graphics.drawString("Press Joystick", screenWidth / 2, screenHeight - 28, 17);
    }

    /**
     * Shows only the selected menu entry, at the bottom of the title image, with a four-step
     * slide-in and blinking side arrows.
     */
    private void drawTitleMenu(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(titleImage, 0, 0, 20);
        graphics.setColor(16777215);
        // Without a pause, entry 0 of mainMenuItems is hidden and selection 0 means entry 1. When
        // paused, selection maps to entries one to one.
        int firstItem = paused ? 0 : 1;
        ++blinkTick;
        // slideStep climbs 1, 2, 3, 4 on successive paints and then holds at 4 until resetMenuAnim
        // sets it back to 0.
        if (++slideStep > 4) {
            slideStep = 4;
        }

        for (int i = firstItem; i < MenuText.mainMenuItems.length; ++i) {
            if (i - firstItem == selection) {
                // Step 1 shows the narrow selector, step 2 the wide one, step 3 the wide one plus
                // the text, and step 4 the text alone.
                switch (slideStep) {
                    case 1:
                        drawSelector(screenWidth / 2, screenHeight - 20, 1, graphics);
                        break;
                    case 2:
                        drawSelector(screenWidth / 2, screenHeight - 20, 2, graphics);
                        break;
                    case 3:
                        drawSelector(screenWidth / 2, screenHeight - 20, 2, graphics);
                        drawFontText(MenuText.mainMenuItems[i], screenWidth / 2, screenHeight - 20, graphics);
                        break;
                    case 4:
                        drawFontText(MenuText.mainMenuItems[i], screenWidth / 2, screenHeight - 20, graphics);
                }
            }
        }

        // Arrows show on every other paint. blinkTick is a byte that wraps from 127 to -128, and
        // the alternation survives the wrap because 256 is even.
        if (blinkTick % 2 == 0) {
            drawMenuArrows(graphics);
        }

    }

    /**
     * Cuts two 7 by 6 windows from the arrow sheet. The right arrow at x 175 shows sheet columns
     * 69 to 75, and the left at x 58 shows columns 76 to 82.
     */
    private static void drawMenuArrows(Graphics graphics) {
        int x = screenWidth / 2 + 55;
        int y = screenHeight - 20;
        graphics.setClip(x, y, 7, 6);
        graphics.drawImage(arrowImage, x - 69, y - 5, 20);
        x = screenWidth / 2 - 55 - 7;
        graphics.setClip(x, y, 7, 6);
        graphics.drawImage(arrowImage, x - 76, y - 5, 20);
    }

    /**
     * Size 1 shows a 21 by 11 window from sheet column 0. Size 2 shows a 46 by 11 window from
     * column 22, centred on x. Both sit 2 pixels above y.
     */
    private static void drawSelector(int x, int y, int size, Graphics graphics) {
        y -= 2;
        if (size == 1) {
            graphics.setClip(x - 10, y, 21, 11);
            graphics.drawImage(arrowImage, x - 10 - 0, y - 0, 20);
        } else {
            graphics.setClip(x - 23, y, 46, 11);
            graphics.drawImage(arrowImage, x - 23 - 22, y - 0, 20);
        }
    }

    /**
     * Draws centred text from 9 by 7 glyph cells in fontImage. Only 'a' through 'y' have cells;
     * spaces, digits and any other characters leave a blank 9-pixel gap.
     */
    private static void drawFontText(String text, int x, int y, Graphics graphics) {
        text = text.toLowerCase();
        // Example: "settings" has 8 letters, so drawing starts 36 pixels left of x, at 84 when x
        // is 120.
        int drawX = x - text.length() * 9 / 2;

        for (int i = 0; i < text.length(); ++i) {
            char ch;
            if ((ch = text.charAt(i)) > '`' && ch < 'z') {
                graphics.setClip(drawX, y, 9, 7);
                // Shifting the sheet left by the letter's index times 9 puts that letter's cell
                // under the clip. For 'c', the sheet is drawn 18 pixels left of drawX.
                graphics.drawImage(fontImage, drawX - (ch - 'a') * 9, y, 20);
            }

            drawX += 9;
        }

    }

    /**
     * Called on every cursor move so the newly selected entry slides in from step 1.
     */
    private void resetMenuAnim() {
        slideStep = 0;
        blinkTick = 0;
    }

    /**
     * Draws a five-row table of name, level and score. Rows sit at y 103, 123, 143, 163 and 183.
     */
    private static void drawHighScores(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(50, 50, 50);
        graphics.drawRect(10, 10, screenWidth - 20, screenHeight - 20);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.drawString("HIGHSCORE", screenWidth / 2, 10, 17);
        graphics.setColor(255, 188, 0);
        graphics.drawString("NAME", 25, 60, 20);
        graphics.drawString("LEVEL", 95, 60, 20);
        graphics.drawString("SCORE", 170, 60, 20);
        String text = "";
        int rowY = 83;

        for (int i = 0; i < 5; ++i) {
            rowY += 20;
            // String concatenation turns a null name into the text "null".
            text = "" + highScoreNames[i];
            graphics.drawString(text, 25, rowY, 20);
            text = "" + highScoreLevels[i];
            graphics.drawString(text, 103, rowY, 20);
            text = "" + highScoreValues[i];
            graphics.drawString(text, 172, rowY, 20);
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.drawString("BACK", screenWidth - 34, screenHeight - 28, 17);
    }
    
    /**
     * Scrolls the wrapped synopsis text upward by 2 pixels each paint, clipped to the inner box.
     * It stops at an offset of -270, which from the starting 165 takes 218 paints.
     */
    private void drawSynopsis(Graphics graphics) {
		scrollOffset -= 2;
		if (scrollOffset <= -270) {
			scrollOffset = -270;
		}
		graphics.setColor(0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(50, 50, 50);
		graphics.drawRect(10, 10, screenWidth - 20, screenHeight - 20);
		graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		graphics.drawString("Synopsis", screenWidth / 2, 15, 17);
		int lineY = 35;
		graphics.setClip(20, 35, screenWidth - 40, screenHeight - 70);
		graphics.setColor(255, 188, 0);
		// Null entries are skipped without taking a 17-pixel row.
		for (int i = 0; i < lines.length; ++i) {
			if (lines[i] != null) {
				graphics.drawString(lines[i], screenWidth / 2, lineY
						+ scrollOffset, 17);
				lineY += 17;
			}
		}

		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		graphics.drawString("Press Joystick", screenWidth / 2, screenHeight - 25,
				17);
	}

    /**
     * Draws one page of up to linesPerPage lines of helpText. pageEnd is cut at the array length
     * on the last page.
     */
    private void drawHelp(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(50, 50, 50);
        graphics.drawRect(10, 10, screenWidth - 20, screenHeight - 20);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(255, 255, 255);
        graphics.drawString("HELP", screenWidth / 2, 10, 17);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 188, 0);
        int pageEnd;
        if (helpPage * linesPerPage + linesPerPage < helpText.length) {
            pageEnd = linesPerPage * helpPage + linesPerPage;
        } else {
            pageEnd = helpText.length;
        }

        int row = 0;

        for (int i = helpPage * linesPerPage; i < pageEnd; ++i) {
            graphics.drawString(helpText[i], screenWidth / 2, 34 + row * 18, 17);
            ++row;
        }

        graphics.setColor(255, 255, 255);
        // Shows the current page over the total, "1/4" to "4/4" for 43 lines.
        graphics.drawString((helpPage + 1) + "/" + (helpText.length / linesPerPage + 1), 12, screenHeight - 28, 20);
        graphics.drawString("BACK", screenWidth - 34, screenHeight - 28, 17);
    }

    /**
     * Draws the wrapped about text from y 85 in 20-pixel rows, clipped to the inner box.
     */
    private static void drawAbout(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(50, 50, 50);
        graphics.drawRect(10, 10, screenWidth - 20, screenHeight - 20);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.drawString("ABOUT", screenWidth / 2, 15, 17);
        int lineY = 85;
        graphics.setClip(20, 35, screenWidth - 40, screenHeight - 70);
        graphics.setColor(255, 188, 0);

        for (int i = 0; i < lines.length; ++i) {
            if (lines[i] != null) {
                graphics.drawString(lines[i], screenWidth / 2, lineY, 17);
                lineY += 20;
            }
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.drawString("BACK", screenWidth - 34, screenHeight - 28, 17);
    }

    /**
     * Shows the selected settings entry with the same slide and arrow animation as the main menu.
     * Because drawFontText lower-cases its text, the suffix appears as on or off.
     */
    private void drawSettings(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(titleImage, 0, 0, 20);
        drawFontText("SETTINGS", screenWidth / 2, 15, graphics);
        // Only options 0 (sound) and 1 (hints) get an " On" or " Off" suffix.
        String label = MenuText.optionItems[selection];
        if (selection == 0) {
            String suffix = soundOff == 0 ? " On" : " Off";
            label = label + suffix;
        } else if (selection == 1) {
            String suffix = hintsOff == 0 ? " On" : " Off";
            label = label + suffix;
        }

        // These counters are the same ones drawTitleMenu uses; resetMenuAnim restarts them on each
        // move.
        ++blinkTick;
        if (++slideStep > 4) {
            slideStep = 4;
        }

        switch (slideStep) {
            case 1:
                drawSelector(screenWidth / 2, screenHeight - 20, 1, graphics);
                break;
            case 2:
                drawSelector(screenWidth / 2, screenHeight - 20, 2, graphics);
                break;
            case 3:
                drawSelector(screenWidth / 2, screenHeight - 20, 2, graphics);
                drawFontText(label, screenWidth / 2, screenHeight - 20, graphics);
                break;
            case 4:
                drawFontText(label, screenWidth / 2, screenHeight - 20, graphics);
        }

        if (blinkTick % 2 == 0) {
            drawMenuArrows(graphics);
        }

    }

    /**
     * Draws the wrapped info text from y 60 in 17-pixel rows; the joystick press is handled in
     * keyPressed.
     */
    private static void drawInfo(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(50, 50, 50);
        graphics.drawRect(10, 10, screenWidth - 20, screenHeight - 20);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Info", screenWidth / 2, 15, 17);
        int lineY = 60;
        graphics.setClip(20, 35, screenWidth - 40, screenHeight - 70);
        graphics.setColor(255, 188, 0);

        for (int i = 0; i < lines.length; ++i) {
            if (lines[i] != null) {
                graphics.drawString(lines[i], screenWidth / 2, lineY, 17);
                lineY += 17;
            }
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Press Joystick", screenWidth / 2, screenHeight - 28, 17);
    }

    /**
     * Lists every location name. The selected one is highlighted, other unlocked ones are light,
     * and locked ones are grey; the selection colour wins over the other two.
     */
    private static void drawLevelSelect(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(50, 50, 50);
        graphics.drawRect(10, 10, screenWidth - 20, screenHeight - 20);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int lineY = 75;
        graphics.setColor(255, 255, 255);
        graphics.drawString("Select Level", screenWidth / 2, 20, 17);

        for (int i = 0; i < MenuText.locationNames.length; ++i) {
            if (i == selection) {
                graphics.setColor(255, 188, 0);
            } else if (i < unlockedLevels) {
                graphics.setColor(220, 210, 200);
            } else {
                graphics.setColor(100, 100, 100);
            }

            graphics.drawString(MenuText.locationNames[i], screenWidth / 2, lineY, 17);
            lineY += 25;
        }

        graphics.setColor(255, 255, 255);
        graphics.drawString("Press Joystick", screenWidth / 2, screenHeight - 28, 17);
    }

    /**
     * Draws text from 5-pixel cells in font1Image. Any character below ':' is treated as a digit,
     * at cell (ch - '0') times 5, and letters below 'z' follow after the ten digit cells, at 50
     * plus (ch - 'a') times 5.
     */
    static void drawSmallText(String text, int x, int y, Graphics graphics) {
        text = text.toLowerCase();

        for (int i = 0; i < text.length(); ++i) {
            char ch;
            if ((ch = text.charAt(i)) < ':') {
                graphics.setClip(x, y, 5, 6);
                graphics.drawImage(font1Image, x - (ch - '0') * 5, y, 20);
            } else if (ch < 'z') {
                graphics.setClip(x, y, 5, 7);
                graphics.drawImage(font1Image, x - (ch - 'a') * 5 - 50, y, 20);
            }

            x += 5;
        }

    }

    /**
     * Dispatches each key by state. Keys -6, -5 and 53 confirm on most screens, and -7 goes back.
     */
    protected final void keyPressed(int key) {
        if (state != 0 && state != -1) {


            switch (state) {
                case 1:
                    // Leaving the title drops the banner image, which only state 1 draws.
                    if (key == -6 || key == -5 || key == 53) {
                        sound.stopMusic();
                        state = 2;
                        bannerImage = null;
                    }
                    return;
                case 2:
                    // The main menu wraps selection over 0 to length-2, because its first entry is
                    // hidden when not paused.
                    if (key == -3 || key == 52) {
                        resetMenuAnim();
                        if (selection <= 0) {
                            selection = (byte) (MenuText.mainMenuItems.length - 2);
                        } else {
                            --selection;
                        }
                    }

                    if (key == -4 || key == 54) {
                        resetMenuAnim();
                        if (selection >= MenuText.mainMenuItems.length - 2) {
                            selection = 0;
                        } else {
                            ++selection;
                        }
                    }

                    if (key == -6 || key == -5 || key == 53) {
                        switch (selection) {
                            // Starting a new game clears both score counters and opens level
                            // select, dropping the title image.
                            case 0:
                                unloadTitleImage();
                                LevelController.totalScore = 0;
                                LevelController.pendingScore = 0;
                                state = 50;
                                selection = 0;
                                return;
                            case 1:
                                // The high-score screen plays the game music; the back key there
                                // stops it.
                                sound.playGameMusic();
                                state = 4;
                                return;
                            case 2:
                                state = 5;
                                selection = 0;
                                return;
                            case 3:
                                helpPage = 0;
                                state = 6;
                                return;
                            case 4:
                                // The old text is released and the garbage collector is asked to
                                // run before the new text is wrapped.
                                if (lines != null) {
                                    lines = null;
                                }

                                System.gc();
                                Runtime.getRuntime().gc();
                                lines = MenuText.wrapText("The Diffuser-1 V1.1.1 #For more info. &, #feedback please email #support@gamestudio.example  #Copyright Gamestudio 2004. #All Rights Reserved. ");
                                state = 7;
                                return;
                            case 5:
                                // Exits through the midlet and then falls into the default return.
                                midlet.exitGame();
                            default:
                                return;
                        }
                    }
                    return;
                case 3:
                    level.handleKey(key);
                    return;
                case 4:
                    // Back returns to the pause menu if a game is paused, otherwise to the main
                    // menu.
                    if (key == -7) {
                        sound.stopMusic();
                        midlet.saved = false;
                        state = paused ? 9 : 2;
                        selection = 0;
                    }
                    return;
                // Settings wraps selection over all optionItems, so with three entries it cycles
                // 0, 1, 2.
                case 5:
                    if (key == -3 || key == 52) {
                        resetMenuAnim();
                        if (selection <= 0) {
                            selection = (byte) (MenuText.optionItems.length - 1);
                        } else {
                            --selection;
                        }
                    }

                    if (key == -4 || key == 54) {
                        resetMenuAnim();
                        if (selection >= MenuText.optionItems.length - 1) {
                            selection = 0;
                        } else {
                            ++selection;
                        }
                    }

                    if (key == -6 || key == -5 || key == 53) {
                        switch (selection) {
                            case 0:
                                // The toggle is written straight away, and drawSettings shows the
                                // new On or Off on the next paint.
                                soundOff = soundOff == 0 ? 1 : 0;
                                store.saveSettings();
                                return;
                            case 1:
                                hintsOff = hintsOff == 0 ? 1 : 0;
                                store.saveSettings();
                                return;
                            case 2:
                                // Entry 2 leaves settings for whichever menu opened it.
                                state = paused ? 9 : 2;
                                selection = 0;
                            default:
                                return;
                        }
                    }
                    return;
                case 6:
                    // Steps pages up and down within range. A key that would pass either end does
                    // nothing.
                    if (key == -1 || key == 50) {
                        if (helpPage > 0) {
                            --helpPage;
                            return;
                        }
                    } else if (key == -2 || key == 56) {
                        if (helpPage < helpText.length / linesPerPage) {
                            ++helpPage;
                            return;
                        }
                    } else if (key == -7) {
                        helpPage = 0;
                        state = paused ? 9 : 2;
                        selection = 0;
                    }
                    return;
                case 7:
                    // Closing the about screen frees its text and returns to the menu that opened
                    // it.
                    if (key == -7) {
                        lines = null;
                        System.gc();
                        Runtime.getRuntime().gc();
                        state = paused ? 9 : 2;
                        selection = 0;
                        return;
                    }
                    return;
                // The pause menu wraps over every entry, since entry 0, resume, is visible here.
                case 9:
                    if (key == -3 || key == 52) {
                        resetMenuAnim();
                        if (selection <= 0) {
                            selection = (byte) (MenuText.mainMenuItems.length - 1);
                        } else {
                            --selection;
                        }
                    }

                    if (key == -4 || key == 54) {
                        resetMenuAnim();
                        if (selection >= MenuText.mainMenuItems.length - 1) {
                            selection = 0;
                        } else {
                            ++selection;
                        }
                    }

                    if (key == -6 || key == -5 || key == 53) {
                        switch (selection) {
                            case 0:
                                // Resuming reloads the game images that hideNotify dropped and
                                // swaps out the title image.
                                paused = false;
                                unloadTitleImage();
                                loadGameImages();
                                state = 3;
                                return;
                            case 1:
                                // New game from pause clears the paused flag and scores, then goes
                                // to level select.
                                paused = false;
                                LevelController.totalScore = 0;
                                LevelController.pendingScore = 0;
                                state = 50;
                                selection = 0;
                                return;
                            case 2:
                                sound.playGameMusic();
                                state = 4;
                                return;
                            case 3:
                                state = 5;
                                selection = 0;
                                return;
                            case 4:
                                if (lines != null) {
                                    lines = null;

                                }

                                System.gc();
                                Runtime.getRuntime().gc();
                                // The synopsis is wrapped into lines before the help screen opens.
                                lines = MenuText.wrapText("Its December 23rd 2009.The world has just woken up to a deadly news on the Christmas Eve. ##The National Radioactive Research Facility has been sabotaged by the radical extremists who are on a suicide mission. The entire area has been wired with Dirty Bombs. ##As the most elite agent of the ATU ,you as Richard Franklyn have to take on these criminals single handedly. ##You need to diffuse each of the bombs before the entire facility explodes causing a catastrophic fire. Be careful because every bomb you diffuse would trigger another one's timer so you have limited time and a lot to do. You need to move in from 'The Spent Fuel facility' and then to 'The Plutonium Storage' before you finally move to 'The  Reactor' and save the area. ##Controls #Key 5 -                 Fire #Key 4 -          Walk Left #Key 6 -         Walk Right #Key 8 -             Crouch #Key 0 -     Diffuse Bomb/ #        Activate Conveyors/ #                 Operate lifts        ");
                                state = 6;
                                return;
                            case 5:
                                if (lines != null) {
                                    lines = null;
                                }

                                System.gc();
                                Runtime.getRuntime().gc();
                                lines = MenuText.wrapText("The Diffuser-1 V1.1.1 #For more info. &, #feedback please email #support@gamestudio.example  #Copyright Gamestudio 2004. #All Rights Reserved. ");
                                state = 7;
                                return;
                            case 6:
                                midlet.exitGame();
                            default:
                                return;
                        }
                    }
                    return;
                // Any confirm key frees the info text, stops the music, loads the game sprites and
                // starts play.
                case 11:
                    if (key == -6 || key == -5 || key == 53) {
                        lines = null;
                        System.gc();
                        Runtime.getRuntime().gc();
                        sound.stopMusic();
                        loadGameImages();
                        state = 3;
                        return;
                    }
                    return;
                case 44:
                    if (key == -6 || key == -5 || key == 53) {
                        switch (saveChoice) {
                            // Yes swaps back to the title image and opens name entry with an empty
                            // name.
                            case 0:
                                unloadGameImages();
                                loadTitleImage();
                                playerName = "";
                                state = 55;
                                return;
                            case 1:
                                // No stops the music and returns straight to the main menu with
                                // selection 0.
                                sound.stopMusic();
                                unloadGameImages();
                                loadTitleImage();
                                selection = 0;
                                state = 2;
                            default:
                                return;
                        }
                    } else {
                        // The two keys move the choice between 0 and 1, wrapping at both ends.
                        if (key == -1 || key == 50) {
                            if (saveChoice > 0) {
                                --saveChoice;
                                return;
                            }

                            saveChoice = 1;
                            return;
                        }

                        if (key == -2 || key == 56) {
                            if (saveChoice < 1) {
                                ++saveChoice;
                                return;
                            }

                            saveChoice = 0;
                        }

                        return;
                    }
                // selection wraps within 0 to unlockedLevels-1, so locked entries can never be
                // chosen. Choosing a level sets levelIndex and initialize before entering state
                // 3, and drops the title image.
                case 50:
                    if (key == -1 || key == 50) {
                        if (selection <= 0) {
                            // Example: with unlockedLevels 3, moving back from 0 lands on 2; with
                            // 1, selection stays at 0.
                            selection = (byte) (unlockedLevels - 1);
                        } else {
                            --selection;
                        }
                    }

                    if (key == -2 || key == 56) {
                        if (selection >= unlockedLevels - 1) {
                            selection = 0;
                        } else {
                            ++selection;
                        }
                    }

                    if (key == -6 || key == -5 || key == 53) {
                        // Only selections 0 to 2 start a level; any other value does nothing.
                        switch (selection) {
                            case 0:
                                try {
                                    LevelController.levelIndex = 0;
                                    LevelController.initialize = true;
                                    unloadTitleImage();
                                    state = 3;
                                    return;
                                } catch (Exception e) {
                                    System.out.println(" error in case 50 key pressed  >>>>:: " + e);
                                }
                                return;

                            case 1:
                                LevelController.levelIndex = 1;
                                LevelController.initialize = true;
                                unloadTitleImage();
                                state = 3;
                                return;
                            case 2:
                                LevelController.levelIndex = 2;
                                LevelController.initialize = true;
                                unloadTitleImage();
                                state = 3;
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                case 55:
                    // Resetting saveChoice here means the next save prompt starts on Yes.
                    saveChoice = 0;
                    handleNameKey(key);
                    return;
                case 66: 
                	// Leaving the synopsis frees its text, shortens the frame delay to 25 ms,
                	// stops the music and opens the main menu.
                	if (key == -7)
					{
						lines = null;
						frameDelay = 25;
						System.gc();
						Runtime.getRuntime().gc();
						state = 2;
						sound.stopMusic();
					}
				default:
                	return;
            }
        }
    }

    /**
     * Held keys repeat the press handling, so menus keep scrolling. On the name screen a repeat
     * counts as the same key within a second and cycles the letter.
     */
    protected final void keyRepeated(int key) {
        if (state != 0 && state != -1) {
            keyPressed(key);
        }

    }

    /**
     * Only play receives releases, through level.handleKeyRelease; every other state just clears
     * releaseFlag.
     */
    protected final void keyReleased(int key) {
        if (state != 0 && state != -1) {
            if (state == 3) {
                level.handleKeyRelease(key);
            }

            if (this.releaseFlag == 1) {
                this.releaseFlag = 0;
            }

        }
    }
}
