/*
 * Enemies updated and drawn by paint once per frame, in two modes. A mode 0 walker paces between
 * x-range and x+range and turns to shoot the player once the player is in sight. After
 * startExplosion it plays a three-frame explosion. Its legs and body are drawn as two stacked
 * frames, and its hitBox is refit each paint. A mode 1 cannon stays fixed and fires three-shot
 * bursts. Both act only while their screen column equals LevelController.layerIndex and no dialog
 * is shown, and both add bullets as Projectile objects to LevelController.triggers. The offset and
 * size fields are scratch values that the frame methods set just before each draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Turret enemy class.
 * Two modes:
 *     Mode 0 - turret with walking body and turret head
 *     Mode 1 - fixed autocannon that fires in bursts while on screen
 */
final class Turret {

    /**
     * In mode 0, x is the horizontal centre; in both modes y is the bottom line in level
     * coordinates, and sprites are drawn upward from it.
     */
    int x;
    int y;
    int mode;
    int facing;
    /**
     * Horizontal distance on either side of x within which the player is spotted.
     */
    int sightRange;
    
    /**
     * Set from range by the first constructor; the second constructor leaves both at 0.
     */
    int leftLimit, rightLimit;

    Rect hitBox;

    int frame;
    int offsetX;
    int offsetY;
    int width;
    int height;

    boolean onScreen;

    /**
     * Same 0/1 meaning as Projectile's side, and passed to it unchanged, so bullets travel the way
     * the turret faces.
     */
    final static int goingLeft = 0;
    final static int goingRight= 1;
    int state;
    final static int PATROL = 0;
    final static int SHOOT  = 1;
    final static int RELOAD = 2;
    final static int DEAD   = 3;

    /**
     * Counted down once per SHOOT update, reset by fire, and left untouched while patrolling.
     */
    int fireCooldown;
    int drawX, drawY;
    int frameOffset;
    /**
     * Counts paint calls; it drives the animation steps and the cannon's burst timing.
     */
    int timer;

    /**
     * The screen-wide column that holds x: x=500 on a 240 px screen is column 2.
     */
    int column;
    int explodingFrame;

    public Turret( int x, int y, int mode, int range, int sightRange) {
        this.x    = x;
        this.y    = y;
        this.mode = mode;
        this.sightRange = sightRange;
        // A range of 100 at x=300 gives a walk span from 200 to 400.
        rightLimit = x + range;
        leftLimit  = x - range;
        hitBox = new Rect();

        facing = goingLeft;

        column = x / LevelController.screenWidth;
        fireCooldown = 20;
        state = 0;
    }

//turret
public Turret(int x, int y, int mode, int facing) {
    this.x = x;
    this.y = y;
    this.mode = mode;
    hitBox = new Rect();
    this.facing = facing;

    column = x / LevelController.screenWidth;
    fireCooldown = 20;
}



    final void paint(Graphics g) {
        timer++;

        // Only x decides the column, so the turret counts as on screen solely in the layer that
        // contains x.
        if (LevelController.layerIndex==column) {
            onScreen=true;
        }

        else {
            onScreen=false;
        }

        switch (mode) {

            //walking robot
            case 0:
            // Movement, targeting and walk animation run only while the turret is alive and on
            // screen and no dialog is up; otherwise it is redrawn without updating.
            if (state!=DEAD) {
                if (onScreen)
                if (!LevelController.dialogActive) {
                    patrol();
                }
            }

            switch (state) {
                case PATROL:
                case SHOOT:
                case RELOAD:
                        if (facing==goingRight) {

                            // The legs are drawn first, centred on x and standing on y; the body
                            // is then drawn directly above them, shifted right by the legs'
                            // frameOffset.
                            setWalkFrame();
                            drawX = x - width/2;
                            drawY = y - height;
                            g.setClip(LevelController.panOffset+(drawX ), (LevelController.scrollY+drawY), width, height);
                            g.drawImage(DiffuserCanvas.enemyImage, (LevelController.panOffset+(drawX-offsetX ) ), (LevelController.scrollY+(drawY-offsetY )) , Graphics.LEFT | Graphics.TOP);

                            setBodyFrame();
                            drawX += frameOffset;
                            drawY -= height;
                            g.setClip(LevelController.panOffset+(drawX ), (LevelController.scrollY+drawY), width, height);
                            g.drawImage(DiffuserCanvas.enemyImage, (LevelController.panOffset+(drawX-offsetX ) ), (LevelController.scrollY+(drawY-offsetY )) , Graphics.LEFT | Graphics.TOP);
                        }

                        else if (facing==goingLeft) {
                            setWalkFrame();
                            drawX = x - width/2;
                            drawY = y - height;
                            // Reads the mirrored frame from enemyFlipImage: across a 115 px sheet,
                            // source x becomes 115-width-offsetX, so walk frame 0 (x 0, width 35)
                            // is read at 80.
                            offsetX = 115 - width - offsetX;

                            g.setClip(LevelController.panOffset+(drawX ), (LevelController.scrollY+drawY), width, height);
                            g.drawImage(DiffuserCanvas.enemyFlipImage, (LevelController.panOffset+(drawX-offsetX ) ), (LevelController.scrollY+(drawY-offsetY )) , Graphics.LEFT | Graphics.TOP);

                            
                            // Mirrors the right-facing layout: the body's right edge is placed
                            // frameOffset pixels in from the legs' right edge.
                            drawX = drawX + width - frameOffset;
                            setBodyFrame();

                            drawX -= width;
                            drawY -= height;
                            // setBodyFrame has just reset offsetX, so the mirroring is applied
                            // exactly once to the body frame.
                            offsetX = 115 - width - offsetX;

                            g.setClip(LevelController.panOffset+(drawX ), (LevelController.scrollY+drawY), width, height);
                            g.drawImage(DiffuserCanvas.enemyFlipImage, (LevelController.panOffset+(drawX-offsetX ) ), (LevelController.scrollY+ (drawY-offsetY )), Graphics.LEFT | Graphics.TOP);
                        }
                            //recalc the hitbox
                            hitBox.x = x - width/2;
                            // The box is a fixed 57 px tall above y and as wide as the body frame
                            // drawn last.
                            hitBox.y = y - 57;
                            hitBox.width = width;
                            hitBox.height= 57;
                        break;

                case DEAD:
                    // Advances every other paint and holds on frame 2; it starts at -1, which
                    // setExplosionFrame draws like frame 0.
                    if (timer%2==0) {
                        explodingFrame++;
                    }
                    if (explodingFrame>2) {
                        explodingFrame=2;
                    }
                    setExplosionFrame();
                    drawX = x - width/2+LevelController.panOffset;
                    drawY = y-height+LevelController.scrollY;

                    if (facing==goingRight) {
                    g.setClip(drawX, drawY, width, height);
                    g.drawImage(DiffuserCanvas.enemyImage, drawX-offsetX, drawY-offsetY, Graphics.LEFT | Graphics.TOP );
                    } else {
                         offsetX = 115 - width - offsetX;
                        g.setClip(drawX, drawY, width, height);
                        g.drawImage(DiffuserCanvas.enemyFlipImage, drawX-offsetX, drawY-offsetY, Graphics.LEFT | Graphics.TOP );
                    }

                    //recalc the hit box
                    hitBox.x = x - width/2;
                    // The box shrinks to each explosion frame's size, for example 41x13 on the
                    // last frame.
                    hitBox.y = y - height;
                    hitBox.width = width;
                    hitBox.height= height;
                    break;
            }
            break;


            case 1:
                //the fixed autocannon
                //draw the cannon stand
                if (facing==goingRight) {
                    offsetX = 99;
                    g.setClip(LevelController.panOffset+ x, (LevelController.scrollY+(y-52)),
                                52, 52);
                    // The image is shifted so its region at (99,74) lands at (x, y-52) and fills
                    // the 52x52 clip.
                    g.drawImage(DiffuserCanvas.switchImage, (LevelController.panOffset+(x-offsetX)), LevelController.scrollY+((y-(74+52))),Graphics.LEFT | Graphics.TOP);
                }

                else {
                    g.setClip(0, 0, 240, 320);
                    offsetX = 99;
                    // Facing left, the same 52x52 region is cut out and drawn mirrored in the same
                    // place.
                    g.drawRegion(DiffuserCanvas.switchImage, offsetX, 74,
                                 52, 52, Sprite.TRANS_MIRROR,
                                 (LevelController.panOffset+x), LevelController.scrollY+(y-52),
                                  Graphics.LEFT | Graphics.TOP);
                }

                //fire in bursts while on screen
                if (onScreen) {
                    if (!LevelController.dialogActive) {
                        // Fires three shots two paints apart in every 35: with timer at 35, 37 and
                        // 39, then 70, 72 and 74.
                        if ((timer%35)==0||(timer%35)==2||(timer%35)==4) {
                            if (facing==goingRight) {
                                // The bullet starts at the barrel tip, 52 px right of x and 43 px
                                // above y, in BULLET mode.
                                LevelController.triggers.addElement( new Projectile( ( x+52 ), (y-47+4), facing, 1, 0 ) );
                                //draw a horizontal fragment
                                offsetX    = 141;
                                offsetY    = 28;
                                width      = 17;
                                height       = 3;

                                g.setClip(LevelController.panOffset+x+52, LevelController.scrollY+(y-52+4), width,height);
                                g.drawImage(DiffuserCanvas.switchImage, (LevelController.panOffset+((x+52)-offsetX)), LevelController.scrollY+(((y-52+4)-offsetY)),Graphics.LEFT | Graphics.TOP);
                            } else if (facing==goingLeft){
                                LevelController.triggers.addElement( new Projectile( ( x ), (y-47+4), facing, 1, 0 ) );
                                offsetX    = 141;
                                offsetY    = 28;
                                width      = 17;
                                height       = 3;
                                g.setClip(0, 0, 240, 320);
                                // The mirrored flash is drawn ending at x, in front of the
                                // left-facing barrel.
                                g.drawRegion(DiffuserCanvas.switchImage, offsetX,offsetY,width,height,Sprite.TRANS_MIRROR, (LevelController.panOffset+(x+-width) ), LevelController.scrollY+(y-52+4),Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    }
                }
            break;
        }
    }

    /**
     * State is recomputed from the player on every call before the turret acts. Spotting needs the
     * player's mid-height, posY - height/2, to lie between the top of hitBox and y: with y=400 and
     * hitBox.y=343, a mid-height of 380 qualifies. A player state of 11 always leaves the turret
     * patrolling.
     */
    private void patrol(){
        if (LevelController.player.state!=11  ) {
            if (y> (LevelController.player.posY - LevelController.player.height/2) &&
                (LevelController.player.posY - LevelController.player.height/2) > hitBox.y) {
                if (LevelController.player.posX < (x + sightRange) && LevelController.player.posX > (x - sightRange) ) {
                    //we've spotted the player within sight range, fire!
                    state = SHOOT;

                    // Faces the player; a player at exactly x makes it face right.
                    if (LevelController.player.posX<x)
                        facing=goingLeft;
                    if (LevelController.player.posX>=x)
                        facing=goingRight;
                } else {
                    state = PATROL;
                }
            } else {
                state = PATROL;
            }
        } else {
            state = PATROL;
        }

        // Because state was just recomputed, a RELOAD set by fire lasts only until the next call,
        // but paint still draws the reload body frame in the frame where fire ran.
        switch (state) {
        case PATROL:
                // Four walk frames, each held for two paints, while the turret steps 3 px per
                // call.
                if (timer%2==0){
                    frame++;
                }
                frame = frame % 4;

                if (facing==goingLeft) {
                    if (x>leftLimit) {
                        x -=3;
                    } else {
                        facing=goingRight;
                    }
                }

                // Checked after the left branch, so turning at leftLimit also steps 3 px right in
                // the same call.
                if (facing==goingRight) {
                    if (x<rightLimit) {
                        x +=3;
                    } else {
                        facing=goingLeft;
                    }
                }

        break;
        case SHOOT:
            // From the initial cooldown of 20, the first shot comes on the 21st SHOOT call, since
            // firing needs a value below 0.
            fireCooldown--;
            if (fireCooldown<0) {
                fire();
            }
        break;
        case RELOAD:
            state = SHOOT;
        break;
        }
    }

    /**
     * Patrol uses four walk frames; SHOOT and RELOAD share one standing frame.
     */
    private void setWalkFrame() {
        //use the walk frame
        frameOffset = 0;
        if (state==PATROL) {

        switch (frame) {
            case 0:
                offsetX = 0;
                offsetY = 1;
                width =  35;
                height= 27;
                frameOffset = 6;
            break;
            case 1:
                offsetX =35;
                offsetY = 0;
                width =  22;
                height= 29;
                frameOffset = 5;
            break;
            case 2:
                offsetX =57;
                offsetY = 1;
                width =  36;
                height= 28;
                frameOffset = 6;
            break;
            case 3:
                offsetX =93;
                offsetY = 0;
                width =  22;
                height= 29;
                frameOffset = 5;
            break;
        }

        } else if (state==SHOOT||state==RELOAD) {
            offsetX = 77;
            offsetY = 69;
            width =  24;
            height= 27;
            frameOffset = 1;
        }
    }

    /**
     * Three body frames, 27 px tall on source row 29; in state DEAD the previous values are kept.
     */
    private void setBodyFrame() {
        //use the base frame
        if (state==PATROL) {
            offsetX =1;
            offsetY =29;
            width =  38;
            height= 27;
        } else if (state==SHOOT) {
            offsetX =39;
            offsetY =29;
            width =  38;
            height= 27;
        } else if (state==RELOAD) {
            offsetX =79;
            offsetY =29;
            width =  36;
            height= 27;
        }
    }

    private void fire() {
        state = RELOAD;

        //create a projectile and add to trigger list
        if (onScreen) {
            LevelController.triggers.addElement( new Projectile( ( x ), (y-47), facing, 1, 0 ) );
        }
        // Half the horizontal distance to the player: a player 160 px away gives 80, so nearer
        // players are shot faster, and at 0 px the next SHOOT call fires again.
        fireCooldown= (Math.abs((LevelController.player.posX)-x))/2;
    }

    final void startExplosion() {
        // Starting at -1 makes the first advance land on frame 0, and state DEAD stops patrol from
        // running.
        explodingFrame = -1;
        state = DEAD;
    }

    private void setExplosionFrame() {
        switch (explodingFrame) {
        case -1:
        case 0:
            offsetX =0;
            offsetY =56;
            width  =43;
            height= 42;
        break;
        case 1:
            offsetX =46;
            offsetY =56;
            width  =28;
            height= 39;
        break;
        case 2:
            offsetX =74;
            offsetY =56;
            width  =41;
            height= 13;
        break;
        }
    }
}
