/*
 * Starts the game and checks that it reaches state 1 with load progress 20 and its menu images
 * loaded. One frame later a sound player must exist.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadsBehindTheLicenceCheckAndShowsTheTitle() {
        Emulator.startGame();
        assertEquals(1, DiffuserCanvas.state);
        assertEquals(20, DiffuserCanvas.loadProgress);
        Object[] loaded = {DiffuserCanvas.logoImage, DiffuserCanvas.bannerImage, DiffuserCanvas.titleImage,
            DiffuserCanvas.fontImage, DiffuserCanvas.font1Image, DiffuserCanvas.arrowImage, DiffuserCanvas.winTextImage};
        for (int i = 0; i < loaded.length; i++) {
            assertNotNull(loaded[i]);
        }
        Emulator.frame();
        assertNotNull(DiffuserCanvas.sound.player);
    }
}
