// Stand-in for the engine's nine-patch drawable.
package unnamed;

public class NinePatchDrawable implements Drawable {
    public final NinePatch patch;
    public float leftWidth, rightWidth, topHeight, bottomHeight;

    public NinePatchDrawable(NinePatch patch) {
        this.patch = patch;
    }

    public void draw(Batch batch, float x, float y, float width, float height) {
        patch.draw(batch, x, y, width, height);
    }

    public float getMinWidth() {
        return patch.getTotalWidth();
    }

    public float getMinHeight() {
        return patch.getTotalHeight();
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
