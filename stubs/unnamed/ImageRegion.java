// Stand-in for the engine's sprite: a texture region with position, size, origin, scale and colour.
package unnamed;

public class ImageRegion extends TextureSlice {
    public float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1;
    public final Color color = new Color(1, 1, 1, 1);

    public ImageRegion() {
    }

    public ImageRegion(Pixmap texture) {
        this(new TextureSlice(texture));
    }

    public ImageRegion(TextureSlice region) {
        setRegion(region);
        setSize(region.regionWidth, region.regionHeight);
        setOriginCenter();
    }

    public ImageRegion(ImageRegion other) {
        setRegion(other);
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
        originX = other.originX;
        originY = other.originY;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        color.set(other.color);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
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

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setOriginCenter() {
        setOrigin(width / 2, height / 2);
    }

    public void setColor(Color c) {
        color.set(c);
    }

    public Color getColor() {
        return color;
    }

    public void setAlpha(float a) {
        color.a = a;
    }

    /** The scaled bounds (rotation is not rebuilt). */
    public Rectangle getBoundingRectangle() {
        float left = x + originX - originX * scaleX, bottom = y + originY - originY * scaleY;
        float w = width * scaleX, h = height * scaleY;
        return new Rectangle(Math.min(left, left + w), Math.min(bottom, bottom + h), Math.abs(w), Math.abs(h));
    }

    /** Draws at position and size, scaled about the origin, with this colour's alpha. */
    public void draw(Batch batch) {
        batch.draw(this, x, y, originX, originY, width, height, scaleX, scaleY, 0, color.a);
    }
}
