/*
 * Paints the fixed scenery of levels 1 to 3 onto a MIDP Graphics, with drawStage as the entry
 * point that picks the level and walks its three screen-wide columns. For each visible column it
 * first tiles the background with drawColumn and then lays the level's pieces over it. Each piece
 * is cut from a sprite sheet the same way: the clip is set to the piece's screen rectangle, and
 * the whole sheet is drawn shifted left and up by the piece's position in the sheet, so only that
 * region shows. The static clip and anchor fields are scratch state that the helpers share, and
 * each helper overwrites them before use. Callers get the Graphics back with whatever clip the
 * last piece set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws the static scenery of the current level, cut piece by piece from shared sprite sheets.
 * Level coordinates are shifted by LevelController.panOffset horizontally and LevelController.scrollY
 * vertically before drawing.
 */
final class SceneRenderer {
    /**
     * Index (0 to 2) of the level column drawStage is currently testing and drawing; it is
     * reassigned before each visibility test.
     */
    static int column;
    /**
     * Scratch values shared by the sheet-cutting helpers: clipX/clipY is the piece's screen
     * position, clipW/clipH its size, and anchorX/anchorY its top-left inside the sheet. Every
     * helper that reads them sets them first, so leftovers from an earlier piece do not matter.
     * Because they are shared static fields, two draws must not run at the same time.
     */
    static int clipX;
    static int clipY;
    static int anchorX;
    static int anchorY;
    static int clipW;
    static int clipH;

    static {
        new Rect(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
    }

    // Draws the three screen-wide columns of the current level, skipping those that are not visible.
    static void drawStage(Graphics graphics) {
        // Only levels 1, 2 and 3 have scenery; any other index falls to default and draws nothing.
        switch (LevelController.levelIndex) {
            case 1:
                column = 0;
                // A column counts as visible when a point 2 px inside its left edge or 2 px inside
                // its right edge falls strictly inside the screen. Example with screenWidth 240
                // and panOffset -300 for column 1: the left probe is -300+240+2 = -58 (off
                // screen), the right probe is -300+480-2 = 178 (on screen), so column 1 is drawn.
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    // The background is tiled first so every piece drawn after it sits on top.
                    drawColumn(graphics, column);
                    drawBanner(graphics, 137, 266);
                    drawFlag(graphics, 143, 0, 0);
                    drawFlag(graphics, 38, LevelController.rowHeight * 2, 0);
                    drawBigPanel(graphics, 0, 181);
                    drawSprite4(graphics, 95, 128);
                    drawArrow(graphics, 68, 77, 2);
                    drawArrow(graphics, 68, 392, 3);
                    drawTree(graphics, 120, 128);
                    // Resets the clip to the full screen, which the last piece narrowed, so the
                    // extra background tiles below are not cut off.
                    graphics.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
                    // Adds one more background tile on each of the three rows, placed one 66 px
                    // tiling step left of level x 0, so the tiling also extends past the level's
                    // left end. The anchor 20 is TOP|LEFT, so x,y is the image's top-left corner.
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY + LevelController.rowHeight, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY + (LevelController.rowHeight * 2), 20);
                }
                column = 1;
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    drawColumn(graphics, column);
                    drawFlag(graphics, 261, 0, 0);
                    drawFlag(graphics, 403, 0, 0);
                    drawFlag(graphics, 343, LevelController.rowHeight, 0);
                    drawFlag(graphics, 385, LevelController.rowHeight * 2, 0);
                    drawBanner(graphics, 325, 266);
                    drawPanel(graphics, 238, 214);
                    drawSprite1(graphics, 300, 92);
                    drawSprite2(graphics, 304, 124);
                    drawSprite1(graphics, 381, 436);
                    drawSprite2(graphics, 381, 470);
                    drawSprite3(graphics, 354, 76);
                    drawArrow(graphics, 334, 76, 2);
                }
                column = 2;
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    drawColumn(graphics, column);
                    drawSprite3(graphics, 549, 75);
                    drawArrow(graphics, 525, 76, 2);
                    drawFlag(graphics, 556, 0, 0);
                    drawFlag(graphics, 651, 343, 0);
                    drawSprite4(graphics, 675, 127);
                    drawSprite1(graphics, 518, 92);
                    drawSprite2(graphics, 304, 124);
                    drawArrow(graphics, 557, 213, 3);
                    drawSprite1(graphics, 518, 100);
                    drawSprite2(graphics, 324, 124);
                    drawTree(graphics, 544, 301);
                    graphics.setClip(0, 0, 240, 320);
                    // Adds a background tile on each row starting at level x screenWidth*3, just
                    // past the right end of the three columns.
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY + LevelController.rowHeight, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY + (LevelController.rowHeight * 2), 20);
                    return;
                }
                return;
            case 2:
                column = 0;
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    drawColumn(graphics, column);
                    drawFlag(graphics, 143, 0, 0);
                    drawFlag(graphics, 38, LevelController.rowHeight * 2, 0);
                    drawArrow(graphics, 68, 76, 2);
                    drawWall(graphics, 218, 8);
                    drawRail(graphics, 13, 180);
                    drawWallLeft(graphics, -27, 253);
                    drawWallLeft(graphics, 0, 490);
                    drawWallRight(graphics, 176, 269);
                    drawSprite3(graphics, 115, 415);
                    drawBush(graphics, 68, 133);
                    drawBush(graphics, 75, 481);
                    drawBar(graphics, 109, 500);
                    graphics.setClip(0, 0, 240, 320);
                    // Same left-edge background tiles as in level 1, drawn after this column's
                    // pieces.
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY + LevelController.rowHeight, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY + (LevelController.rowHeight * 2), 20);
                }
                column = 1;
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    drawColumn(graphics, column);
                    drawFlag(graphics, 261, 0, 0);
                    drawFlag(graphics, 403, 0, 0);
                    drawFlag(graphics, 385, LevelController.rowHeight * 2, 0);
                    // The tower spans rowHeight-17 to 2*rowHeight-17, and the pillar below starts
                    // at 2*rowHeight-17, so the pillar's top cap lands exactly on the tower's
                    // bottom cap and the two form one stacked column.
                    drawTower(graphics, 293, LevelController.rowHeight - 17);
                    drawPillar(graphics, 293, (LevelController.rowHeight * 2) - 17);
                    drawWall(graphics, 255, LevelController.rowHeight + 8);
                    drawWallRight(graphics, 188, 269);
                    drawBlock(graphics, 270, 218);
                    drawBlock(graphics, 355, 218);
                    drawBlock(graphics, 270, 386);
                    drawBlock(graphics, 355, 386);
                    drawSprite3(graphics, 368, 77);
                    drawArrow(graphics, 334, 76, 2);
                    drawBar(graphics, 377, 153);
                    drawBar(graphics, 377, 500);
                }
                column = 2;
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    drawColumn(graphics, column);
                    drawSprite3(graphics, 586, 77);
                    drawRail(graphics, 484, 180);
                    drawArrow(graphics, 525, 76, 2);
                    drawRail(graphics, 13, 180);
                    drawFlag(graphics, 556, 0, 0);
                    drawFlag(graphics, 651, 343, 0);
                    drawSprite4(graphics, 675, 127);
                    drawWallRight(graphics, 653, 253);
                    drawWall(graphics, 531, LevelController.rowHeight + 8);
                    drawBar(graphics, 564, 153);
                    drawSprite2(graphics, 661, 472);
                    drawSprite2(graphics, 668, 472);
                    drawSprite2(graphics, 675, 472);
                    drawBush(graphics, 518, 481);
                    graphics.setClip(0, 0, 240, 320);
                    // Same background tiles past the right end of the level as in level 1.
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY + LevelController.rowHeight, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY + (LevelController.rowHeight * 2), 20);
                    return;
                }
                return;
            case 3:
                column = 0;
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    drawColumn(graphics, column);
                    // Strips are placed by level y; the later ones sit baseOffset above a multiple
                    // of rowHeight, and a width of screenWidth covers the whole column.
                    drawStrip(graphics, 0, 70, 46);
                    drawStrip(graphics, 0, 238, 170);
                    drawStrip(graphics, 0, (LevelController.rowHeight * 2) - LevelController.baseOffset, LevelController.screenWidth);
                    drawStrip(graphics, 0, (LevelController.rowHeight * 3) - LevelController.baseOffset, LevelController.screenWidth);
                    drawFrame(graphics, 95, (LevelController.rowHeight * 3) - 8);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY + LevelController.rowHeight, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset - 66, LevelController.scrollY + (LevelController.rowHeight * 2), 20);
                }
                column = 1;
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    drawColumn(graphics, column);
                    // This strip starts at level x 347 and covers 156 px, rounded up to whole 49
                    // px pieces by drawStrip.
                    drawStrip(graphics, 347, LevelController.rowHeight - LevelController.baseOffset, 156);
                    drawStrip(graphics, LevelController.screenWidth, (LevelController.rowHeight * 3) - LevelController.baseOffset, LevelController.screenWidth);
                    drawTower(graphics, 241, -26);
                    drawPillar(graphics, 241, LevelController.rowHeight - 17);
                    drawPillar(graphics, 241, (LevelController.rowHeight * 2) - 17);
                    drawGate(graphics, 381, 35);
                    drawBar(graphics, 377, 500);
                    drawBar(graphics, 377, 500);
                    drawBar(graphics, 345, 149);
                    drawBar(graphics, 349, 149);
                    drawArrow(graphics, 334, 116, 2);
                }
                column = 2;
                if (isOnScreen(LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + 2) || isOnScreen((LevelController.panOffset + (column * DiffuserCanvas.screenWidth) + DiffuserCanvas.screenWidth) - 2)) {
                    drawColumn(graphics, column);
                    drawStrip(graphics, LevelController.screenWidth * 2, LevelController.rowHeight - LevelController.baseOffset, LevelController.screenWidth);
                    drawStrip(graphics, 613, (LevelController.rowHeight * 2) - LevelController.baseOffset, 137);
                    drawStrip(graphics, LevelController.screenWidth * 2, (LevelController.rowHeight * 3) - LevelController.baseOffset, LevelController.screenWidth);
                    drawGate(graphics, 576, 383);
                    drawStripe(graphics, 474, 87);
                    drawStripe(graphics, 474, 55);
                    drawStripe(graphics, 531, 55);
                    drawStripe(graphics, 589, 55);
                    drawFrame(graphics, 525, LevelController.rowHeight - 15);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY + LevelController.rowHeight, 20);
                    graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + (LevelController.screenWidth * 3), LevelController.scrollY + (LevelController.rowHeight * 2), 20);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns true only for 0 < x < screenWidth. Both ends are exclusive, so x equal to 0 or to
     * screenWidth counts as off screen.
     */
    static boolean isOnScreen(int x) {
        if (0 >= x || x >= DiffuserCanvas.screenWidth) {
            return false;
        }
        return true;
    }

    /**
     * Tiles one screen-wide column with backgroundImage in 66 px steps on three rows spaced rowHeight
     * apart.
     */
    private static void drawColumn(Graphics graphics, int column) {
        graphics.setClip(0, 0, DiffuserCanvas.screenWidth, DiffuserCanvas.screenHeight);
        // Works in level coordinates: the column covers level x from screenWidth*column to
        // screenWidth*(column+1), and panOffset converts these to screen x.
        int start = LevelController.screenWidth * column;
        int i = start;
        int end = start + LevelController.screenWidth;
        // The loop bound is inclusive, so tiles run one step past the column. With screenWidth 240
        // and column 0, i takes 0, 66, 132 and 198, and the last tile reaches level x 264,
        // overlapping the next column.
        while (i <= end) {
            graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + i, LevelController.scrollY, 20);
            graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + i, LevelController.scrollY + LevelController.rowHeight, 20);
            graphics.drawImage(DiffuserCanvas.backgroundImage, LevelController.panOffset + i, LevelController.scrollY + (LevelController.rowHeight * 2), 20);
            i += 66;
        }
    }

    /**
     * Tiles a horizontal strip from 49x32 pieces cut at (0,108) of thirdObjImage. It draws whole
     * pieces until at least total px are covered, so the strip can overrun total by up to 48 px.
     * Example: total 70 draws pieces at offsets 0 and 49, covering 98 px. If total is 0 or less,
     * nothing is drawn.
     */
    private static void drawStrip(Graphics graphics, int x, int y, int total) {
        // Raises the strip 5 px above the requested y.
        y -= 5;
        anchorX = 0;
        anchorY = 108;
        clipW = 49;
        clipH = 32;
        int offset = 0;
        while (offset < total) {
            // Only clipX moves between pieces; clipY is recomputed but stays the same on every
            // pass.
            clipX = (LevelController.panOffset + x) + offset;
            clipY = LevelController.scrollY + y;
            graphics.setClip(clipX, clipY, clipW, clipH);
            graphics.drawImage(DiffuserCanvas.thirdObjImage, clipX - anchorX, clipY - anchorY, 20);
            offset += clipW;
        }
    }

    /**
     * Only type 0 has a piece: a 54x25 region at (0,123) of objectImage. Any other type draws
     * nothing.
     */
    private static void drawFlag(Graphics graphics, int x, int y, int type) {
        switch (type) {
            case 0:
                graphics.setClip(LevelController.panOffset + x, LevelController.scrollY + y, 54, 25);
                // Drawing the sheet 123 px higher than the clip puts sheet row 123 at the top of
                // the clip.
                graphics.drawImage(DiffuserCanvas.objectImage, (LevelController.panOffset + x) - 0, (LevelController.scrollY + y) - 123, 20);
                return;
            default:
                return;
        }
    }

    /**
     * Cuts a 111x57 region at (0,70) of obstacleImage and places its top-left at level (x,y).
     */
    private static void drawBanner(Graphics graphics, int x, int y) {
        graphics.setClip(LevelController.panOffset + x, LevelController.scrollY + y, 111, 57);
        graphics.drawImage(DiffuserCanvas.obstacleImage, (LevelController.panOffset + x) - 0, (LevelController.scrollY + y) - 70, 20);
    }

    /**
     * Cuts a 23x22 region at (73,7) of objectImage. Example with panOffset -240, scrollY 0 and x
     * 300: clipX is 60, and the sheet is drawn at 60-73 = -13, so sheet column 73 lands on screen
     * x 60.
     */
    private static void drawSprite1(Graphics graphics, int x, int y) {
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        anchorX = 73;
        anchorY = 7;
        clipW = 23;
        clipH = 22;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Cuts a 25x22 region at (95,0) of objectImage.
     */
    private static void drawSprite2(Graphics graphics, int x, int y) {
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        anchorX = 95;
        anchorY = 0;
        clipW = 25;
        clipH = 22;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Cuts an 87x6 region at (0,58) of commonImage.
     */
    private static void drawBar(Graphics graphics, int x, int y) {
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        anchorX = 0;
        anchorY = 58;
        clipW = 87;
        clipH = 6;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.commonImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Picks one of four objectImage regions by type. Types 1 and 2 are 11x14 pieces at x 21 on
     * sheet rows 0 and 14; type 3 is 25x19 at (81,87); type 4 is 40x36 at (80,49). Any other type
     * draws nothing.
     */
    private static void drawArrow(Graphics graphics, int x, int y, int type) {
        switch (type) {
            case 1:
                graphics.setClip(LevelController.panOffset + x, LevelController.scrollY + y, 11, 14);
                graphics.drawImage(DiffuserCanvas.objectImage, (LevelController.panOffset + x) - 21, (LevelController.scrollY + y) - 0, 20);
                return;
            case 2:
                graphics.setClip(LevelController.panOffset + x, LevelController.scrollY + y, 11, 14);
                graphics.drawImage(DiffuserCanvas.objectImage, (LevelController.panOffset + x) - 21, (LevelController.scrollY + y) - 14, 20);
                return;
            case 3:
                graphics.setClip(LevelController.panOffset + x, LevelController.scrollY + y, 25, 19);
                graphics.drawImage(DiffuserCanvas.objectImage, (LevelController.panOffset + x) - 81, (LevelController.scrollY + y) - 87, 20);
                return;
            case 4:
                graphics.setClip(LevelController.panOffset + x, LevelController.scrollY + y, 40, 36);
                graphics.drawImage(DiffuserCanvas.objectImage, (LevelController.panOffset + x) - 80, (LevelController.scrollY + y) - 49, 20);
                return;
            default:
                return;
        }
    }

    /**
     * Cuts a 73x74 region at (0,49) of objectImage.
     */
    private static void drawSprite3(Graphics graphics, int x, int y) {
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        anchorX = 0;
        anchorY = 49;
        clipW = 73;
        clipH = 74;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Cuts a 15x18 region at (32,0) of objectImage.
     */
    private static void drawSprite4(Graphics graphics, int x, int y) {
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        anchorX = 32;
        anchorY = 0;
        clipW = 15;
        clipH = 18;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Builds a composite from several objectImage regions, moving clipX and clipY between steps,
     * so the steps must stay in this order. First come two 60x14 pieces from (60,28) side by side.
     * Example with panOffset 0, scrollY 0 and y 181: these pieces land at x 0 and 60 on y 181.
     */
    private static void drawBigPanel(Graphics graphics, int x, int y) {
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        anchorX = 60;
        anchorY = 28;
        clipW = 60;
        clipH = 14;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, clipY - anchorY, 20);
        graphics.setClip(clipX + clipW, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, (clipX + clipW) - anchorX, clipY - anchorY, 20);
        // Moves past the two 60 px pieces and 2 px down. In the example this gives (120,183).
        clipX += clipW * 2;
        clipY += 2;
        anchorX = 0;
        anchorY = 42;
        clipW = 120;
        clipH = 7;
        // Three 120x7 pieces from (0,42) end to end, at x 120, 240 and 360 in the example, then a
        // fourth under the first at y 190.
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, clipY - anchorY, 20);
        graphics.setClip(clipX + clipW, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, (clipX + clipW) - anchorX, clipY - anchorY, 20);
        graphics.setClip(clipX + (clipW * 2), clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, (clipX + (clipW * 2)) - anchorX, clipY - anchorY, 20);
        graphics.setClip(clipX, clipY + clipH, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, (clipY + clipH) - anchorY, 20);
        // A 24x28 piece from (47,0), placed 15 px left of and 8 px below the current corner:
        // (105,191) in the example.
        anchorX = 47;
        anchorY = 0;
        clipW = 24;
        clipH = 28;
        graphics.setClip(clipX - 15, clipY + 8, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, (clipX - 15) - anchorX, (clipY + 8) - anchorY, 20);
        // Advances one 120 px strip width and adds a 7x58 piece from (73,49), 4 px lower:
        // (240,187) in the example.
        clipX += 120;
        anchorX = 73;
        anchorY = 49;
        clipW = 7;
        clipH = 58;
        graphics.setClip(clipX, clipY + 4, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, (clipY + 4) - anchorY, 20);
    }

    /**
     * Cuts a 95x107 region at (111,20) of obstacleImage.
     */
    private static void drawPanel(Graphics graphics, int x, int y) {
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        anchorX = 111;
        anchorY = 20;
        clipW = 95;
        clipH = 107;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.obstacleImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Draws a vertical shaft one rowHeight tall with a cap at its top and a cap at its bottom.
     */
    private static void drawPillar(Graphics graphics, int x, int y) {
        int i = 0;
        // Repeats the same 31x12 strip from (36,0) of commonImage every 12 px, 16 px right of x,
        // until rowHeight is reached. The segment count is rowHeight/12 rounded up, so the last
        // one can pass rowHeight by up to 11 px. If rowHeight is 0 or less, no shaft is drawn.
        while (i < LevelController.rowHeight) {
            graphics.setClip((LevelController.panOffset + x) + 16, LevelController.scrollY + y + i, 31, 12);
            graphics.drawImage(DiffuserCanvas.commonImage, ((LevelController.panOffset + x) + 16) - 36, LevelController.scrollY + y + i, 20);
            i += 12;
        }
        // Left half of the cap: the 36x22 region at (0,0) of commonImage.
        graphics.setClip(LevelController.panOffset + x, LevelController.scrollY + y, 36, 22);
        graphics.drawImage(DiffuserCanvas.commonImage, LevelController.panOffset + x, LevelController.scrollY + y, 20);
        // drawRegion also obeys the clip, so the clip is widened first; otherwise the 36x22 clip
        // just set would cut the mirrored half. The half drawn 26 px to the right with
        // TRANS_MIRROR completes a symmetric cap.
        graphics.setClip(0, 0, 240, 320);
        graphics.drawRegion(DiffuserCanvas.commonImage, 0, 0, 36, 22, Sprite.TRANS_MIRROR, (LevelController.panOffset + x) + 26, LevelController.scrollY + y, 20);
        // Draws the same two-part cap again one rowHeight lower, at the bottom of the shaft.
        graphics.setClip(LevelController.panOffset + x, (LevelController.scrollY + y) + LevelController.rowHeight, 36, 22);
        graphics.drawImage(DiffuserCanvas.commonImage, LevelController.panOffset + x, (LevelController.scrollY + y) + LevelController.rowHeight, 20);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawRegion(DiffuserCanvas.commonImage, 0, 0, 36, 22, Sprite.TRANS_MIRROR, (LevelController.panOffset + x) + 26, (LevelController.scrollY + y) + LevelController.rowHeight, 20);
    }

    /**
     * Like drawPillar, but the shaft is a fixed 48 px with a 30x39 base piece added; the caps are
     * still placed at y and y+rowHeight.
     */
    private static void drawTower(Graphics graphics, int x, int y) {
        int i = 0;
        // Four 12 px segments, at offsets 0, 12, 24 and 36.
        while (i < 48) {
            graphics.setClip((LevelController.panOffset + x) + 16, LevelController.scrollY + y + i, 31, 12);
            graphics.drawImage(DiffuserCanvas.commonImage, ((LevelController.panOffset + x) + 16) - 36, LevelController.scrollY + y + i, 20);
            i += 12;
        }
        // Base piece: the 30x39 region at (67,0) of commonImage, placed under the last segment at
        // offset 36.
        graphics.setClip((LevelController.panOffset + x) + 16, (LevelController.scrollY + y) + 36, 30, 39);
        graphics.drawImage(DiffuserCanvas.commonImage, ((LevelController.panOffset + x) + 16) - 67, (LevelController.scrollY + y) + 36, 20);
        graphics.setClip(LevelController.panOffset + x, LevelController.scrollY + y, 36, 22);
        graphics.drawImage(DiffuserCanvas.commonImage, LevelController.panOffset + x, LevelController.scrollY + y, 20);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawRegion(DiffuserCanvas.commonImage, 0, 0, 36, 22, Sprite.TRANS_MIRROR, (LevelController.panOffset + x) + 26, LevelController.scrollY + y, 20);
        graphics.setClip(LevelController.panOffset + x, (LevelController.scrollY + y) + LevelController.rowHeight, 36, 22);
        graphics.drawImage(DiffuserCanvas.commonImage, LevelController.panOffset + x, (LevelController.scrollY + y) + LevelController.rowHeight, 20);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawRegion(DiffuserCanvas.commonImage, 0, 0, 36, 22, Sprite.TRANS_MIRROR, (LevelController.panOffset + x) + 26, (LevelController.scrollY + y) + LevelController.rowHeight, 20);
    }

    /**
     * Draws a frame: two rails made of 5 px high strips, and a 14x14 corner piece at each end.
     */
    private static void drawFrame(Graphics graphics, int x, int y) {
        // Shifts the frame up 14 px, matching the height of the end pieces.
        y -= 14;
        int frameX = x + LevelController.panOffset;
        int frameY = y + LevelController.scrollY;
        // The clip starts 3 px right of where the sheet is drawn, so sheet x 3 to 123 of row 169
        // shows. A second copy 8 px lower makes the lower rail.
        graphics.setClip(frameX + 3, frameY, 120, 5);
        graphics.drawImage(DiffuserCanvas.thirdObjImage, frameX - 0, frameY - 169, 20);
        graphics.setClip(frameX + 3, frameY + 8, 120, 5);
        graphics.drawImage(DiffuserCanvas.thirdObjImage, frameX - 0, (frameY + 8) - 169, 20);
        // Extends both rails from x+120 with 27 px of the start of the same sheet row, for a total
        // length of about 147 px.
        graphics.setClip(frameX + 120, frameY, 27, 5);
        graphics.drawImage(DiffuserCanvas.thirdObjImage, (frameX + 120) - 0, frameY - 169, 20);
        graphics.setClip(frameX + 120, frameY + 8, 27, 5);
        graphics.drawImage(DiffuserCanvas.thirdObjImage, (frameX + 120) - 0, (frameY + 8) - 169, 20);
        // End pieces: the 14x14 region at (141,31), placed at the left edge and 140 px to the
        // right.
        graphics.setClip(frameX, frameY, 14, 14);
        graphics.drawImage(DiffuserCanvas.thirdObjImage, frameX - 141, frameY - 31, 20);
        graphics.setClip(frameX + 140, frameY, 14, 14);
        graphics.drawImage(DiffuserCanvas.thirdObjImage, (frameX + 140) - 141, frameY - 31, 20);
    }

    /**
     * Draws a horizontal rail from 24x8 pieces at (66,0) of levelTwoImage, with a 16x12 end cap on
     * each side.
     */
    private static void drawRail(Graphics graphics, int x, int y) {
        anchorX = 66;
        anchorY = 0;
        clipW = 24;
        clipH = 8;
        // Offsets 0 through 192 give 9 pieces covering 216 px. The right cap, drawn afterwards at
        // offset 205, covers the overhang past 205.
        for (int offset = 0; offset < 205; offset += 24) {
            clipX = (LevelController.panOffset + x) + offset;
            clipY = LevelController.scrollY + y;
            graphics.setClip(clipX, clipY, clipW, clipH);
            graphics.drawImage(DiffuserCanvas.levelTwoImage, clipX - anchorX, clipY - anchorY, 20);
        }
        // Right cap: the 16x12 region at (74,8), starting 4 px above the rail.
        anchorX = 74;
        anchorY = 8;
        clipW = 16;
        clipH = 12;
        clipX = (LevelController.panOffset + x) + 205;
        clipY = (LevelController.scrollY + y) - 4;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.levelTwoImage, clipX - anchorX, clipY - anchorY, 20);
        // Left cap: the same region mirrored, ending where the rail starts (x-16 to x).
        anchorX = 74;
        anchorY = 8;
        clipW = 16;
        clipH = 12;
        clipX = (LevelController.panOffset + x) - 16;
        clipY = (LevelController.scrollY + y) - 4;
        // The full-screen clip keeps the last right-cap clip from cutting the mirrored left cap.
        graphics.setClip(0, 0, 240, 320);
        graphics.drawRegion(DiffuserCanvas.levelTwoImage, anchorX, anchorY, clipW, clipH, Sprite.TRANS_MIRROR, clipX, clipY, 20);
    }

    /**
     * Cuts an 18x140 region at (90,0) of levelTwoImage.
     */
    private static void drawWall(Graphics graphics, int x, int y) {
        anchorX = 90;
        anchorY = 0;
        clipW = 18;
        clipH = 140;
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.levelTwoImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Cuts a 76x8 region at (0,98) of levelTwoImage, unmirrored.
     */
    private static void drawWallLeft(Graphics graphics, int x, int y) {
        anchorX = 0;
        anchorY = 98;
        clipW = 76;
        clipH = 8;
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.levelTwoImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Draws the same 76x8 region as drawWallLeft, flipped horizontally. The anchor and size fields
     * are reused as the drawRegion source rectangle.
     */
    private static void drawWallRight(Graphics graphics, int x, int y) {
        anchorX = 0;
        anchorY = 98;
        clipW = 76;
        clipH = 8;
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        // Widens the clip so the previous piece's clip does not cut this drawRegion.
        graphics.setClip(0, 0, 240, 320);
        graphics.drawRegion(DiffuserCanvas.levelTwoImage, anchorX, anchorY, clipW, clipH, Sprite.TRANS_MIRROR, clipX, clipY, 20);
    }

    /**
     * Cuts a 36x31 region at (36,109) of levelTwoImage.
     */
    private static void drawBlock(Graphics graphics, int x, int y) {
        anchorX = 36;
        anchorY = 109;
        clipW = 36;
        clipH = 31;
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.levelTwoImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Cuts a 100x108 region at the top-left corner of thirdObjImage.
     */
    private static void drawGate(Graphics graphics, int x, int y) {
        anchorX = 0;
        anchorY = 0;
        clipW = 100;
        clipH = 108;
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.thirdObjImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Cuts a 59x5 region at (99,45) of thirdObjImage.
     */
    private static void drawStripe(Graphics graphics, int x, int y) {
        anchorX = 99;
        anchorY = 45;
        clipW = 59;
        clipH = 5;
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.thirdObjImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Cuts a 21x25 region at the top-left corner of objectImage.
     */
    private static void drawTree(Graphics graphics, int x, int y) {
        anchorX = 0;
        anchorY = 0;
        clipW = 21;
        clipH = 25;
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.objectImage, clipX - anchorX, clipY - anchorY, 20);
    }

    /**
     * Draws the 15x15 region at (79,39) of commonImage twice, side by side.
     */
    private static void drawBush(Graphics graphics, int x, int y) {
        anchorX = 79;
        anchorY = 39;
        clipW = 15;
        clipH = 15;
        clipX = LevelController.panOffset + x;
        clipY = LevelController.scrollY + y;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.commonImage, clipX - anchorX, clipY - anchorY, 20);
        // The second copy starts 1 px before the first one ends, so the two overlap by one column.
        // Example with panOffset 0 and x 68: the copies start at 68 and 82.
        clipX = (clipX + clipW) - 1;
        graphics.setClip(clipX, clipY, clipW, clipH);
        graphics.drawImage(DiffuserCanvas.commonImage, clipX - anchorX, clipY - anchorY, 20);
    }
}
