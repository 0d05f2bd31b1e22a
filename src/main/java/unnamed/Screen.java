/*
 * Base class for the popups: a Group sized to the stage that takes every touch inside it and turns
 * BACK or ESCAPE into onBack. show sizes it, adds it last so it draws on top and gives it keyboard
 * focus, so key events reach its listener. hide removes it, and setStage then hands focus to the
 * next popup below. Subclasses add their content to the group and can override onBack.
 */
package unnamed;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** The popup base: a group shown over the whole stage that takes the touches below it and the back key. */
public class Screen extends Group {
    public Screen() {
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims every touch that hits the popup's full-stage area, so
                // actors under it get none.
                return true;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
                    // Other keys are left unhandled.
                    return false;
                }
                onBack();
                return true;
            }
        });
    }

    /** The font and colour are the host's defaults for the popup's texts; the base draws none itself. */
    public Screen(BitmapFont font, Color fontColor) {
        this();
    }

    public Screen show(Stage stage) {
        return show(stage, null);
    }

    /** Adds this popup on top of the stage, over the whole stage area, then calls the callback. */
    public Screen show(Stage stage, Callback callback) {
        // Sized to the whole stage so the touch listener covers everything beneath it.
        setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(this);
        // The stage sends key events only to the focused actor and its ancestors, so without this
        // the popup would never see BACK.
        stage.setKeyboardFocus(this);
        if (callback != null) {
            callback.call();
        }
        return this;
    }

    public void hide() {
        hide(null);
    }

    /** Removes this popup at once, then calls the callback. */
    public void hide(Callback callback) {
        // remove runs setStage(null), which moves the focus before the callback runs.
        remove();
        if (callback != null) {
            callback.call();
        }
    }

    /** However it leaves the stage, the back key goes to the popup below it, if one is left. */
    @Override
    protected void setStage(Stage stage) {
        Stage old = getStage();
        super.setStage(stage);
        if (stage == null && old != null) {
            // Every Screen left on the stage is focused in stage order, so the last one, drawn on
            // top, keeps the focus: with popup A under popup B, hiding B leaves A focused.
            for (Actor actor : old.getActors()) {
                if (actor instanceof Screen && actor.getStage() == old) {
                    old.setKeyboardFocus(actor);
                }
            }
        }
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
