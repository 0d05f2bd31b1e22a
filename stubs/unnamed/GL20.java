// Stand-in for the engine's GL interface (Engine.gl): glClear clears the launcher's frame, other calls do nothing.
package unnamed;

public class GL20 {
    public static final int GL_BLEND = 3042;
    public static final int GL_SRC_ALPHA = 770;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;

    public float r, g, b, a = 1;

    public void glClearColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public void glClear(int mask) {
        if ((mask & GL_COLOR_BUFFER_BIT) != 0) Display.clear(r, g, b, a);
    }

    public void glEnable(int cap) {
    }

    public void glDisable(int cap) {
    }

    public void glBlendFunc(int sfactor, int dfactor) {
    }
}
