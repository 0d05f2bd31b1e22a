// Stand-in for the 2D engine's scene actor: a box in its parent's coordinates with scale, colour, listeners and actions.
package unnamed;

import java.util.ArrayList;

public class Actor {
    private float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    private final Color color = new Color(1, 1, 1, 1);
    private boolean visible = true;
    private String name;
    private Object userObject;
    Group parent;
    final ArrayList<TouchListener> listeners = new ArrayList<TouchListener>();
    final ArrayList<SceneAction> actions = new ArrayList<SceneAction>();

    /** Runs the actions; a finished one is dropped. */
    public void act(Batch batch, float delta) {
        for (int i = 0; i < actions.size(); i++) {
            SceneAction action = actions.get(i);
            if (action.act(delta)) {
                int index = actions.indexOf(action);
                if (index != -1) {
                    actions.remove(index);
                    if (index <= i) i--;
                }
            }
        }
    }

    /** Draws nothing; the batch is in the parent's coordinates. */
    public void draw(Batch batch, float parentAlpha) {
    }

    /** The actor at (x, y) in this actor's own coordinates, or null. */
    public Actor hit(float x, float y) {
        if (!visible) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    public void addAction(SceneAction action) {
        action.setActor(this);
        actions.add(action);
    }

    public void addListener(TouchListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public boolean remove() {
        return parent != null && parent.removeActor(this);
    }

    public Group getParent() {
        return parent;
    }

    /** Turns a point in stage coordinates into this actor's coordinates (scale is not applied). */
    public float[] stageToLocalCoordinates(float px, float py) {
        for (Actor a = this; a != null; a = a.parent) {
            px -= a.x;
            py -= a.y;
        }
        return new float[]{px, py};
    }

    public boolean isDescendantOf(Actor actor) {
        for (Actor a = this; a != null; a = a.parent) if (a == actor) return true;
        return false;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getTop() {
        return y + height;
    }

    public float getRight() {
        return x + width;
    }

    public float getCenterX() {
        return x + width / 2;
    }

    public float getCenterY() {
        return y + height / 2;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Places the point named by align (Align bits, 1 = centre) at (x, y). */
    public void setPosition(float x, float y, int align) {
        if ((align & Align.right) != 0) x -= width;
        else if ((align & Align.left) == 0) x -= width / 2;
        if ((align & Align.top) != 0) y -= height;
        else if ((align & Align.bottom) == 0) y -= height / 2;
        setPosition(x, y);
    }

    public void setWidth(float width) {
        setSize(width, height);
    }

    public void setHeight(float height) {
        setSize(width, height);
    }

    public void setSize(float width, float height) {
        if (width == this.width && height == this.height) return;
        this.width = width;
        this.height = height;
        sizeChanged();
    }

    /** Called after the size changed. */
    protected void sizeChanged() {
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setOrigin(int align) {
        float ox = width / 2, oy = height / 2;
        if ((align & Align.left) != 0) ox = 0;
        else if ((align & Align.right) != 0) ox = width;
        if ((align & Align.bottom) != 0) oy = 0;
        else if ((align & Align.top) != 0) oy = height;
        setOrigin(ox, oy);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void rotateBy(float degrees) {
        rotation += degrees;
    }

    /** The actor's own colour (mutable); its alpha fades what the actor draws. */
    public Color getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }
}
