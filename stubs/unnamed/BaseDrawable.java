// Stand-in for the engine's drawable base: the padding every drawable keeps.
package unnamed;

public abstract class BaseDrawable implements Drawable {
    public float leftWidth, rightWidth, topHeight, bottomHeight;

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
