// Stand-in for the engine's texture region: a rectangle of a texture (pixel rows top-down).
package unnamed;

public class TextureSlice {
    public Pixmap texture;
    public int regionX, regionY, regionWidth, regionHeight;
    public boolean flipX, flipY;

    public TextureSlice() {
    }

    public TextureSlice(Pixmap texture) {
        this(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public TextureSlice(Pixmap texture, int x, int y, int width, int height) {
        this.texture = texture;
        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;
    }

    public void setRegion(TextureSlice other) {
        texture = other.texture;
        regionX = other.regionX;
        regionY = other.regionY;
        regionWidth = other.regionWidth;
        regionHeight = other.regionHeight;
        flipX = other.flipX;
        flipY = other.flipY;
    }

    /** Tiles of tileWidth x tileHeight, rows from the top. */
    public TextureSlice[][] split(int tileWidth, int tileHeight) {
        int rows = regionHeight / tileHeight, cols = regionWidth / tileWidth;
        TextureSlice[][] tiles = new TextureSlice[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                tiles[r][c] = new TextureSlice(texture, regionX + c * tileWidth, regionY + r * tileHeight, tileWidth, tileHeight);
            }
        }
        return tiles;
    }

    public void flip(boolean x, boolean y) {
        if (x) {
            flipX = !flipX;
        }
        if (y) {
            flipY = !flipY;
        }
    }

    public int getRegionWidth() {
        return regionWidth;
    }

    public int getRegionHeight() {
        return regionHeight;
    }

    public Pixmap getTexture() {
        return texture;
    }
}
