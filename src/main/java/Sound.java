import java.io.InputStream;

import javax.microedition.media.Manager;

/**
 * Plays the game's tunes on the MIDP media API. Music loops and jingles play once; starting a tune
 * stops the one before, so only one plays at a time. Nothing starts while DiffuserCanvas.soundOff
 * is 1 (Sound Off).
 */
final class Sound {
    // the tune now playing, null when silent
    javax.microedition.media.Player player;

    final void playMenuMusic() {
        play("/menu.mid", -1);
    }

    final void playGameMusic() {
        play("/game.mid", -1);
    }

    final void playFailed() {
        play("/failed.mid", 1);
    }

    final void playCompleted() {
        play("/completed.mid", 1);
    }

    final void stopMusic() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                System.out.println("error in stopping sound >>> " + e);
            }
            player.close();
            player = null;
        }
    }

    // loops is the MIDP loop count: -1 repeats until stopped
    private void play(String name, int loops) {
        stopMusic();
        if (DiffuserCanvas.soundOff == 1) {
            return;
        }

        try {
            InputStream stream = getClass().getResourceAsStream(name);
            player = Manager.createPlayer(stream, "audio/midi");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            System.out.println("error in playing sound >>> " + e);
        }
    }
}
