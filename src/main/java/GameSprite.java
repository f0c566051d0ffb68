/*
 * A game object placed in world coordinates and drawn each frame from sprite sheets, whose integer
 * type selects its frame geometry, drawing style and hit rectangle. Constructors set position,
 * type and the type-specific fields: extent or width, patrol bounds and starting direction, or a
 * parent to follow. Each paint call increments frameCounter, calls setTypeSize to restore the
 * frame window, may advance a patrol step, then refreshes hitBox and draws through the static
 * offsets on LevelController and the images on DiffuserCanvas. A patrol that reaches its bound
 * clears moving, reverses moveMode and sets the player active again. Type 1 counts health down
 * while engaged and then plays a blast animation that ends with finished set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameSprite {
    int posX;
    int posY;
    int width;
    int height;
    /**
     * srcX, srcY, width and height describe the current frame window in its sheet. Types 1 and 10
     * overwrite them partway through paint, and so does paintHealthBar, so setTypeSize must run at
     * the start of every paint.
     */
    int srcX;
    int srcY;
    int drawX;
    int drawY;
    int type;
    /**
     * Only type 2 uses this; it gives the height of the ladder's clip and of its hit box, in place
     * of the height field.
     */
    int extent;
    Rect hitBox;
    /**
     * This is 0 or 1, flipped by toggleBlink. When it is 0 the indicator light blinks on even
     * frames; any other value shows a solid red bar.
     */
    int blinkState;
    /**
     * For type 7, 0 moves left and 1 moves right. For types 6 and 8, 2 moves up and 3 moves down.
     */
    int moveMode;
    /**
     * For type 7 these bounds limit x, even though the constructor names them minY and maxY; for
     * types 6 and 8 they limit y.
     */
    int minBound;
    int maxBound;
    /**
     * While this is true, paint advances the patrol once per frame; reaching a bound clears it.
     */
    boolean moving;
    /**
     * Only the five-argument constructor allocates this box, for types 7 and 8, and paint
     * dereferences it for exactly those types.
     */
    Rect indicatorBox;
    /**
     * The world y of the upper end of the cable drawn for type 8.
     */
    int lineTop;
    /**
     * Paint increments this once per call, and its parity drives the indicator blink and the
     * pacing of the death frames.
     */
    int frameCounter;
    boolean dead;
    static int DEFAULT_HEALTH;
    /**
     * For type 1 this works as a frame countdown: starting at 400, it reaches 0 after 400 engaged
     * paints that occur while no dialog is active.
     */
    int health;
    boolean engaged;
    boolean finished;
    /**
     * Types 1 and health-bar sprites read parent.posY on every draw, so they need the
     * four-argument constructor, which is the only one that sets it.
     */
    GameSprite parent;
    /**
     * This is 0 until death, then rises every second paint through the blast frames 1 to 5.
     */
    int deathFrame;

    public GameSprite(int x, int y, int type) {
        frameCounter = 0;
        health = GameSprite.DEFAULT_HEALTH;
        posX = x;
        posY = y;
        this.type = type;
        hitBox = new Rect();
    }

    /**
     * The meaning of extent depends on type: it becomes the ladder height for type 2 and the width
     * for type 5. Other types ignore it.
     */
    public GameSprite(int x, int y, int type, int extent) {
        frameCounter = 0;
        health = GameSprite.DEFAULT_HEALTH;
        posX = x;
        posY = y;
        this.type = type;
        if (type == 2) {
            this.extent = extent;
        } else if (type == 5) {
            width = extent;
        }
        hitBox = new Rect();
    }

    /**
     * Type 6 starts moving up, type 7 starts moving left, and type 8 starts moving down.
     */
    public GameSprite(int x, int y, int type, int minY, int maxY) {
        frameCounter = 0;
        health = GameSprite.DEFAULT_HEALTH;
        posX = x;
        posY = y;
        this.type = type;
        hitBox = new Rect();
        minBound = minY;
        maxBound = maxY;
        if (type == 6) {
            moveMode = 2;
        } else if (type == 7) {
            moveMode = 0;
            indicatorBox = new Rect();
        } else if (type == 8) {
            moveMode = 3;
            indicatorBox = new Rect();
        }
    }

    /**
     * posY starts 5 above the parent's y; paint for type 1 then re-places it 11 above on every
     * frame.
     */
    public GameSprite(int x, GameSprite parent, int type, int spriteVariant) {
        frameCounter = 0;
        health = GameSprite.DEFAULT_HEALTH;
        posX = x;
        posY = parent.posY - 5;
        this.type = type;
        this.parent = parent;
        hitBox = new Rect();
    }

    /**
     * Screen position is world position plus panOffset on x and scrollY on y. Frames come from
     * sprite sheets: each draw clips to the frame's window, then draws the whole sheet shifted by
     * -srcX, -srcY. Anchor 20 is TOP|LEFT.
     */
    final void paint(final Graphics graphics) {
        // setTypeSize must run before any drawing because the previous paint may have left other
        // frame values in place.
        ++frameCounter;
        setTypeSize();
        if (type == 2) {
            graphics.setColor(0, 255, 255);
            // Clipping to extent lets one ladder image serve any ladder up to its height. The
            // width is 20, taken from setTypeSize.
            graphics.setClip(posX + LevelController.panOffset, posY + LevelController.scrollY, width, extent);
            graphics.drawImage(DiffuserCanvas.ladderImage, posX + LevelController.panOffset, posY + LevelController.scrollY, 20);
            hitBox.x = posX;
            hitBox.y = posY;
            hitBox.width = width;
            hitBox.height = extent;
            graphics.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
        } else if (type == 5) {
            hitBox.x = posX;
            hitBox.y = posY;
            hitBox.width = width;
            hitBox.height = height;
        } else if (type == 0 || type == 3) {
            hitBox.x = posX;
            hitBox.y = posY;
            hitBox.width = width;
            hitBox.height = height;
            drawX = posX + LevelController.panOffset;
            drawY = posY + LevelController.scrollY;
            // The image starts 3 pixels above the hit box. For example, type 3 with srcX 45 shifts
            // the sheet left by 45, so sheet columns 45 to 100 land at drawX.
            graphics.setClip(drawX, drawY - 3, width, height + 3);
            graphics.drawImage(DiffuserCanvas.obstacleImage, drawX - srcX, drawY - 3 - srcY, 20);
        } else if (type == 6) {
            // The move step comes before the hit box is set, so the box matches this frame's drawn
            // position.
            if (moving) {
                movePatrolY();
            }
            hitBox.x = posX;
            // The frame is drawn twice, normally at drawX and mirrored at drawX+width, so the hit
            // box spans twice the width.
            hitBox.y = posY - 8;
            hitBox.width = 2 * width;
            hitBox.height = height;
            drawX = posX + LevelController.panOffset;
            drawY = posY + LevelController.scrollY;
            graphics.setClip(drawX, drawY - 22, width, height);
            graphics.drawImage(DiffuserCanvas.commonImage, drawX - srcX, drawY - srcY - 22, 20);
            // The clip must be lifted before drawRegion, because the mirrored copy lies outside
            // the first frame's clip.
            graphics.setClip(0, 0, 240, 320);
            graphics.drawRegion(DiffuserCanvas.commonImage, srcX, srcY, width, height, Sprite.TRANS_MIRROR, drawX + width, drawY - 22, 20);
        } else if (type == 7) {
            if (moving) {
                movePatrolX();
            }
            hitBox.x = posX;
            hitBox.y = posY;
            hitBox.width = width;
            // Two copies of the frame are stacked vertically, so the hit box is twice the height.
            hitBox.height = 2 * height;
            drawX = posX + LevelController.panOffset;
            drawY = posY + LevelController.scrollY;
            graphics.setClip(drawX, drawY, width, height);
            graphics.drawImage(DiffuserCanvas.switchImage, drawX - srcX, drawY - srcY, 20);
            graphics.setClip(drawX, drawY + height, width, height);
            graphics.drawImage(DiffuserCanvas.switchImage, drawX - srcX, drawY + height - srcY, 20);
        } else if (type == 8) {
            if (moving) {
                movePatrolYFast();
            }
            graphics.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
            graphics.setColor(181, 135, 115);
            // This vertical cable runs from lineTop down to posY, near the sprite's horizontal
            // centre, so it lengthens as the sprite descends.
            graphics.drawLine(LevelController.panOffset + posX + width / 2 - 2, LevelController.scrollY + lineTop, LevelController.panOffset + posX + width / 2 - 2, LevelController.scrollY + posY);
            hitBox.x = posX;
            hitBox.y = posY;
            hitBox.width = width;
            hitBox.height = height;
            drawX = posX + LevelController.panOffset;
            drawY = posY + LevelController.scrollY;
            graphics.setClip(drawX, drawY - 7, width, height);
            graphics.drawImage(DiffuserCanvas.switchImage, drawX - srcX, drawY - 7 - srcY, 20);
        } else if (type == 9) {
            hitBox.x = posX;
            hitBox.y = posY;
            hitBox.width = width;
            hitBox.height = 2 * height;
            drawX = posX + LevelController.panOffset;
            drawY = posY + LevelController.scrollY;
            graphics.setClip(drawX, drawY, width, height);
            graphics.drawImage(DiffuserCanvas.levelTwoImage, drawX - srcX, drawY - srcY, 20);
            // The second copy is placed directly below the first.
            drawY = posY + LevelController.scrollY + height;
            graphics.setClip(drawX, drawY, width, height);
            graphics.drawImage(DiffuserCanvas.levelTwoImage, drawX - srcX, drawY - srcY, 20);
        } else if (type == 4) {
            // The switch base comes from the sheet region starting at (99,49), 59 by 25 pixels. It
            // is placed 10 pixels left of the sprite and near its bottom, and the frame itself is
            // drawn after it.
            graphics.setClip(LevelController.panOffset + posX - 10, LevelController.scrollY + posY + height - 4, 59, 25);
            graphics.drawImage(DiffuserCanvas.switchImage, LevelController.panOffset + posX - 10 - 99, LevelController.scrollY + posY + height - 4 - 49, 20);
            hitBox.x = posX;
            hitBox.y = posY;
            hitBox.width = width;
            hitBox.height = height;
            drawX = posX + LevelController.panOffset;
            drawY = posY + LevelController.scrollY;
            graphics.setClip(drawX, drawY, width, height);
            graphics.drawImage(DiffuserCanvas.switchImage, drawX - srcX, drawY - srcY, 20);
        } else if (type == 10) {
            // The hit box is inset 15 pixels on each side of the double-width body: with width 112
            // it spans posX+15 to posX+209, a width of 194.
            hitBox.x = posX + 15;
            hitBox.y = posY + 3;
            hitBox.width = 2 * width - 30;
            hitBox.height = height;
            drawX = LevelController.panOffset + posX;
            drawY = LevelController.scrollY + posY;
            // This is the reverse of type 6: the normal half is drawn on the right and the
            // mirrored half at drawX.
            graphics.setClip(drawX + width, drawY, width, height);
            graphics.drawImage(DiffuserCanvas.reactorImage, drawX + width - srcX, drawY - srcY, 20);
            graphics.setClip(0, 0, 240, 320);
            graphics.drawRegion(DiffuserCanvas.reactorImage, srcX, srcY, width, height, Sprite.TRANS_MIRROR, drawX, drawY, 20);
            // The two extra parts reuse the frame fields. The first is 55 by 157 pixels from the
            // sheet at (112,0), placed 68 to the right and ending at the top. The second is 35 by
            // 32 pixels from the switch sheet at (49,108), placed 210 to the right with its bottom
            // at drawY+161.
            srcX = 112;
            srcY = 0;
            width = 55;
            height = 157;
            graphics.setClip(drawX + 68, drawY - height, width, height);
            graphics.drawImage(DiffuserCanvas.reactorImage, drawX + 68 - srcX, drawY - height - srcY, 20);
            srcX = 49;
            srcY = 108;
            width = 35;
            height = 32;
            graphics.setClip(drawX + 210, drawY + 161 - height, width, height);
            graphics.drawImage(DiffuserCanvas.switchImage, drawX + 210 - srcX, drawY + 161 - height - srcY, 20);
        } else if (type == 1) {
            // Health falls by one each frame while engaged, and a dialog pauses the countdown.
            // Death is checked before drawing so that the blast replaces the bomb on the same
            // frame.
            if (engaged && !LevelController.dialogActive && !dead) {
                --health;
            }
            if (health <= 0) {
                health = 0;
                dead = true;
            }
            if (dead) {
                paintDeath(graphics);
                return;
            }
            posY = parent.posY - 11;
            hitBox.x = posX;
            hitBox.y = posY;
            hitBox.width = width;
            hitBox.height = height;
            drawX = posX + LevelController.panOffset;
            drawY = posY + LevelController.scrollY;
            graphics.setClip(drawX, drawY, width, height);
            graphics.drawImage(DiffuserCanvas.bombImage, drawX - srcX, drawY - srcY, 20);
            if (engaged) {
                graphics.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
                graphics.setColor(0);
                // A black disc 15 pixels wide is drawn above the bomb, carrying the level's
                // remaining time.
                graphics.fillArc(drawX + 2, drawY - 20, 15, 15, 0, 360);
                DiffuserCanvas.drawSmallText(Integer.toString(LevelController.timeLeft), drawX + 5, drawY - 15, graphics);
                // Health drops by one every engaged frame, so this 10 by 2 strip from the sheet at
                // (5,0) appears on alternate frames, which makes it flicker.
                if (health % 2 == 0) {
                    srcX = 5;
                    srcY = 0;
                    width = 10;
                    height = 2;
                    drawX = posX + LevelController.panOffset;
                    drawY = posY + LevelController.scrollY;
                    graphics.setClip(drawX + 5, drawY, width, height);
                    graphics.drawImage(DiffuserCanvas.bombImage, drawX + 5 - srcX, drawY - srcY, 20);
                }
            }
        }
        if (type == 8 || type == 7) {
            indicatorBox.width = 22;
            indicatorBox.height = 31;
            // The sheet's top-left 22 by 21 area is drawn at indicatorBox.
            graphics.setClip(LevelController.panOffset + indicatorBox.x, LevelController.scrollY + indicatorBox.y, 22, 21);
            graphics.drawImage(DiffuserCanvas.switchImage, LevelController.panOffset + indicatorBox.x, LevelController.scrollY + indicatorBox.y, 20);
            if (blinkState == 0) {
                if (frameCounter % 2 == 0) {
                    indicatorBox.width = 21;
                    indicatorBox.height = 26;
                    graphics.setClip(LevelController.panOffset + indicatorBox.x + 5, LevelController.scrollY + indicatorBox.y + 4, 11, 4);
                    // The clip shows sheet columns 23 to 33 in rows 0 to 3 at offset (5,4) inside
                    // the indicator.
                    graphics.drawImage(DiffuserCanvas.switchImage, LevelController.panOffset + indicatorBox.x + 5 - 23, LevelController.scrollY + indicatorBox.y + 4, 20);
                }
            } else {
                graphics.setColor(255, 0, 0);
                graphics.fillRect(LevelController.panOffset + indicatorBox.x + 4, LevelController.scrollY + indicatorBox.y + 4, 12, 4);
            }
            graphics.setClip(0, 0, 240, 320);
        }
    }

    /**
     * This flips between the two blink modes; any value other than 0 resets to 0.
     */
    final void toggleBlink() {
        if (blinkState == 0) {
            blinkState = 1;
        } else {
            blinkState = 0;
        }
    }

    private void movePatrolY() {
        // On level 3, a sprite below maxBound rises 2 pixels per frame to maxBound and stops
        // there, leaving moveMode unchanged and skipping the normal patrol.
        if (LevelController.levelIndex == 3 && posY > maxBound) {
            posY -= 2;
            if (posY <= maxBound) {
                posY = maxBound;
                moving = false;
                LevelController.player.active = true;
            }
            return;
        }
        // For example, with minBound 100, posY 105 and mode 2, the sprite moves to 103, then 101,
        // then 99, which is clamped to 100. It then stops and switches to mode 3 for the next
        // trigger.
        if (moveMode == 2) {
            posY -= 2;
            if (posY <= minBound) {
                posY = minBound;
                if (moving) {
                    moving = false;
                    moveMode = 3;
                    LevelController.player.active = true;
                }
            }
        } else if (moveMode == 3) {
            posY += 2;
            if (posY >= maxBound) {
                posY = maxBound;
                if (moving) {
                    moving = false;
                    moveMode = 2;
                    LevelController.player.active = true;
                }
            }
        }
    }

    /**
     * This moves 4 pixels per frame. The left stop uses <= and the right stop uses >, but both
     * clamp to their bound.
     */
    private void movePatrolX() {
        if (moveMode == 0) {
            posX -= 4;
            if (posX <= minBound) {
                posX = minBound;
                if (moving) {
                    moving = false;
                    moveMode = 1;
                    LevelController.player.active = true;
                }
            }
        } else if (moveMode == 1) {
            posX += 4;
            if (posX > maxBound) {
                posX = maxBound;
                if (moving) {
                    moving = false;
                    moveMode = 0;
                    LevelController.player.active = true;
                }
            }
        }
    }

    /**
     * This is the same up and down cycle as movePatrolY, at 4 pixels per frame, with no level
     * special case.
     */
    private void movePatrolYFast() {
        if (moveMode == 2) {
            posY -= 4;
            if (posY < minBound) {
                posY = minBound;
                if (moving) {
                    moving = false;
                    moveMode = 3;
                    LevelController.player.active = true;
                }
            }
        } else if (moveMode == 3) {
            posY += 4;
            if (posY > maxBound) {
                posY = maxBound;
                if (moving) {
                    moving = false;
                    moveMode = 2;
                    LevelController.player.active = true;
                }
            }
        }
    }

    private void paintDeath(final Graphics graphics) {
        // Each blast frame lasts about two paints. While deathFrame is 0, setDeathFrame leaves the
        // geometry set by setTypeSize.
        if (frameCounter % 2 == 0) {
            ++deathFrame;
        }
        setDeathFrame();
        // After frame 5 nothing more is drawn, and finished signals that the animation is
        // complete.
        if (deathFrame > 5) {
            finished = true;
            return;
        }
        // Each blast frame is centred horizontally on posX+7, with its bottom edge at posY+5.
        drawX = posX + LevelController.panOffset + 7 - width / 2;
        drawY = posY + LevelController.scrollY + 5 - height;
        graphics.setClip(drawX, drawY, width, height);
        graphics.drawImage(DiffuserCanvas.blastImage, drawX - srcX, drawY - srcY, 20);
    }

    private void setDeathFrame() {
        switch (deathFrame) {
            case 1: {
                srcX = 37;
                srcY = 1;
                width = 24;
                height = 24;
                break;
            }
            case 2: {
                srcX = 31;
                srcY = 45;
                width = 29;
                height = 34;
                break;
            }
            case 3: {
                srcX = 0;
                srcY = 0;
                width = 37;
                height = 46;
                break;
            }
            case 4: {
                srcX = 0;
                srcY = 46;
                width = 25;
                height = 45;
                break;
            }
            case 5: {
                srcX = 41;
                srcY = 25;
                width = 16;
                height = 16;
                break;
            }
        }
    }

    /**
     * Type 2 and type 5 set no source window. Type 5 sets only the height, and the height for type
     * 2 is not used, because paint uses extent instead.
     */
    private void setTypeSize() {
        switch (type) {
            case 0: {
                width = 45;
                height = 70;
                srcX = 0;
                srcY = 0;
                break;
            }
            case 1: {
                srcX = 0;
                srcY = 2;
                width = 20;
                height = 11;
                break;
            }
            case 2: {
                width = 20;
                height = 177;
                break;
            }
            case 3: {
                width = 56;
                height = 70;
                srcX = 45;
                srcY = 0;
                break;
            }
            case 4: {
                srcX = 99;
                srcY = 10;
                width = 41;
                height = 35;
                break;
            }
            case 5: {
                height = LevelController.baseOffset + 25;
                break;
            }
            case 6: {
                srcX = 0;
                srcY = 22;
                width = 39;
                height = 36;
                break;
            }
            case 7: {
                srcX = 103;
                srcY = 10;
                width = 37;
                height = 35;
                break;
            }
            case 8: {
                srcX = 103;
                srcY = 0;
                width = 37;
                height = 45;
                break;
            }
            case 9: {
                srcX = 0;
                srcY = 106;
                width = 36;
                height = 34;
                break;
            }
            case 10: {
                srcX = 0;
                srcY = 0;
                width = 112;
                height = 176;
                break;
            }
        }
    }

    final void paintHealthBar(final Graphics graphics) {
        // This draws the 20 by 13 bomb frame 13 pixels above the parent, with a 10 by 2 green bar
        // across its top. It leaves width 10 and height 2 behind, which the next paint resets.
        posY = parent.posY - 13;
        drawX = posX + LevelController.panOffset;
        drawY = posY + LevelController.scrollY;
        srcX = 0;
        srcY = 2;
        width = 20;
        height = 13;
        graphics.setClip(drawX, drawY, width, height);
        graphics.drawImage(DiffuserCanvas.bombImage, drawX - srcX, drawY - srcY, 20);
        width = 10;
        height = 2;
        graphics.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(drawX + 5, drawY, width, height);
    }

    static {
        GameSprite.DEFAULT_HEALTH = 400;
    }
}
