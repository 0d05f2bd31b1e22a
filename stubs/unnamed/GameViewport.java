// Stand-in for the engine's viewport: the stand-in world always fills the 720x1280 frame.
package unnamed;

public class GameViewport {
    public void update(int screenWidth, int screenHeight) {
    }
}
