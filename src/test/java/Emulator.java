import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Runs a MIDlet in MicroEmulator headless, once a JVM, and drives the game's canvas as a user
 * does: keys go through Display.callSerially, so they never race a paint, and each frame is one
 * paint of the canvas through the emulator.
 */
final class Emulator {
    static final long TIMEOUT = 20000;

    interface Condition {
        boolean holds();
    }

    static void start(String midletClass) {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", midletClass});
    }

    /**
     * Starts the game behind the licence check and waits for the title screen (state 1) on the
     * shown canvas: the emulator drops a repaint of a canvas that is not shown yet.
     */
    static TestMidlet startGame() {
        Condition shown = new Condition() {
            public boolean holds() {
                return TestMidlet.started != null && DiffuserCanvas.state != 0
                        && TestMidlet.started.gameScreen.isShown();
            }
        };
        if (TestMidlet.started == null) {
            start("TestMidlet");
            waitFor(shown);
            // a first frame wait begun before the timer was frozen runs out its 100 ms here
            sleep(200);
        }
        waitFor(shown);
        return TestMidlet.started;
    }

    static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the task on the emulator's event thread and waits until it has run. */
    static void serially(final Runnable task) {
        final boolean[] done = new boolean[1];
        Display.getDisplay(TestMidlet.started).callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + TIMEOUT;
            while (!done[0]) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("event thread stuck");
                }
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    static void press(final int key) {
        serially(new Runnable() {
            public void run() {
                TestMidlet.started.gameScreen.keyPressed(key);
            }
        });
    }

    static void release(final int key) {
        serially(new Runnable() {
            public void run() {
                TestMidlet.started.gameScreen.keyReleased(key);
            }
        });
    }

    /** A key pressed and let go, then one frame. */
    static void tap(int key) {
        press(key);
        release(key);
        frame();
    }

    static void frame() {
        TestMidlet.started.gameScreen.repaint();
        serially(new Runnable() {
            public void run() {
            }
        });
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Steps frames until the condition holds, at most limit of them. */
    static void framesUntil(int limit, Condition condition) {
        for (int i = 0; i < limit && !condition.holds(); i++) {
            frame();
        }
        if (!condition.holds()) {
            throw new AssertionError("not reached in " + limit + " frames");
        }
    }

    /** One frame painted into an image of the screen, to read what it shows. */
    static Image shot() {
        final Image image = Image.createImage(240, 320);
        serially(new Runnable() {
            public void run() {
                TestMidlet.started.gameScreen.paint(image.getGraphics());
            }
        });
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * From the title screen through New Game and level select to play on the given level (1-3),
     * which counts as unlocked.
     */
    static void startLevel(int number) {
        startGame();
        DiffuserCanvas.unlockedLevels = Math.max(DiffuserCanvas.unlockedLevels, number);
        if (DiffuserCanvas.state == 3) {
            // a level in play is left through the pause menu's New Game, a lost one through the
            // main menu's
            framesUntil(60, new Condition() {
                public boolean holds() {
                    return LevelController.player.state != 11 || LevelController.missionFailed;
                }
            });
            if (LevelController.dialogActive) {
                tap(-5);
            }
            tap(-7);
        } else if (DiffuserCanvas.state == 1) {
            tap(-5);
        } else if (DiffuserCanvas.state == 44) {
            tap(-2);
            tap(-5);
        }
        if (DiffuserCanvas.state == 9) {
            while (DiffuserCanvas.selection != 1) {
                tap(-4);
            }
        }
        tap(-5);
        for (int i = 1; i < number; i++) {
            tap(-2);
        }
        tap(-5);
        framesUntil(2, new Condition() {
            public boolean holds() {
                return DiffuserCanvas.state == 11;
            }
        });
        tap(-5);
    }

    /** Puts the player, standing, at x on the floor of the given layer tile, as a level start does. */
    static void place(final int x, final GameSprite floor) {
        serially(new Runnable() {
            public void run() {
                Player player = LevelController.player;
                player.state = 5;
                player.posX = x;
                player.posY = floor.posY;
                player.anchor = floor.hitBox;
            }
        });
        frame();
    }

    static GameSprite tile(java.util.Vector layer, int index) {
        return (GameSprite) layer.elementAt(index);
    }

    static void untilStanding() {
        framesUntil(60, new Condition() {
            public boolean holds() {
                return LevelController.player.state == 5;
            }
        });
    }

    /** Places the player at the first bomb and defuses it with 0. */
    static void defuse(int x, GameSprite floor) {
        place(x, floor);
        tap(48);
        untilStanding();
    }

    /** Walks right until a dialog opens (a hint, or the exit's completion). */
    static void walkRightUntilDialog() {
        press(54);
        framesUntil(40, new Condition() {
            public boolean holds() {
                return LevelController.dialogActive;
            }
        });
        release(54);
    }
}
