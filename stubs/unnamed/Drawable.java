// Stand-in for the engine's drawable: something that draws itself stretched into a rectangle.
package unnamed;

public interface Drawable {
    void draw(Batch batch, float x, float y, float width, float height);

    float getMinWidth();

    float getMinHeight();

    void setLeftWidth(float leftWidth);

    void setRightWidth(float rightWidth);

    void setTopHeight(float topHeight);

    void setBottomHeight(float bottomHeight);

    float getLeftWidth();

    float getRightWidth();

    float getTopHeight();

    float getBottomHeight();
}
