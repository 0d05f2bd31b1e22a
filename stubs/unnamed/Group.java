// Stand-in for the 2D engine's actor group: children in its own coordinates, acted and drawn in order.
package unnamed;

import java.util.ArrayList;

public class Group extends Actor {
    final ArrayList<Actor> children = new ArrayList<Actor>();
    private boolean transform = true;

    @Override
    public void act(Batch batch, float delta) {
        super.act(batch, delta);
        // a copy, since actions may add or remove actors
        Actor[] snapshot = children.toArray(new Actor[0]);
        for (Actor child : snapshot) child.act(batch, delta);
    }

    /** Draws the children in this group's coordinates; with transform on, scaled about the origin. */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float sx = getScaleX(), sy = getScaleY();
        boolean scaled = transform && (sx != 1 || sy != 1);
        if (scaled && (sx == 0 || sy == 0)) return;
        batch.translate(getX(), getY());
        if (scaled) {
            batch.translate(getOriginX(), getOriginY());
            batch.scale(sx, sy);
            batch.translate(-getOriginX(), -getOriginY());
        }
        drawChildren(batch, parentAlpha * getColor().a);
        if (scaled) {
            batch.translate(getOriginX(), getOriginY());
            batch.scale(1 / sx, 1 / sy);
            batch.translate(-getOriginX(), -getOriginY());
        }
        batch.translate(-getX(), -getY());
    }

    void drawChildren(Batch batch, float parentAlpha) {
        Actor[] snapshot = children.toArray(new Actor[0]);
        for (Actor child : snapshot) if (child.isVisible()) child.draw(batch, parentAlpha);
    }

    /** The top-most child at (x, y), else this group when the point is inside it. */
    @Override
    public Actor hit(float x, float y) {
        if (!isVisible()) return null;
        for (int i = children.size() - 1; i >= 0; i--) {
            Actor child = children.get(i);
            Actor hit = child.hit(x - child.getX(), y - child.getY());
            if (hit != null) return hit;
        }
        return super.hit(x, y);
    }

    public void addActor(Actor actor) {
        if (actor.parent != null) actor.parent.removeActor(actor);
        children.add(actor);
        actor.parent = this;
    }

    public boolean removeActor(Actor actor) {
        if (!children.remove(actor)) return false;
        actor.parent = null;
        return true;
    }

    public void clearChildren() {
        for (Actor child : children) child.parent = null;
        children.clear();
    }

    /** Drops actions, listeners and children. */
    public void clear() {
        actions.clear();
        listeners.clear();
        clearChildren();
    }

    public void setTransform(boolean transform) {
        this.transform = transform;
    }
}
