// Stand-in for the 2D engine's popup base: a group shown on top of a stage that takes the touches and the back key.
package unnamed;

public class Screen extends Group {
    public Screen() {
    }

    /** The font and colour are the host's defaults for the popup's texts; this stand-in draws none itself. */
    public Screen(BitmapFont font, Color fontColor) {
    }

    public Screen show(Stage stage) {
        return show(stage, null);
    }

    /** Adds this popup on top of the stage, over the whole stage area, then calls the callback. No animation here. */
    public Screen show(Stage stage, Callback callback) {
        setSize(Display.WIDTH, Display.HEIGHT);
        stage.addActor(this);
        if (callback != null) callback.call();
        return this;
    }

    public void hide() {
        hide(null);
    }

    /** Removes this popup at once, then calls the callback. */
    public void hide(Callback callback) {
        remove();
        if (callback != null) callback.call();
    }

    /** The back key while this is the top popup. */
    public void onBack() {
        hide();
    }

    /** Adds the popup's content. */
    public void setRoot(Actor root) {
        addActor(root);
    }
}
