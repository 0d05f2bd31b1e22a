// Stand-in for the engine's skin: every PNG below a folder is a region named by its path without ".png".
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Skin {
    public final Map<String, ImageRegion> regions = new HashMap<String, ImageRegion>();
    public final Map<String, Drawable> drawables = new HashMap<String, Drawable>();

    public Skin(FileHandle skinDir) {
        load(skinDir.file(), "");
    }

    private void load(File dir, String prefix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                load(f, prefix + f.getName() + "/");
            } else if (f.getName().endsWith(".png")) {
                String name = prefix + f.getName().substring(0, f.getName().length() - 4);
                regions.put(name, new ImageRegion(new Pixmap(new FileHandle(f))));
            }
        }
    }

    public ImageRegion getRegion(String name) {
        ImageRegion r = regions.get(name);
        if (r == null) {
            throw new IllegalArgumentException("No skin region: " + name);
        }
        return r;
    }

    /** A new sprite of the region each call, sized as the PNG. */
    public ImageRegion getImage(String name) {
        return new ImageRegion(getRegion(name).texture);
    }

    /** One drawable per name (callers compare them with ==). */
    public Drawable getDrawable(String name) {
        Drawable d = drawables.get(name);
        if (d == null) {
            d = new PixmapDrawable(getRegion(name).texture);
            drawables.put(name, d);
        }
        return d;
    }

    public void dispose() {
    }
}
