// Stand-in for the engine's orthographic camera: a fixed world of viewport size, y up.
package unnamed;

public class OrthoCamera {
    public final Matrix4 combined = new Matrix4();
    public final Matrix4 projection = new Matrix4();
    public float viewportWidth = 720, viewportHeight = 1280;

    public void setToOrtho(boolean yDown, float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    public void update() {
    }

    /** Screen coordinates (y down) to world coordinates (y up). */
    public Vec3 unproject(Vec3 screen) {
        screen.x = screen.x * viewportWidth / Engine.graphics.getWidth();
        screen.y = viewportHeight - screen.y * viewportHeight / Engine.graphics.getHeight();
        return screen;
    }
}
