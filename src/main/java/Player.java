/*
 * Runs the player character as a byte-coded state machine and draws the sprite frame that goes
 * with each state. draw is the per-frame entry: it advances frameCount, runs updateState unless a
 * dialog is open, picks the frame with updateFrameRect, then places the sprite and rewrites
 * hitBox. The input methods (tryGrab, tryDive, pressLeft, pressRight, startAttack, halt, settle,
 * die) only change state and counters; the movement itself happens on later draw calls. Collisions
 * read the shared LevelController collections. The probes in movement and input use the hitBox
 * left by the previous draw.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Player {

    /**
     * Facing and ladder direction: 0 and 1 are the two facings (walkLeft runs on 0, walkRight on
     * 1), 2 climbs up and 3 climbs down while the facing waits in savedState.
     */
    byte subState;

    /**
     * Ticks into an attack: updateState raises it by one per tick up to 3, spawns a projectile on
     * the tick it becomes 2, and updateFrameRect uses it as the fire frame index.
     */
    int fireTimer;

    /**
     * Set to 3 by resetState.
     */
    int health;

    /**
     * Ladder frame index: cycles 0 to 3 while moving on a ladder, then 4 and 5 while stepping off
     * the top before climbUp returns to standing at 6.
     */
    int ladderStep;

    /**
     * Used in state 7: 0 while airborne, 1 for the single tick after fall first touches ground; it
     * also selects the image in draw and updateFrameRect.
     */
    int subMode;

    /**
     * Leap tick counter: set to -1 by beginLeap, advanced first thing each leap tick and held at 5
     * once the descent starts.
     */
    int leapTimer;

    /**
     * Walk frame 0 to 5; it also indexes both speed tables, so the step size can differ per frame.
     */
    int animIndex;

    /**
     * Crawl frame 0 to 3, advanced only while actually crawling (state 6), not while crouched
     * (state 10).
     */
    int crawlFrame;

    /**
     * Death frame counter, reset to 0 when a dying fall lands and stopped at 6.
     */
    int dyingFrame;

    /**
     * Counter for state 12: updateState raises it each tick and returns to standing once it passes
     * 7.
     */
    byte operateFrame;

    /**
     * The ladder the player moves along in states 4 and 8, set by tryGrab or tryDive.
     */
    Rect ladder;

    /**
     * Surface the feet rest on; most ground states copy anchor.y into posY each tick. It is set to
     * null when the feet step off an edge, and in state 2 it holds the rect being hung on.
     */
    Rect anchor;

    /**
     * Gate for the input methods; while false, tryGrab, tryDive, pressLeft, pressRight and a new
     * attack are ignored.
     */
    boolean active;

    /**
     * Step sizes for walkRight, one per walk frame.
     */
    int[] rightSpeeds;

    /**
     * Step sizes for walkLeft, one per walk frame.
     */
    int[] leftSpeeds;

    /**
     * Facing (0 or 1) stored when a ladder is entered and restored to subState when the ladder, or
     * life, ends.
     */
    byte savedState;

    /**
     * World-space body box; draw rewrites it every frame from the frame size and position, and the
     * probes in movement and input read it.
     */
    Rect hitBox;

    /**
     * Gap in pixels between the body box and the probe point ahead, and also how far below the
     * feet the edge test looks.
     */
    int probeOffset;

    /**
     * Set once the death animation reaches its last frame.
     */
    boolean deathOver;

    /**
     * Main mode: 0 walk, 2 hang and climb over, 3 leap, 4 ladder moving, 5 stand, 6 crawl, 7 fall,
     * 8 ladder paused, 9 fire, 10 crouch, 11 dying, 12 a timed stand-like animation; 1 and unknown
     * values do nothing.
     */
    byte state;

    /**
     * Step counter for state 2; beginHang sets it to -1 and the climb over ends when it reaches
     * 11.
     */
    int phase;

    /**
     * Counts draw calls and paces the death animation, which advances only when it is a multiple
     * of 5.
     */
    int frameCount;

    /**
     * Set by die so it acts only once; fall checks it on landing.
     */
    boolean dying = false;

    /**
     * World x of the body centre; draw places the sprite's left edge at posX - width / 2.
     */
    int posX;

    /**
     * World y of the feet; draw places the sprite's top at posY - height.
     */
    int posY;

    /**
     * Screen x of the sprite after adding LevelController.panOffset, recomputed in each draw.
     */
    int screenX;

    /**
     * Screen y of the sprite after adding LevelController.scrollY.
     */
    int screenY;

    /**
     * Width of the current frame, also used as the body width for hitBox and edge clamps.
     */
    int width;

    /**
     * Height of the current frame; climbUp, tryGrab and tryDive probe at fractions of it.
     */
    int height;

    /**
     * Left edge of the current frame inside its sprite sheet.
     */
    int srcX;

    /**
     * Top edge of the current frame inside its sprite sheet.
     */
    int srcY;

    /**
     * Per-frame horizontal nudge; updateFrameRect clears it each call before a frame may set it.
     */
    int offsetX;

    /**
     * Per-frame vertical nudge, cleared like offsetX.
     */
    int offsetY;

    /**
     * Last probe point x; walkRight, leapRight and crawlRight reuse it for the exit-lane test.
     */
    int probeX;

    /**
     * Last probe point y, always at the vertical middle of hitBox when set.
     */
    int probeY;

    /**
     * Builds the helper rects and speed tables, then starts in the standing state through
     * resetState.
     */
    public Player() {
        active = true;
        // Both speed tables are indexed by animIndex, which wraps modulo 6, so each needs at least
        // six entries. walkLeft reads leftSpeeds and walkRight reads rightSpeeds.
        rightSpeeds = new int[]{8, 8, 8,
            8, 8, 8};
        leftSpeeds = new int[]{8, 8, 8, 8, 8, 8};
        // A 5 px probe gap: a wall is detected when it comes within 5 px of the body box.
        probeOffset = 5;
        hitBox = new Rect();
        anchor = new Rect();
        // posY is not set here; state 5 copies it from anchor only once an anchor exists.
        resetState();
    }

    /**
     * Puts the player standing (state 5), facing 1, at x 15 with 3 health, and clears dying so die
     * can act again. deathOver, counters and posY keep their values.
     */
    final void resetState() {
        state = 5;
        subState = 1;
        dying = false;
        posX = 15;
        health = 3;
    }

    /**
     * Advances one frame and paints the player. The frame size must be chosen before placement,
     * because width and height feed both the screen position and hitBox.
     */
    final void draw(Graphics graphics) {
        frameCount += 1;

        // While a dialog is open nothing moves or counts, but the current frame is still drawn.
        if (!LevelController.dialogActive) {
            updateState();
        }

        // Must come after updateState so the frame matches the state and counters just changed.
        updateFrameRect();
        switch (state) {
            case 12:
            case 5:
            case 0:
                // Feet-centred placement: with posX 100, posY 200 and the standing frame 34 by 58,
                // the sprite spans x 83 to 116 and y 142 to 199.
                screenX = posX - width / 2;
                screenY = posY - height;
                // hitBox stays in world coordinates; only screenX and screenY get the pan and
                // scroll added below.
                hitBox.x = screenX;
                hitBox.y = screenY;
                hitBox.width = width;
                hitBox.height = height;
                screenX += LevelController.panOffset;
                screenY += LevelController.scrollY;
                // Only walking frames keep their nudge; standing and state 12 draw at the plain
                // position.
                if (state != 0) {
                    offsetX = 0;
                }
                // Unmirrored drawing clips the screen to the frame size and shifts the whole sheet
                // so that the frame sits at the clip; 20 is Graphics.TOP | Graphics.LEFT.
                if (subState == 1) {
                    graphics.setClip(screenX + offsetX, screenY + offsetY,
                            width, height);
                    graphics.drawImage(DiffuserCanvas.walkImage, screenX
                            + offsetX - srcX, screenY + offsetY - srcY, 20);
                } else if (subState == 0) {
                    // drawRegion copies just the frame, so the clip is reopened to the full 240 by
                    // 320 area; a clip left from an earlier draw would cut the mirrored frame.
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawRegion(DiffuserCanvas.walkImage, srcX, srcY,
                            width, height, Sprite.TRANS_MIRROR, screenX + offsetX, screenY + offsetY,
                            20);
                    return;
                }
                break;
            case 2:
                if (subState == 1) {
                    // Up to phase 3 the crouch frames sit on the feet like standing; later phases
                    // are placed against the anchor's edge instead of posX.
                    if (phase <= 3) {
                        screenX = LevelController.panOffset + posX - width / 2;
                        screenY = LevelController.scrollY + posY - height;
                        hitBox.x = posX - width / 2;
                        hitBox.y = posY - height;
                    } else if (phase > 3) {
                        // Facing 1 climbs over the anchor's left edge: the sprite ends width px
                        // left of anchor.x, moved by offsetX, and its top is offsetY above the
                        // anchor top. At phase 8 (height 58, offsetY 37) the feet hang 21 px below
                        // the anchor's top edge.
                        screenX = (LevelController.panOffset + anchor.x - width)
                                + offsetX;
                        screenY = (LevelController.scrollY + anchor.y) - offsetY;
                        hitBox.x = anchor.x - width + offsetX;
                        hitBox.y = anchor.y - offsetY;
                    }
                    hitBox.width = width;
                    hitBox.height = height;
                    graphics.setClip(screenX, screenY, width, height);
                    graphics.drawImage(DiffuserCanvas.jumpImage, screenX - srcX,
                            screenY - srcY, 20);
                } else if (subState == 0) {
                    if (phase <= 3) {
                        // Facing 0 mirrors this against the anchor's right edge, subtracting
                        // offsetX instead of adding it.
                        screenX = LevelController.panOffset + posX - width / 2;
                        screenY = LevelController.scrollY + posY - height;
                        hitBox.x = posX - width / 2;
                        hitBox.y = posY - height;
                    } else if (phase > 3) {
                        // The sprite's left edge starts at the anchor's right edge and offsetX
                        // pulls it back over the anchor.
                        screenX = (LevelController.panOffset + anchor.x
                                + anchor.width) - offsetX;
                        screenY = (LevelController.scrollY + anchor.y) - offsetY;
                        hitBox.x = (anchor.x + anchor.width) - offsetX;
                        hitBox.y = anchor.y - offsetY;
                    }
                    hitBox.width = width;
                    hitBox.height = height;
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawRegion(DiffuserCanvas.jumpImage, srcX, srcY,
                            width, height, Sprite.TRANS_MIRROR, screenX, screenY, 20);
                }
                break;
            case 3:
                // The leap uses the jump sheet with the same feet-centred placement as standing.
                screenX = posX - width / 2;
                screenY = posY - height;
                hitBox.x = screenX;
                hitBox.y = screenY;
                hitBox.width = width;
                hitBox.height = height;
                screenX += LevelController.panOffset;
                screenY += LevelController.scrollY;
                if (subState == 1) {
                    graphics.setClip(screenX, screenY, width, height);
                    graphics.drawImage(DiffuserCanvas.jumpImage, screenX - srcX,
                            screenY - srcY, 20);
                } else if (subState == 0) {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawRegion(DiffuserCanvas.jumpImage, srcX, srcY, width,
                            height, Sprite.TRANS_MIRROR, screenX, screenY, 20);
                }
                break;
            case 11:
                // The death frames use their own sheet; at frames 3 to 6 the frame is 35 by 10 and
                // sits on the feet.
                screenX = posX - width / 2;
                screenY = posY - height;
                hitBox.x = screenX;
                hitBox.y = screenY;
                hitBox.width = width;
                hitBox.height = height;
                screenX += LevelController.panOffset;
                screenY += LevelController.scrollY;
                if (subState == 1) {
                    graphics.setClip(screenX, screenY, width, height);
                    graphics.drawImage(DiffuserCanvas.deadImage, screenX - srcX,
                            screenY - srcY, 20);
                } else if (subState == 0) {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawRegion(DiffuserCanvas.deadImage, srcX, srcY, width,
                            height, Sprite.TRANS_MIRROR, screenX, screenY, 20);
                }
                break;
            case 9: {
                // The firing pose has a fixed 32 px wide body whose lower 28 px are drawn from
                // baseY down to the feet.
                int baseX = LevelController.panOffset + posX - 16;
                int baseY = LevelController.scrollY + posY - 28;
                // The firing hitBox is a fixed 32 by 62 box standing on the feet, whatever frame
                // is shown above.
                hitBox.x = posX - 16;
                hitBox.y = posY - 62;
                hitBox.width = 32;
                hitBox.height = 62;
                // Lower body comes from a fixed strip, the current attack frame is drawn above it
                if (subState == 1) {
                    graphics.setClip(baseX, baseY, 32, 28);
                    // Draws rows 30 to 57 and columns 0 to 31 of fireImage into the 32 by 28 clip.
                    graphics.drawImage(DiffuserCanvas.fireImage, baseX - 0, baseY
                            - 30, 20);
                    // The upper frame sits directly on top of the lower strip.
                    int topY = baseY - height;
                    // Negating moves the frame right by the nudge; updateFrameRect resets offsetX
                    // every call, so this flip does not build up over frames.
                    offsetX = -offsetX;
                    graphics.setClip(baseX - offsetX, topY, width, height);
                    graphics.drawImage(DiffuserCanvas.fireImage, baseX
                            - offsetX - srcX, topY - srcY, 20);
                } else if (subState == 0) {
                    graphics.setClip(baseX, baseY, 32, 28);
                    // The code treats fireFlipImage as fireImage mirrored across a 99 px width:
                    // the origin at baseX - 67 puts columns 67 to 98 into the clip, the mirror
                    // image of columns 0 to 31.
                    graphics.drawImage(DiffuserCanvas.fireFlipImage, baseX - 99
                            + 32 + 0, baseY - 30, 20);
                    // Mirrors the frame's nudge and source x across that width. At fire frame 2
                    // (width 36, offsetX 4, srcX 32) offsetX becomes 7 and srcX becomes 31, so the
                    // frame covers baseX - 7 to baseX + 29.
                    offsetX = (offsetX + width - 32) - 1;
                    srcX = 99 - width - srcX;
                    int topY = baseY - height;
                    graphics.setClip(baseX - offsetX, topY, width, height);
                    graphics.drawImage(DiffuserCanvas.fireFlipImage, baseX
                            - offsetX - srcX, topY - srcY, 20);
                }
                break;
            }
            case 1:
            default:
                break;
            case 4:
            case 8:
                // From ladderStep 4 the feet are pinned to the type-5 sprite chosen in climbUp.
                // Facing comes from savedState because subState still holds 2 or 3.
                if (ladderStep >= 4) {
                    posY = anchor.y;
                }
                screenX = posX - width / 2;
                screenY = posY - height;
                hitBox.x = screenX;
                hitBox.y = screenY;
                hitBox.width = width;
                hitBox.height = height;
                screenX += LevelController.panOffset;
                screenY += LevelController.scrollY;
                // Climbing frames 0 to 3 are drawn unmirrored in both directions.
                if (ladderStep < 4) {
                    graphics.setClip(screenX, screenY, width, height);
                    graphics.drawImage(DiffuserCanvas.jumpImage, screenX - srcX,
                            screenY - srcY, 20);
                } else if (ladderStep >= 4) {
                    if (savedState == 0) {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawRegion(DiffuserCanvas.jumpImage, srcX, srcY,
                                width, height, Sprite.TRANS_MIRROR, screenX, screenY, 20);
                    } else if (savedState == 1) {
                        graphics.setClip(screenX, screenY, width, height);
                        graphics.drawImage(DiffuserCanvas.jumpImage, screenX - srcX,
                                screenY - srcY, 20);
                    }
                }
                break;
            case 10:
            case 6:
                // Crawl and crouch share placement, but their hitBox starts 4 px below the drawn
                // top while keeping the full height.
                screenX = posX - width / 2;
                screenY = posY - height;
                hitBox.x = screenX;
                hitBox.y = screenY + 4;
                hitBox.width = width;
                hitBox.height = height;
                screenX += LevelController.panOffset;
                screenY += LevelController.scrollY;
                // The crawl sheet faces the other way from the walk sheet: facing 0 draws it as
                // stored and facing 1 mirrors it.
                if (subState == 0) {
                    graphics.setClip(screenX, screenY, width, height);
                    graphics.drawImage(DiffuserCanvas.crawlImage, screenX - srcX,
                            screenY - srcY, 20);
                } else if (subState == 1) {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawRegion(DiffuserCanvas.crawlImage, srcX, srcY, width,
                            height, Sprite.TRANS_MIRROR, screenX, screenY, 20);
                }
                break;
            case 7:
                // The fall frame comes from the walk sheet while airborne (subMode 0) and from the
                // jump sheet on the landing tick (subMode 1).
                screenX = posX - width / 2;
                screenY = posY - height;
                hitBox.x = screenX;
                hitBox.y = screenY;
                hitBox.width = width;
                hitBox.height = height;
                screenX += LevelController.panOffset;
                screenY += LevelController.scrollY;
                if (subMode == 0) {
                    if (subState == 1) {
                        graphics.setClip(screenX, screenY, width, height);
                        graphics.drawImage(DiffuserCanvas.walkImage, screenX - srcX,
                                screenY - srcY, 20);
                    } else if (subState == 0) {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawRegion(DiffuserCanvas.walkImage, srcX, srcY,
                                width, height, Sprite.TRANS_MIRROR, screenX, screenY, 20);
                        return;
                    }
                } else if (subMode == 1) {
                    if (subState == 1) {
                        graphics.setClip(screenX, screenY, width, height);
                        graphics.drawImage(DiffuserCanvas.jumpImage, screenX - srcX,
                                screenY - srcY, 20);
                    } else if (subState == 0) {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawRegion(DiffuserCanvas.jumpImage, srcX, srcY,
                                width, height, Sprite.TRANS_MIRROR, screenX, screenY, 20);
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Advances the current state by one tick. Each branch either moves the player or steps a
     * counter, and some branches switch state for the next draw.
     */
    private void updateState() {
        switch (state) {
            case 1:
            default:
                break;

            case 5:
                // Keeps the feet on the surface each tick; when anchor is null the player simply
                // stays at the current height.
                if (anchor != null) {
                    posY = anchor.y;
                }
                break;

            case 0:
                // Advanced before moving, so the tables are read at indices 0 to 5.
                animIndex++;
                animIndex %= 6;
                if (subState == 0) {
                    walkLeft();
                } else if (subState == 1) {
                    walkRight();
                }
                break;

            case 10:
            case 6:
                // Both crawl (6) and crouch (10) run the crawl methods, which skip the actual step
                // in state 10.
                if (subState == 0) {
                    crawlLeft();
                } else if (subState == 1) {
                    crawlRight();
                }
                break;

            case 2:
                if (subState == 0) {
                    landLeft();
                } else if (subState == 1) {
                    landRight();
                }
                break;

            case 3:
                if (subState == 0) {
                    leapLeft();
                } else if (subState == 1) {
                    leapRight();
                }
                break;

            case 7:
                fall();
                break;

            case 9:
                // An attack runs fireTimer 0, 1, 2, 3 and holds at 3. startAttack during state 9
                // sets it back to 1, so the next tick reaches 2 again and fires once more.
                fireTimer++;
                if (fireTimer >= 3) {
                    fireTimer = 3;
                }
                if (fireTimer == 2) {
                    // The shot starts 51 px above the feet and takes the current facing as its
                    // direction.
                    Projectile projectile = new Projectile(posX, posY - 51,
                            subState, 0, 0);
                    LevelController.triggers.addElement(projectile);
                }
                break;

            case 11:
                // A death that began on a ladder gets the stored facing back so the death frames
                // can be mirrored.
                if (subState == 2 || subState == 3) {
                    subState = savedState;
                }
                // dyingFrame steps once every 5 frames and stops at 6, where deathOver is set;
                // frames 3 to 6 share one image.
                if (frameCount % 5 == 0) {
                    dyingFrame += 1;
                }

                if (dyingFrame >= 6) {
                    dyingFrame = 6;
                    deathOver = true;
                }
                break;

            case 4:
            case 8:
                // Both the moving and paused ladder states call the climb methods; the methods
                // themselves skip movement in state 8.
                if (subState == 2) {
                    climbUp();
                } else if (subState == 3) {
                    climbDown();
                }
                break;

            case 12:
                // State 12 shows the same frame at 0 and 7 and another frame in between; it leaves
                // once the counter exceeds 7.
                operateFrame++;
                if (operateFrame > 7) {
                    state = 5;
                }
                break;
        }
    }

    /**
     * One walk step to the left. The order of checks matters: falling off an edge comes first,
     * then a wall stop, then the move and the screen clamp.
     */
    private void walkLeft() {
        // Looks probeOffset px below the feet centre; once that point leaves the anchor the player
        // starts to fall and the anchor is dropped.
        if (anchor != null && !Rect.containsPoint(anchor, posX, posY
                + probeOffset)) {
            state = 7;
            subMode = 0;
            anchor = null;
            return;
        }

        // The wall probe sits probeOffset px left of last frame's box, at mid-height.
        probeX = hitBox.x - probeOffset;
        probeY = hitBox.y + hitBox.height / 2;

        if (hitsSolid(probeX, probeY)) {
            // Turns walking into standing, so the player stops at the wall instead of stepping
            // into it.
            settle();

            return;
        }

        // Moves by this frame's table entry, then re-snaps the feet to the anchor.
        posX -= leftSpeeds[animIndex];
        posY = anchor.y;
        // Keeps the sprite's left edge at least 5 px inside the screen: with panOffset 0 and width
        // 37, posX cannot go below 23.
        if (posX + LevelController.panOffset <= width / 2 + 5) {
            posX = width / 2 + 5 - LevelController.panOffset;
        }
    }

    /**
     * Mirror of walkLeft, plus the right-edge exit test. The wall probe is computed before the
     * edge test so the exit test can reuse it.
     */
    private void walkRight() {
        probeX = hitBox.x + hitBox.width + probeOffset;
        probeY = hitBox.y + hitBox.height / 2;

        if (anchor != null
                && !Rect.containsPoint(anchor, posX, posY + probeOffset)) {
            state = 7;
            subMode = 0;
            anchor = null;
            return;
        }

        if (hitsSolid(probeX, probeY)) {
            settle();
            return;
        }

        posX += rightSpeeds[animIndex];
        posY = anchor.y;

        // Runs only when the sprite's right edge reaches the screen width in screen coordinates.
        if (posX + width / 2 + LevelController.panOffset >= DiffuserCanvas.screenWidth) {
            // With no enemies the 9999 default lets the test pass; otherwise the first enemy in
            // the list must be to the right of the player.
            int targetX = 9999;
            if (LevelController.enemies.size() > 0) {
                targetX = ((GameSprite) LevelController.enemies.elementAt(0)).posX;
            }

            if (targetX > posX) {
                // If the probe lies in any lane the method returns without clamping, so the player
                // may pass the edge there; only lane index 2 opens the completion dialog, which
                // pauses updates through dialogActive.
                for (int i = 0; i < LevelController.lanes.length; i++) {
                    if (Rect.containsPoint(LevelController.lanes[i], probeX,
                            probeY)) {
                        if (i == 2) {
                            LevelController.dialogDismissable = true;
                            // The location name is indexed by levelIndex - 1, so level 1 uses
                            // locationNames[0].
                            LevelController.dialogLines = MenuText
                                    .wrapText("Mission #"
                                            + MenuText.locationNames[LevelController.levelIndex
                                            - 1] + " #completed ");
                            LevelController.dialogActive = true;
                        }
                        return;
                    }
                }
            }
            // Outside any lane the body is held with its right edge on the screen edge.
            posX = DiffuserCanvas.screenWidth - width / 2
                    - LevelController.panOffset;
        }
    }

    /**
     * leapTimer starts at -1 (beginLeap), so ticks 0 to 3 crouch on the anchor. Tick 4 goes up
     * 20 and left 40, and tick 5 down 20 and left 40. After that each tick falls 15 and moves 8,
     * with leapTimer held at 5 to keep the last frame.
     */
    private void leapLeft() {
        leapTimer++;
        if (leapTimer < 4) {
            posY = anchor.y;
        }

        if (leapTimer == 4) {
            posY -= 20;
            posX -= 40;
        }

        if (leapTimer == 5) {
            posY += 20;
            posX -= 40;
        }

        if (leapTimer > 5) {
            posY += 15;
            posX -= 8;
            leapTimer = 5;
        }

        // Wall test at the leading (left) body edge at mid-height: a sprite of a listed type stops
        // the leap, pushes the body out to the sprite's right side and starts a fall.
        for (int i = 0; i < LevelController.currentLayer.size(); i++) {
            GameSprite gameSprite = (GameSprite) LevelController.currentLayer
                    .elementAt(i);

            if (Rect.containsPoint(gameSprite.hitBox, posX - width / 2, posY
                    - height / 2)
                    && (gameSprite.type == 0 || gameSprite.type == 3
                    || gameSprite.type == 7 || gameSprite.type == 9
                    || gameSprite.type == 8 || gameSprite.type == 10 || gameSprite.type == 4)) {
                // Example: a wall with hitBox x 100 and width 20 and a 34 px frame puts posX at
                // 137, so the left edge touches the wall's right side.
                posX = gameSprite.hitBox.x + gameSprite.hitBox.width + width
                        / 2;
                state = 7;
                subMode = 0;
                return;
            }
        }

        // From the airborne ticks on, the leading foot point inside any sprite except type 1 snaps
        // the feet to that sprite's posY and hands over to fall, which then finds the anchor.
        if (leapTimer >= 4) {
            for (int i = 0; i < LevelController.currentLayer.size(); i++) {
                GameSprite gameSprite = (GameSprite) LevelController.currentLayer
                        .elementAt(i);

                if (Rect.containsPoint(gameSprite.hitBox, posX - width / 2, posY)) {
                    if (gameSprite.type != 1) {
                        posY = gameSprite.posY;
                        state = 7;
                        subMode = 0;
                        break;
                    }
                }
            }
        }

        // Reaching the left screen margin also ends the leap in a fall.
        if (posX + LevelController.panOffset <= width / 2 + 5) {
            posX = width / 2 + 5 - LevelController.panOffset;
            state = 7;
            subMode = 0;
        }
    }

    /**
     * Mirror of leapLeft toward the right: crouch on the anchor for ticks 0 to 3, up 20 and right
     * 40 at tick 4, down 19 and right 40 at tick 5, then down 14 and right 8 each tick with
     * leapTimer held at 5.
     */
    private void leapRight() {
        leapTimer++;
        if (leapTimer < 4) {
            posY = anchor.y;
        }

        if (leapTimer == 4) {
            posY -= 20;
            posX += 40;
        }

        if (leapTimer == 5) {
            posY += 19;
            posX += 40;
        }

        if (leapTimer > 5) {
            posY += 14;
            posX += 8;
            leapTimer = 5;
        }

        for (int i = 0; i < LevelController.currentLayer.size(); i++) {
            GameSprite gameSprite = (GameSprite) LevelController.currentLayer
                    .elementAt(i);

            // Tests the leading right edge at mid-height against the same blocking types as
            // leapLeft.
            if (Rect.containsPoint(gameSprite.hitBox, posX + width / 2, posY
                    - height / 2)
                    && (gameSprite.type == 0 || gameSprite.type == 3
                    || gameSprite.type == 7 || gameSprite.type == 9
                    || gameSprite.type == 8 || gameSprite.type == 10 || gameSprite.type == 4)) {
                // Pushes the body back so its right edge touches the sprite's left side.
                posX = gameSprite.hitBox.x - width / 2;
                state = 7;
                subMode = 0;

                return;
            }
        }

        if (leapTimer >= 4) {
            for (int i = 0; i < LevelController.currentLayer.size(); i++) {
                GameSprite gameSprite = (GameSprite) LevelController.currentLayer
                        .elementAt(i);

                // Landing test on the right foot point from tick 4 onward.
                if (Rect.containsPoint(gameSprite.hitBox, posX + width / 2, posY)) {
                    if (gameSprite.type != 1) {
                        posY = gameSprite.posY;
                        state = 7;
                        subMode = 0;
                        break;
                    }
                }
            }
        }

        // The lane test probes ahead of the leap's current box, as walkRight does.
        probeX = hitBox.x + hitBox.width + probeOffset;
        probeY = hitBox.y + hitBox.height / 2;
        // Same exit rule as walkRight, but this completion dialog shows levelIndex as a number.
        if (posX + width / 2 + LevelController.panOffset >= DiffuserCanvas.screenWidth) {
            int targetX = 9999;
            if (LevelController.enemies.size() > 0) {
                targetX = ((GameSprite) LevelController.enemies.elementAt(0)).posX;
            }

            if (targetX > posX) {
                for (int i = 0; i < LevelController.lanes.length; i++) {
                    if (Rect.containsPoint(LevelController.lanes[i], probeX,
                            probeY)) {
                        if (i == 2) {
                            LevelController.dialogDismissable = true;
                            LevelController.dialogLines = MenuText
                                    .wrapText("MISSION "
                                            + LevelController.levelIndex
                                            + " COMPLETED");
                            LevelController.dialogActive = true;
                        }
                        return;
                    }
                }
            }
            // Without an exit the leap is held on the screen edge and turns into a fall.
            posX = DiffuserCanvas.screenWidth - width / 2
                    - LevelController.panOffset;
            state = 7;
            subMode = 0;
        }
    }

    /**
     * Counts the climb over for facing 0; phase runs 0 to 10 for frames and ends at 11, standing
     * on the anchor 15 px inside its right edge.
     */
    private void landLeft() {
        phase += 1;
        if (phase >= 11) {
            posY = anchor.y;
            posX = anchor.x + anchor.width - 15;
            state = 5;
        }
    }

    /**
     * Counts the climb over for facing 1; it ends standing 10 px inside the anchor's left edge.
     */
    private void landRight() {
        phase += 1;
        if (phase >= 11) {
            posY = anchor.y;
            posX = anchor.x + 10;
            state = 5;
        }
    }

    /**
     * Crawl or crouch step to the left, with the same edge, wall and margin rules as walkLeft but
     * 3 px steps and no speed table.
     */
    private void crawlLeft() {
        if (anchor != null
                && !Rect.containsPoint(anchor, posX, posY + probeOffset)) {
            state = 7;
            subMode = 0;
            anchor = null;
            return;
        }

        probeX = hitBox.x - probeOffset;
        probeY = hitBox.y + hitBox.height / 2;

        if (hitsSolid(probeX, probeY)) {
            settle();
            return;
        }

        // In the crouch state the checks still run, so a crouch can still fall off an edge, but
        // there is no step and no frame change.
        if (state != 10) {
            crawlFrame += 1;
            crawlFrame %= 4;
            posX -= 3;
        }

        if (posX + LevelController.panOffset <= width / 2 + 5) {
            posX = width / 2 + 5 - LevelController.panOffset;
        }
    }

    /**
     * Crawl or crouch step to the right with the exit-lane rule of walkRight.
     */
    private void crawlRight() {
        if (anchor != null
                && !Rect.containsPoint(anchor, posX, posY + probeOffset)) {
            state = 7;
            subMode = 0;
            anchor = null;
            return;
        }

        probeX = hitBox.x + hitBox.width + probeOffset;
        probeY = hitBox.y + hitBox.height / 2;

        if (hitsSolid(probeX, probeY)) {
            settle();
            return;
        }

        if (state != 10) {
            crawlFrame += 1;
            crawlFrame %= 4;
            posX += 3;
        }

        if (posX + width / 2 + LevelController.panOffset >= DiffuserCanvas.screenWidth) {
            int targetX = 9999;
            if (LevelController.enemies.size() > 0) {
                targetX = ((GameSprite) LevelController.enemies.elementAt(0)).posX;
            }

            if (targetX > posX) {
                for (int i = 0; i < LevelController.lanes.length; i++) {
                    if (Rect.containsPoint(LevelController.lanes[i], probeX,
                            probeY)) {
                        if (i == 2) {
                            LevelController.dialogDismissable = true;
                            LevelController.dialogLines = MenuText
                                    .wrapText("Mission #"
                                            + MenuText.locationNames[LevelController.levelIndex
                                            - 1] + " #completed ");
                            LevelController.dialogActive = true;
                        }
                        return;
                    }
                }
            }
            posX = DiffuserCanvas.screenWidth - width / 2
                    - LevelController.panOffset;
        }
    }

    /**
     * posX is recentred on the ladder every tick. Before step 4 the player moves up 3 px per tick
     * while the head stays inside the ladder, cycling ladderStep 0 to 3; state 8 holds position.
     * A type-5 sprite a third of the body height above the feet becomes the anchor and sets
     * ladderStep to 4. Steps 4 and 5 then play before standing with the saved facing.
     */
    private void climbUp() {
        // Centres the body on the ladder so the head and foot probes stay inside its width.
        posX = ladder.x + ladder.width / 2;

        if (ladderStep < 4) {
            for (int i = 0; i < LevelController.currentLayer.size(); i++) {
                GameSprite gameSprite = (GameSprite) LevelController.currentLayer
                        .elementAt(i);

                // Checked before moving: reaching a type-5 sprite at one third of the body height
                // above the feet ends the climb.
                if (gameSprite.type == 5
                        && Rect.containsPoint(gameSprite.hitBox, posX, posY
                        - height / 3)) {
                    anchor = gameSprite.hitBox;
                    ladderStep = 4;
                    return;
                }
            }

            // While the head point is above the ladder, nothing changes and the player waits in
            // place.
            if (Rect.containsPoint(ladder, posX, posY - height)) {
                if (state != 8) {
                    ladderStep += 1;
                    posY -= 3;
                }
                // Keeps the step in 0 to 3, so the paused state also stays in range.
                ladderStep %= 4;
                return;
            }
        } else if (ladderStep >= 4) {
            // Steps 4 and 5 show the stepping-off frames for one tick each, and the player stands
            // at 6.
            ladderStep += 1;
            if (ladderStep >= 6) {
                state = 5;
                subState = savedState;
            }
        }
    }

    /**
     * Moves down 4 px per tick while the point 5 px below the feet stays in the ladder. Once it
     * leaves, the player falls and gets the saved facing back.
     */
    private void climbDown() {
        // Same centring as climbUp, so the probe below the feet stays in the ladder column.
        posX = ladder.x + ladder.width / 2;

        if (Rect.containsPoint(ladder, posX, posY + 5)) {
            if (state != 8) {
                ladderStep += 1;
                posY += 4;
            }
            // Keeps the step in 0 to 3.
            ladderStep %= 4;
            return;
        }

        // The fall uses the airborne frame and lands through fall; the feet stay where the ladder
        // ended.
        state = 7;
        subMode = 0;
        subState = savedState;
    }

    /**
     * Starts a hang or climb over on the given rect; phase -1 is raised before the frame is
     * picked, so the first drawn step is 0.
     */
    private void beginHang(Rect rect) {
        state = 2;
        anchor = rect;
        phase = -1;
    }

    /**
     * Starts a leap; leapTimer -1 makes the first drawn tick 0.
     */
    private void beginLeap() {
        state = 3;
        leapTimer = -1;
    }

    /**
     * Starts crouching from the first crawl frame, without moving.
     */
    private void beginCrouch() {
        state = 10;
        crawlFrame = 0;
    }

    /**
     * Order: resume paused upward movement, stand up from a crouch, then hang on a sprite just
     * ahead at mid-height (type 10 blocks this). Next, start up a ladder that holds the head
     * point, else leap. Ignored while falling, leaping, moving vertically, hanging, in state 11,
     * or inactive.
     */
    final void tryGrab() {
        if (state == 7 || state == 3 || state == 4 || state == 11
                || state == 2 || !active) {
            return;
        }

        // Paused on a ladder: grab resumes climbing up.
        if (state == 8) {
            state = 4;
            subState = 2;
            return;
        }

        // Grab while crouching stands the player up.
        if (state == 10) {
            state = 5;
            return;
        }

        // The probe goes probeOffset px beyond the body on the facing side, at mid-height.
        if (subState == 0) {
            probeX = hitBox.x - probeOffset;
        } else if (subState == 1) {
            probeX = hitBox.x + hitBox.width + probeOffset;
        }

        probeY = hitBox.y + hitBox.height / 2;

        Vector currentLayer = LevelController.currentLayer;

        for (int i = 0; i < currentLayer.size(); i++) {
            GameSprite gameSprite = (GameSprite) currentLayer.elementAt(i);
            Rect testRect = gameSprite.hitBox;
            // The first sprite in layer order that holds the probe decides: type 10 blocks the
            // grab, and any other type, type 1 included, is taken to hang.
            if (Rect.containsPoint(testRect, probeX, probeY)) {
                if (((GameSprite) currentLayer.elementAt(i)).type == 10) {
                    return;
                }

                beginHang(testRect);

                return;
            }
        }

        Vector ladders = LevelController.ladders;

        for (int i = 0; i < ladders.size(); i++) {
            GameSprite gameSprite = (GameSprite) ladders.elementAt(i);
            Rect testRect = gameSprite.hitBox;
            // A ladder holding the head point starts the climb at step 0, with the facing saved so
            // it can be restored at the top.
            if (Rect.containsPoint(testRect, posX, posY - height)) {
                state = 4;
                ladderStep = 0;
                savedState = subState;
                subState = 2;
                ladder = testRect;

                return;
            }
        }

        // No hang target and no ladder, so the grab turns into a leap on the facing side.
        beginLeap();
    }

    /**
     * Resume paused downward movement, start down a ladder found 5 px below the feet, else crouch.
     * Like tryGrab this is blocked in state 2.
     */
    final void tryDive() {
        if (state == 7 || state == 3 || state == 4 || state == 11 || state == 2 || !active) {
            return;
        }

        // Paused on a ladder: dive resumes climbing down.
        if (state == 8) {
            state = 4;
            subState = 3;
            return;
        }

        Vector ladders = LevelController.ladders;

        for (int i = 0; i < ladders.size(); i++) {
            GameSprite gameSprite = (GameSprite) ladders.elementAt(i);
            Rect testRect = gameSprite.hitBox;
            // A ladder must hold the point 5 px below the feet, which is the same point climbDown
            // keeps testing.
            if (Rect.containsPoint(testRect, posX, posY + 5)) {
                state = 4;
                savedState = subState;
                subState = 3;
                ladder = testRect;
                // Starts with the feet half a body below the ladder's top edge.
                posY = ladder.y + height / 2;

                return;
            }
        }

        // No ladder below, so the player crouches in place.
        beginCrouch();
    }

    final void pressLeft() {
        // Blocked while on a ladder, hanging, falling, leaping, crawling, dying or inactive. Any
        // other state, firing and state 12 included, is cut short and becomes walking left.
        if (state == 4 || state == 2 || state == 8 || state == 7
                || state == 3 || state == 6 || state == 11 || !active) {
            return;
        }

        // From a crouch the press starts a crawl to the left instead.
        if (state == 10) {
            state = 6;
            subState = 0;
            return;
        }

        state = 0;
        subState = 0;
    }

    /**
     * Mirror of pressLeft for facing 1.
     */
    final void pressRight() {
        if (state == 4 || state == 2 || state == 8 || state == 7
                || state == 3 || state == 6 || state == 11 || !active) {
            return;
        }

        if (state == 10) {
            state = 6;
            subState = 1;
            return;
        }

        state = 0;
        subState = 1;
    }

    final void startAttack() {
        // An attack starts only from standing; pressing again during an attack restarts the shot
        // part (see the state 9 branch).
        if (state == 5 && active) {
            state = 9;
            fireTimer = 0;
        } else {
            if (state == 9) {
                fireTimer = 1;
            }
        }
    }

    /**
     * Pauses vertical movement (4 to 8) and stops a crawl (6 to 10); climbUp and climbDown skip
     * movement in state 8.
     */
    final void halt() {
        if (state == 4) {
            state = 8;
        }

        if (state == 6) {
            state = 10;
        }
    }

    /**
     * Turns motion into rest: walking becomes standing and crawling becomes crouching, with the
     * feet re-snapped to the anchor. Other states are left as they are.
     */
    final void settle() {
        if (state == 0) {
            state = 5;
            if (anchor != null) {
                posY = anchor.y;
            }
        } else if (state == 6) {
            state = 10;
            if (anchor != null) {
                posY = anchor.y;
            }
        }
    }

    /**
     * Acts once, since dying stays set. The player falls, and fall sees dying on landing
     * and enters state 11 instead of standing.
     */
    final void die() {
        if (dying) {
            return;
        }

        // The death starts as a fall from the current spot, using the airborne frame.
        state = 7;
        subMode = 0;
        dying = true;
        // A death on a ladder gets the saved facing back at once.
        if (subState == 2 || subState == 3) {
            subState = savedState;
        }
    }

    /**
     * One falling tick: drop 13 px while the point 13 px below the feet is clear. Otherwise land
     * on the surface found there: the first landing tick shows the landing frame, the next one
     * stands, and a dying player goes to state 11 instead.
     */
    private void fall() {
        // The probe distance matches the fall step, so the body stops when the next step would
        // reach a surface.
        if (hitsSolid(posX, posY + 13)) {
            Vector currentLayer = LevelController.currentLayer;

            for (int i = 0; i < currentLayer.size(); i++) {
                GameSprite gameSprite = (GameSprite) currentLayer.elementAt(i);
                Rect testRect = gameSprite.hitBox;

                // This repeats the hitsSolid test, so once hitsSolid succeeded the loop finds an
                // anchor.
                if (gameSprite.type == 1 || !Rect.containsPoint(testRect, posX, posY + 13)) {
                    continue;
                }

                // As in hitsSolid, type 1 is skipped: the anchor is the first other sprite in
                // layer order that contains the point.
                anchor = testRect;
                // Every landing tick re-snaps the feet to the top of the surface.
                posY = anchor.y;

                if (dying) {
                    dyingFrame = 0;
                    state = 11;
                    return;
                }

                if (subMode == 0) {
                    subMode = 1;
                    return;
                }

                if (subMode == 1) {
                    state = 5;
                }

                return;
            }
        } else {
            posY += 13;
        }
    }

    /**
     * True when any sprite in the current layer, except type 1 sprites which are passable,
     * contains the point. An empty layer returns false.
     */
    private static boolean hitsSolid(int x, int y) {
        Vector currentLayer = LevelController.currentLayer;

        for (int i = 0; i < currentLayer.size(); i++) {
            GameSprite gameSprite = (GameSprite) currentLayer.elementAt(i);
            if (gameSprite.type != 1) {
                Rect testRect = gameSprite.hitBox;
                if (Rect.containsPoint(testRect, x, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Chooses the sheet rect, size and nudge for the current state and counter. Offsets are
     * cleared first so only frames that set them are nudged; a counter value with no case keeps
     * the previous frame's rect.
     */
    private void updateFrameRect() {
        offsetX = 0;
        offsetY = 0;
        switch (state) {
            case 1:
            default:
                break;

            case 0:
                // Walk frames differ in width, so the centred placement in draw keeps the body
                // steady while the nudges line up the feet.
                switch (animIndex) {
                    default:
                        break;

                    case 0:
                        srcX = 34;
                        srcY = 2;
                        width = 37;
                        height = 57;
                        offsetX = 0;
                        offsetY = 0;
                        break;

                    case 1:
                        srcX = 74;
                        srcY = 0;
                        width = 23;
                        height = 57;
                        offsetX = 5;
                        offsetY = -1;
                        break;

                    case 2:
                        srcX = 112;
                        srcY = 2;
                        width = 27;
                        height = 58;
                        offsetX = 6;
                        offsetY = -2;
                        break;

                    case 3:
                        srcX = 0;
                        srcY = 63;
                        width = 41;
                        height = 56;
                        offsetX = -1;
                        offsetY = 0;
                        break;

                    case 4:
                        srcX = 41;
                        srcY = 63;
                        width = 24;
                        height = 56;
                        offsetX = 4;
                        offsetY = -1;
                        break;

                    case 5:
                        srcX = 80;
                        srcY = 64;
                        width = 29;
                        height = 56;
                        offsetX = 3;
                        offsetY = -2;
                        break;
                }
                break;

            // The standing frame; state 7 with subMode 0 uses the same rect from the walk sheet.
            case 5:
                srcX = 0;
                srcY = 1;
                width = 34;
                height = 58;
                break;

            case 6:
            case 10:
                switch (crawlFrame) {
                    default:
                        break;

                    case 0:
                        srcX = 0;
                        srcY = 0;
                        width = 32;
                        height = 46;
                        break;

                    case 1:
                        srcX = 32;
                        srcY = 0;
                        width = 37;
                        height = 46;
                        break;

                    case 2:
                        srcX = 69;
                        srcY = 0;
                        width = 40;
                        height = 46;
                        break;

                    case 3:
                        srcX = 111;
                        srcY = 0;
                        width = 35;
                        height = 46;
                        break;
                }
                break;

            case 2:
                // Phases 0 to 3 crouch like a leap start, 4 to 7 reach up, and 8 to 10 pull over
                // the edge with large offsetY values that lift the sprite above the anchor.
                switch (phase) {
                    default:
                        break;

                    case 0:
                        srcX = 0;
                        srcY = 0;
                        width = 20;
                        height = 52;
                        break;

                    case 1:
                    case 2:
                        srcX = 20;
                        srcY = 4;
                        width = 22;
                        height = 48;
                        break;

                    case 3:
                        srcX = 0;
                        srcY = 0;
                        width = 20;
                        height = 52;
                        break;

                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        srcX = 42;
                        srcY = 0;
                        width = 16;
                        height = 63;
                        offsetX = 2;
                        offsetY = 3;
                        break;

                    case 8:
                        srcX = 58;
                        srcY = 1;
                        width = 19;
                        height = 58;
                        offsetX = 5;
                        offsetY = 37;
                        break;

                    case 9:
                        srcX = 77;
                        srcY = 0;
                        width = 23;
                        height = 58;
                        offsetX = 9;
                        offsetY = 37;
                        break;

                    case 10:
                        srcX = 101;
                        srcY = 0;
                        width = 24;
                        height = 53;
                        offsetX = 13;
                        offsetY = 54;
                        break;
                }

                break;

            case 3:
                // Ticks 1 to 3 share the crouch frame; tick 4 is the rising frame and tick 5 the
                // falling one.
                switch (leapTimer) {
                    case 0:
                        srcX = 0;
                        srcY = 0;
                        width = 20;
                        height = 52;
                        break;

                    case 1:
                    case 2:
                    case 3:
                        srcX = 20;
                        srcY = 4;
                        width = 22;
                        height = 48;
                        break;

                    case 4:
                        srcX = 88;
                        srcY = 100;
                        width = 34;
                        height = 45;
                        break;

                    case 5:
                    case 6:
                        srcX = 90;
                        srcY = 53;
                        width = 34;
                        height = 47;
                        break;
                }
                break;

            case 4:
            case 8:
                // Steps 0 to 3 are the climbing cycle; step 4 reuses the pull-up frame of hang
                // phase 9 and step 5 the landing frame.
                switch (ladderStep) {
                    default:
                        break;

                    case 0:
                        srcX = 0;
                        srcY = 52;
                        width = 22;
                        height = 60;
                        break;

                    case 1:
                        srcX = 22;
                        srcY = 63;
                        width = 23;
                        height = 58;
                        break;

                    case 2:
                        srcX = 45;
                        srcY = 63;
                        width = 22;
                        height = 61;
                        break;

                    case 3:
                        srcX = 67;
                        srcY = 59;
                        width = 23;
                        height = 57;
                        break;

                    case 4:
                        srcX = 77;
                        srcY = 0;
                        width = 23;
                        height = 58;
                        break;

                    case 5:
                        srcX = 90;
                        srcY = 53;
                        width = 34;
                        height = 47;
                        break;
                }
                break;

            case 7:
                // Airborne uses the standing frame; the landing tick uses the same jump-sheet
                // frame as leap tick 5.
                switch (subMode) {
                    default:
                        break;

                    case 0:
                        srcX = 0;
                        srcY = 1;
                        width = 34;
                        height = 58;
                        break;

                    case 1:
                        srcX = 90;
                        srcY = 53;
                        width = 34;
                        height = 47;
                        break;
                }
                break;

            case 9:
                // The attack frames vary in width; offsetX here is the amount draw uses to shift
                // the upper frame past the 32 px lower strip.
                switch (fireTimer) {
                    default:
                        break;

                    case 0:
                        srcX = 0;
                        srcY = 0;
                        width = 32;
                        height = 31;
                        offsetX = 0;
                        break;

                    case 1:
                        srcX = 70;
                        srcY = 0;
                        width = 29;
                        height = 31;
                        offsetX = 1;
                        break;

                    case 2:
                        srcX = 32;
                        srcY = 31;
                        width = 36;
                        height = 31;
                        offsetX = 4;
                        break;

                    case 3:
                        srcX = 32;
                        srcY = 0;
                        width = 38;
                        height = 31;
                        offsetX = 4;
                        break;
                }
                break;

            case 11:
                // Frames 0 to 2 shrink in height and frames 3 to 6 are the flat 35 by 10 frame,
                // held while deathOver is set.
                switch (dyingFrame) {
                    default:
                        break;

                    case 0:
                        srcX = 0;
                        srcY = 0;
                        width = 26;
                        height = 45;
                        break;

                    case 1:
                        srcX = 26;
                        srcY = 0;
                        width = 24;
                        height = 42;
                        break;

                    case 2:
                        srcX = 53;
                        srcY = 12;
                        width = 25;
                        height = 33;
                        break;

                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        srcX = 50;
                        srcY = 0;
                        width = 35;
                        height = 10;
                        break;
                }
                break;

            case 12:
                // Values 0 and 7 show the same walk-sheet frame and 1 to 6 another; -1 also maps
                // to the first frame.
                switch (operateFrame) {
                    default:
                        break;

                    case -1:
                    case 0:
                        srcX = 80;
                        srcY = 64;
                        width = 25;
                        height = 56;
                        break;

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        srcX = 115;
                        srcY = 63;
                        width = 27;
                        height = 57;
                        break;

                    case 7:
                        srcX = 80;
                        srcY = 64;
                        width = 25;
                        height = 56;
                        break;
                }
                break;
        }
    }
}
