import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadsBehindTheLicenceCheckAndShowsTheTitle() {
        Emulator.startGame();
        assertEquals(1, DiffuserCanvas.state);
        assertEquals(20, DiffuserCanvas.loadProgress);
        assertNotNull(DiffuserCanvas.titleImage);
        assertNotNull(DiffuserCanvas.winTextImage);
        Emulator.frame();
        assertNotNull(DiffuserCanvas.sound.player);
    }
}
