// Stand-in for the 2D engine's image actor: draws a drawable or region stretched over its bounds.
package unnamed;

public class Image extends Actor {
    private Drawable drawable;
    private ImageRegion region;
    private int align = Align.center;

    public Image() {
    }

    public Image(Drawable drawable) {
        setDrawable(drawable);
        if (drawable != null) setSize(drawable.getMinWidth(), drawable.getMinHeight());
    }

    public Image(ImageRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public Image(Pixmap texture) {
        this(new PixmapDrawable(texture));
    }

    public Image(NinePatch patch) {
        this(new NinePatchDrawable(patch));
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** Keeps the actor's size. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        region = null;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /** Scaled about the origin; rotation is not drawn. */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color old = new Color(batch.getColor());
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float w = getWidth() * getScaleX(), h = getHeight() * getScaleY();
        float x = getX() + getOriginX() * (1 - getScaleX()), y = getY() + getOriginY() * (1 - getScaleY());
        if (drawable != null) drawable.draw(batch, x, y, w, h);
        else if (region != null) batch.draw(region, x, y, w, h);
        batch.setColor(old);
    }
}
