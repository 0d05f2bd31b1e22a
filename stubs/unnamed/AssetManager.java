// Stand-in for the engine's asset manager: queues skins, fonts, sounds and music and loads one per update().
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssetManager {
    /** A TTF font (internal path, e.g. fonts/font.ttf) at a pixel size. */
    public static class FontParameter {
        public String fontFileName;
        public int size;
    }

    public static class Queued {
        public String fileName;
        public Class type;
        public FontParameter parameter;
    }

    public final List<Queued> queue = new ArrayList<Queued>();
    public final Map<String, Object> assets = new LinkedHashMap<String, Object>();

    public <T> void load(String fileName, Class<T> type) {
        queue(fileName, type, null);
    }

    public void load(String key, Class<BitmapFont> type, FontParameter parameter) {
        queue(key, type, parameter);
    }

    void queue(String fileName, Class type, FontParameter parameter) {
        if (assets.containsKey(fileName)) return;
        for (Queued q : queue) if (q.fileName.equals(fileName)) return;
        Queued q = new Queued();
        q.fileName = fileName;
        q.type = type;
        q.parameter = parameter;
        queue.add(q);
    }

    /** Loads one queued asset; true when nothing is left to load. */
    public boolean update() {
        if (queue.isEmpty()) return true;
        Queued q = queue.remove(0);
        assets.put(q.fileName, create(q));
        return queue.isEmpty();
    }

    Object create(Queued q) {
        if (q.type == BitmapFont.class) return new BitmapFont(Engine.files.internal(q.parameter.fontFileName), q.parameter.size);
        FileHandle file = Engine.files.internal(q.fileName);
        if (q.type == Skin.class) return new Skin(file);
        if (q.type == Sound.class) return new Sound(file);
        if (q.type == Music.class) return new Music(file);
        throw new IllegalArgumentException("No loader for " + q.type.getSimpleName() + ": " + q.fileName);
    }

    public float getProgress() {
        int total = assets.size() + queue.size();
        return total == 0 ? 1 : assets.size() / (float) total;
    }

    public <T> T get(String fileName, Class<T> type) {
        Object asset = assets.get(fileName);
        if (asset == null) throw new IllegalArgumentException("Asset not loaded: " + fileName);
        return type.cast(asset);
    }

    public void dispose() {
        for (Object a : assets.values()) {
            if (a instanceof Skin) ((Skin) a).dispose();
            else if (a instanceof BitmapFont) ((BitmapFont) a).dispose();
            else if (a instanceof Sound) ((Sound) a).dispose();
            else if (a instanceof Music) ((Music) a).dispose();
        }
        assets.clear();
        queue.clear();
    }
}
