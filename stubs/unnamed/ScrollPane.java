// Stand-in for the 2D engine's scroll pane: shows its widget clipped to its bounds; a drag scrolls it.
package unnamed;

public class ScrollPane extends Group {
    public static class ScrollPaneStyle {
        public Drawable vScrollKnob, hScrollKnob;
    }

    private final Actor widget;
    private final ScrollPaneStyle style = new ScrollPaneStyle();
    private boolean fadeScrollBars = true;
    // scrolled distance from the widget's left and top edges
    private float amountX, amountY, maxX, maxY;

    public ScrollPane(Actor widget) {
        this.widget = widget;
        addActor(widget);
        addListener(new TouchListener() {
            float lastX, lastY, downX, downY;
            boolean dragging;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                lastX = downX = x;
                lastY = downY = y;
                dragging = false;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!dragging && Math.abs(x - downX) < 14 && Math.abs(y - downY) < 14) return;
                if (!dragging) {
                    // a drag is no click on the widget's actors
                    dragging = true;
                    event.getStage().cancelTouchFocusExcept(this);
                }
                amountX -= x - lastX;
                amountY += y - lastY;
                lastX = x;
                lastY = y;
                layoutWidget();
            }
        });
    }

    public Actor getWidget() {
        return widget;
    }

    public ScrollPaneStyle getStyle() {
        return style;
    }

    /** With fading on, the stand-in shows no scroll bars. */
    public void setFadeScrollBars(boolean fadeScrollBars) {
        this.fadeScrollBars = fadeScrollBars;
    }

    /** Scrolls the least so that the rectangle (in the widget's coordinates) is shown. */
    public void scrollTo(float x, float y, float width, float height) {
        layoutWidget();
        if (x + width > amountX + getWidth()) amountX = x + width - getWidth();
        if (x < amountX) amountX = x;
        if (amountY > maxY - y - height + getHeight()) amountY = maxY - y - height + getHeight();
        if (amountY < maxY - y) amountY = maxY - y;
        layoutWidget();
    }

    /** Sizes the widget to at least the pane (a table to its cells) and places it by the scroll amounts. */
    private void layoutWidget() {
        float width = widget instanceof Table ? ((Table) widget).getPrefWidth() : widget.getWidth();
        float height = widget instanceof Table ? ((Table) widget).getPrefHeight() : widget.getHeight();
        widget.setSize(Math.max(width, getWidth()), Math.max(height, getHeight()));
        maxX = widget.getWidth() - getWidth();
        maxY = widget.getHeight() - getHeight();
        amountX = Math.max(0, Math.min(amountX, maxX));
        amountY = Math.max(0, Math.min(amountY, maxY));
        widget.setPosition(-amountX, getHeight() - widget.getHeight() + amountY);
    }

    @Override
    public void act(Batch batch, float delta) {
        layoutWidget();
        super.act(batch, delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        layoutWidget();
        batch.translate(getX(), getY());
        batch.clip(0, 0, getWidth(), getHeight());
        drawChildren(batch, parentAlpha * getColor().a);
        batch.unclip();
        if (!fadeScrollBars && style.vScrollKnob != null && maxY > 0) {
            float h = Math.max(style.vScrollKnob.getMinHeight(), getHeight() * getHeight() / widget.getHeight());
            style.vScrollKnob.draw(batch, getWidth() - style.vScrollKnob.getMinWidth(), (getHeight() - h) * (1 - amountY / maxY), style.vScrollKnob.getMinWidth(), h);
        }
        if (!fadeScrollBars && style.hScrollKnob != null && maxX > 0) {
            float w = Math.max(style.hScrollKnob.getMinWidth(), getWidth() * getWidth() / widget.getWidth());
            style.hScrollKnob.draw(batch, (getWidth() - w) * amountX / maxX, 0, w, style.hScrollKnob.getMinHeight());
        }
        batch.translate(-getX(), -getY());
    }

    /** Only inside the pane's bounds. */
    @Override
    public Actor hit(float x, float y) {
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) return null;
        return super.hit(x, y);
    }
}
