// Stand-in for the 2D engine's text label: sized by its font; a wrapped label gets its height from its width.
package unnamed;

public class Label extends Actor {
    public static class LabelStyle {
        public BitmapFont font;
        public Color fontColor;

        public LabelStyle() {
        }

        public LabelStyle(BitmapFont font, Color fontColor) {
            this.font = font;
            this.fontColor = fontColor;
        }
    }

    private final LabelStyle style;
    private final String text;
    private boolean wrap;
    private int align = Align.left;

    public Label(String text, LabelStyle style) {
        this.style = style;
        this.text = text == null ? "" : text;
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
        sizeChanged();
    }

    /** Where the text sits in the label (Align bits). */
    public void setAlignment(int align) {
        this.align = align;
    }

    /** The widest line, unwrapped. */
    public float getPrefWidth() {
        float width = 0;
        for (String line : text.split("\n", -1)) width = Math.max(width, style.font.getTextWidth(line));
        return width;
    }

    public float getPrefHeight() {
        return style.font.getTextHeight(text, wrap ? getWidth() : 0);
    }

    @Override
    protected void sizeChanged() {
        if (wrap) setSize(getWidth(), getPrefHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        BitmapFont font = style.font;
        Color old = new Color(font.getColor());
        Color c = style.fontColor == null ? Color.WHITE : style.fontColor;
        font.setColor(c.r * getColor().r, c.g * getColor().g, c.b * getColor().b, c.a * getColor().a * parentAlpha);
        float textHeight = getPrefHeight();
        float top = getY() + ((align & Align.top) != 0 ? getHeight() : (align & Align.bottom) != 0 ? textHeight : (getHeight() + textHeight) / 2);
        int halign = (align & Align.left) != 0 ? Align.left : (align & Align.right) != 0 ? Align.right : Align.center;
        font.draw(batch, text, getX(), top, getWidth(), halign, wrap);
        font.setColor(old);
    }
}
