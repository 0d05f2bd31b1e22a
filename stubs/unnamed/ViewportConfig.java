// Stand-in for the engine's scaling viewport: a world size stretched to the screen.
package unnamed;

public class ViewportConfig extends GameViewport {
    public final StretchMode mode;
    public final int worldWidth, worldHeight;
    public final OrthoCamera camera;

    public ViewportConfig(StretchMode mode, int worldWidth, int worldHeight, OrthoCamera camera) {
        this.mode = mode;
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        this.camera = camera;
    }
}
