// Stand-in for the engine's graphics facade (Engine.graphics): frame delta and the 720x1280 screen size.
package unnamed;

public class Graphics {
    public float getDeltaTime() {
        return Launcher.DELTA;
    }

    public int getWidth() {
        return 720;
    }

    public int getHeight() {
        return 1280;
    }
}
