// Stand-in for the engine's nine-patch: corners kept, edges and centre stretched.
package unnamed;

public class NinePatch {
    public final TextureSlice region;
    public final int left, right, top, bottom;

    public NinePatch(TextureSlice region, int left, int right, int top, int bottom) {
        this.region = region;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public NinePatch(Pixmap texture, int left, int right, int top, int bottom) {
        this(new TextureSlice(texture), left, right, top, bottom);
    }

    public float getTotalWidth() {
        return region.regionWidth;
    }

    public float getTotalHeight() {
        return region.regionHeight;
    }

    public void draw(Batch batch, float x, float y, float width, float height) {
        int[] sx = {0, left, region.regionWidth - right, region.regionWidth};
        int[] sy = {0, top, region.regionHeight - bottom, region.regionHeight};
        float[] dx = {x, x + left, x + width - right, x + width};
        float[] dy = {y + height, y + height - top, y + bottom, y};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float w = dx[col + 1] - dx[col], h = dy[row] - dy[row + 1];
                if (w > 0 && h > 0 && sx[col + 1] > sx[col] && sy[row + 1] > sy[row]) {
                    batch.draw(new TextureSlice(region.texture, region.regionX + sx[col], region.regionY + sy[row],
                            sx[col + 1] - sx[col], sy[row + 1] - sy[row]), dx[col], dy[row + 1], w, h);
                }
            }
        }
    }
}
