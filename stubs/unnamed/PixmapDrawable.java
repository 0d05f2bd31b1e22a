// Stand-in for the engine's texture drawable: a texture stretched to the given rectangle.
package unnamed;

public class PixmapDrawable extends BaseDrawable {
    public final Pixmap texture;

    public PixmapDrawable(Pixmap texture) {
        this.texture = texture;
    }

    public void draw(Batch batch, float x, float y, float width, float height) {
        batch.draw(texture, x, y, width, height);
    }

    public float getMinWidth() {
        return texture.getWidth();
    }

    public float getMinHeight() {
        return texture.getHeight();
    }
}
