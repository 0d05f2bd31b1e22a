// Stand-in for the 2D engine's text button: a background drawable (up or checked) with centred text; a click toggles it.
package unnamed;

public class TextButton extends Actor {
    public static class TextButtonStyle {
        public Drawable up, down, checked;
        public BitmapFont font;
        public Color fontColor, checkedFontColor;

        public TextButtonStyle() {
        }

        public TextButtonStyle(Drawable up, Drawable down, Drawable checked, BitmapFont font) {
            this.up = up;
            this.down = down;
            this.checked = checked;
            this.font = font;
        }
    }

    private final TextButtonStyle style;
    private final String text;
    private boolean checked;

    public TextButton(String text, TextButtonStyle style) {
        this.text = text;
        this.style = style;
        float width = style.font.getTextWidth(text), height = style.font.getTextHeight(text, 0);
        if (style.up != null) {
            width = Math.max(style.up.getMinWidth(), width + style.up.getLeftWidth() + style.up.getRightWidth());
            height = Math.max(style.up.getMinHeight(), height + style.up.getTopHeight() + style.up.getBottomHeight());
        }
        setSize(width, height);
        // the button's own listener runs before the ones added later
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setChecked(!checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        float alpha = c.a * parentAlpha;
        Drawable background = checked && style.checked != null ? style.checked : style.up;
        if (background != null) {
            Color old = new Color(batch.getColor());
            batch.setColor(c.r, c.g, c.b, alpha);
            background.draw(batch, getX(), getY(), getWidth(), getHeight());
            batch.setColor(old);
        }
        Color fontColor = checked && style.checkedFontColor != null ? style.checkedFontColor : style.fontColor;
        if (fontColor == null) fontColor = Color.WHITE;
        BitmapFont font = style.font;
        Color old = new Color(font.getColor());
        font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * alpha);
        font.draw(batch, text, getX(), getY() + (getHeight() + font.getTextHeight(text, 0)) / 2, getWidth(), Align.center, false);
        font.setColor(old);
    }
}
