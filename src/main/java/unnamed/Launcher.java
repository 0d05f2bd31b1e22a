/*
 * Desktop entry point: builds an LWJGL3 configuration with the title and a portrait window sized
 * to the game's layout, then starts ChessGame with a DesktopPlatform.
 */
package unnamed;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** The desktop start: the game in a 720x1280 window. */
public class Launcher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Chess");
        config.setWindowedMode(720, 1280);
        // The Lwjgl3Application constructor runs the main loop and returns only when the window
        // closes.
        new Lwjgl3Application(new ChessGame(new DesktopPlatform()), config);
    }
}
