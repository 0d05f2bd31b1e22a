// Stand-in for the engine's nine-patch drawable.
package unnamed;

public class NinePatchDrawable extends BaseDrawable {
    public final NinePatch patch;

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
}
