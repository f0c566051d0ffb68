/**
 * The game as the licence checker would start it on success: startApp() goes straight to
 * startApp_old(). Tests step the frames themselves, so the canvas's own frame timer is set to wait
 * for ever once it has drawn the first frame.
 */
public class TestMidlet extends GameMidlet {
    static TestMidlet started;

    protected void startApp() {
        if (gameScreen == null) {
            startApp_old();
            gameScreen.frameDelay = Integer.MAX_VALUE;
            started = this;
        }
    }
}
