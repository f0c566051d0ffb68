/*
 * Moving and animated level objects, each updated and drawn by paint once per frame. Positions are
 * level coordinates, and paint adds LevelController.panOffset and scrollY to reach the screen. A
 * BULLET moves 20 px per paint, draws a short orange line and sets hit once it leaves the screen.
 * A ROBOT draws a fixed box at anchor and, while active, a three-frame animation from
 * levelTwoImage whose hitBox is refit each frame. EXPLOSIBLE draws nothing, and mode 3 from the
 * second constructor carries a label.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Projectile class.
 * Implements bullets and animated ammo boxes.
 */
final class Projectile {

    int x, y, endX;
    
    /**
     * +20 for side 1 and -20 for side 0; any other side leaves it at 0, so the bullet does not
     * move.
     */
    byte speed;

    //the hit box surrounding the projectile
    Rect hitBox;

    /**
     * Only ROBOT mode creates it, and its paint reads it every frame.
     */
    Rect anchor;

    //current frame size
    int width;
    int height;

    boolean active;
    boolean hit;

    int drawX, drawY;

    int kind;
    
    String label;
    
    int mode;

    final static int BULLET = 0;
    final static int EXPLOSIBLE = 2;
    final static int ROBOT = 1;
    
    boolean flag;

    int frame;

    int side;

    int offsetX, offsetY;
    /**
     * tick counts paint calls; frameOffset lifts the current frame and its hitBox above y.
     */
    int tick, frameOffset;

    /**
     * Creates a new moving Projectile object
     * @param side 1 = right, 0 = left
     */
    public Projectile(int startX, int startY, int side, int kind, int mode) {
        x = startX;
        y = startY;
        this.kind = kind;
        this.mode = mode;
        this.side= side;
        if (side==1) {
            speed = 20;
        }

        if (side==0) {
            speed = -20;
        }

        active = true;

        if (mode==ROBOT) {
            hitBox = new Rect(startX, startY, 40, 20);
            anchor = new Rect();
        } else if (mode==EXPLOSIBLE) {
            hitBox = new Rect(startX, startY, 45, 15);
        }
    }


//hint message shown on contact
    public Projectile(int sX, int sY, int mode, String label) {
        x = sX;
        y    = sY;
        this.mode = mode;
        this.label = label;

        if (mode==3) {
            hitBox = new Rect(sX, sY, 20, 11);
        }
    }


    final void paint(Graphics g) {
        tick++;

        switch (mode) {
            case BULLET:
                x +=speed;
                if (speed<0) {
                    // endX trails 10 px behind the head: at speed -20 from x=100, x becomes 80 and
                    // endX 90.
                    endX = x+10;
                }
                if (speed>0) {
                    endX = x-10;
                }
                g.setColor(255,144,0);
                // Resets the clip to the whole screen, since the ROBOT draws leave narrow clips
                // set.
                g.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
                g.drawLine(LevelController.panOffset+x, LevelController.scrollY+y, LevelController.panOffset+endX, (LevelController.scrollY+y));

                // mark as hit once it leaves the screen
                if (!LevelController.rectOnScreen(LevelController.panOffset+x-20, LevelController.scrollY+y, 40, 2)) {
                    hit = true;
                }

                break;
            case EXPLOSIBLE:
                //nothing to draw
            break;
            case ROBOT:
                //draw an ammo box here
                offsetX    = 62;
                offsetY    = 46;
                width      = 15;
                height     = 14;
                drawX = LevelController.panOffset+anchor.x;
                drawY = LevelController.scrollY+anchor.y;
                g.setClip(drawX, drawY, width, height);
                g.drawImage(DiffuserCanvas.levelTwoImage, drawX-offsetX,drawY-offsetY,Graphics.LEFT | Graphics.TOP);

                if (!active) {
                    break;

                } else {

                // tick is already 1 on the first paint, so frame advances on even ticks and runs
                // 0,1,1,2,2,0,0 and so on.
                if (tick%2==0) {
                    frame++;
                }
                frame = frame % 3;

                // Replaces the box sizes set above with the current frame's values.
                setFrame();
                if (side==1){
                    // Facing right, the box skips 30 px at the left and 12 px at the right: frame
                    // 0 (62x29, lift 9) gives a box at x+30, 20 wide, 22 high, with its top at
                    // y-9.
                    hitBox.x = x+30;
                    hitBox.y = y - frameOffset;
                    hitBox.width = width-30-12;
                    hitBox.height = height - 7;
                    drawX = x+LevelController.panOffset;
                    drawY = y+LevelController.scrollY;
                    g.setClip(drawX, drawY-frameOffset, width, height);
                    g.drawImage(DiffuserCanvas.levelTwoImage,drawX-offsetX,drawY-offsetY-frameOffset,Graphics.LEFT | Graphics.TOP);
                                        
                } else {
                    // Facing left, the frame is mirrored with transform 2 and drawn ending at x,
                    // so the trims swap sides: the box starts 12 px in from x-width.
                    hitBox.x = x-width+12;
                    hitBox.y = y - frameOffset;
                    hitBox.width = width-30-12;
                    hitBox.height = height - 7;
                    drawX = x+LevelController.panOffset;
                    drawY = y+LevelController.scrollY;

                    // drawRegion cuts the frame out of the image itself, so the clip only needs to
                    // cover the 240x320 screen.
                    g.setClip(0, 0, 240, 320);
                    g.drawRegion(DiffuserCanvas.levelTwoImage, offsetX, offsetY, width,height, Sprite.TRANS_MIRROR, drawX-width,drawY-frameOffset,Graphics.LEFT | Graphics.TOP);
                }
                }
            break;
        }
    }

    /**
     * The frames sit stacked at source x 0 on rows 0, 30 and 62, and each taller frame is lifted
     * one more pixel.
     */
    private void setFrame() {
        switch (frame) {
        case 0:
            offsetX    = 0;
            offsetY    = 0;
            width = 62;
            height= 29;
            frameOffset =9;
        break;
        case 1:
            offsetX    = 0;
            offsetY    = 30;
            width = 52;
            height= 32;
            frameOffset =10;
        break;
        case 2:
            offsetX = 0;
            offsetY = 62;
            width = 59;
            height= 36;
            frameOffset =11;
        break;
        }
    }
}
