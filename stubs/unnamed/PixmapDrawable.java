// Stand-in for the engine's texture drawable: a texture stretched to the given rectangle.
package unnamed;

public class PixmapDrawable implements Drawable {
    public final Pixmap texture;
    public float leftWidth, rightWidth, topHeight, bottomHeight;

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

    public void setLeftWidth(float leftWidth) {
        this.leftWidth = leftWidth;
    }

    public void setRightWidth(float rightWidth) {
        this.rightWidth = rightWidth;
    }

    public void setTopHeight(float topHeight) {
        this.topHeight = topHeight;
    }

    public void setBottomHeight(float bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    public float getLeftWidth() {
        return leftWidth;
    }

    public float getRightWidth() {
        return rightWidth;
    }

    public float getTopHeight() {
        return topHeight;
    }

    public float getBottomHeight() {
        return bottomHeight;
    }
}
