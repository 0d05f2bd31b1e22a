// Stand-in for the engine's mutable RGBA colour.
package unnamed;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Color RED = new Color(1, 0, 0, 1);
    /** A light neutral. */
    public static final Color e = new Color(0.9f, 0.9f, 0.9f, 1);
    /** Progress bar track (grey) and bar (green). */
    public static final Color DEFAULT_TRACK = new Color(0.5f, 0.5f, 0.5f, 1);
    public static final Color DEFAULT_BAR = new Color(0, 0.8f, 0, 1);

    public float r, g, b, a;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public Color(Color c) {
        set(c);
    }

    /** "rrggbb" or "rrggbbaa", with an optional leading '#'; always a new object. */
    public static Color valueOf(String hex) {
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        Color c = new Color();
        c.r = Integer.parseInt(hex.substring(0, 2), 16) / 255f;
        c.g = Integer.parseInt(hex.substring(2, 4), 16) / 255f;
        c.b = Integer.parseInt(hex.substring(4, 6), 16) / 255f;
        c.a = hex.length() >= 8 ? Integer.parseInt(hex.substring(6, 8), 16) / 255f : 1;
        return c;
    }

    public Color set(Color c) {
        return set(c.r, c.g, c.b, c.a);
    }

    public Color set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    /** This colour as an AWT colour, its alpha multiplied by alpha. */
    java.awt.Color awt(float alpha) {
        return new java.awt.Color(Display.c(r), Display.c(g), Display.c(b), Display.c(a * alpha));
    }
}
