/*
 * Game-over popup, plus the shared builders every dialog uses. box, text and button each add one
 * actor to a Screen in a fixed 720x1280 layout; text and button translate their English string
 * first. The constructor picks a result line from the Outcome and adds "On Time" beneath it when
 * timeScore is set. It plays the lose sound only for CPU_WON. NEW GAME restarts the game once the
 * hide transition has finished.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Shown 3 s after a game ends: the outcome, "On Time" when a clock decided it, and NEW GAME. Its
 * static helpers build the box, texts and buttons of every dialog.
 */
public class GameOverDialog extends Screen {

    public enum Outcome {GAME_DRAW, CPU_WON, PLAYER_WON, PLAYER_1_WON, PLAYER_2_WON}

    public ChessGame game;

    public GameOverDialog(final ChessGame game, Outcome outcome, boolean timeScore) {
        this.game = game;
        box(this, game, 440);
        text(this, game, "GAME OVER", game.font51, 890);
        // The default covers GAME_DRAW; each later match overwrites it.
        String result = "Game Draw";
        if (outcome == Outcome.CPU_WON) {
            result = "CPU Won";
        }
        if (outcome == Outcome.PLAYER_WON) {
            result = "You Won";
        }
        if (outcome == Outcome.PLAYER_1_WON) {
            result = "Player 1 Won";
        }
        if (outcome == Outcome.PLAYER_2_WON) {
            result = "Player 2 Won";
        }
        text(this, game, result, game.font40, 790);
        if (timeScore) {
            text(this, game, "On Time", game.font31, 710);
        }
        // Only CPU_WON plays the lose sound; a draw and either player's win in two-player play
        // both play the win sound.
        if (outcome == Outcome.CPU_WON) {
            game.playLoseSound();
        } else {
            game.playWinSound();
        }

        button(this, game, "NEW GAME", 360, 510, new Runnable() {
            @Override
            public void run() {
                // The new game starts from hide's callback, so it begins only after the dialog has
                // gone.
                hide(new Callback() {
                    @Override
                    public void call() {
                        game.startGame(game.gameScreen);
                    }
                });
            }
        });
    }

    /** NEW GAME is the only way out, so the back key leaves the dialog shown. */
    @Override
    public void onBack() {
    }

    /** Adds the dimmed backdrop and the dialog box, 600 wide, centred on (360, 700). */
    public static void box(Screen dialog, final ChessGame game, float height) {
        // An anonymous subclass, so that the full-screen dim is drawn on every frame just before
        // the box.
        Image box = new Image(game.getDialogBackground()) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                game.drawDimmedRect(batch, 0f, 0f, 720f, 1280f);
                super.draw(batch, parentAlpha);
            }
        };
        box.setSize(600, height);
        // Align.center makes (360, 700) the box's centre; a height of 440 spans y 480 to 920.
        box.setPosition(360, 700, Align.center);
        dialog.addActor(box);
    }

    /** Adds the translated text, wrapped to 540 and centred, with its top at y. */
    public static void text(Screen dialog, ChessGame game, String english, BitmapFont font, float top) {
        // The English text is the lookup key, translated into the game's current language.
        Label label = new Label(game.translate(game.getLanguage(), english), new Label.LabelStyle(font, Color.valueOf("ffffff")));
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The width has to be set before getPrefHeight, because a wrapped label's height depends
        // on it.
        label.setWidth(540);
        // x 90 centres the 540 width in 720. Subtracting the height puts the top edge at top; for
        // example, an 80-high label with top 910 sits at y 830.
        label.setPosition(90, top - label.getPrefHeight());
        dialog.addActor(label);
    }

    /** Adds a translated button centred on x with its bottom at y; a tap plays the click, then run. */
    public static void button(Screen dialog, final ChessGame game, String english, float x, float y, final Runnable run) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(
                new NinePatchDrawable(new NinePatch(game.skin.getRegion("button"), 15, 15, 8, 8)), null, null, game.font35);
        style.fontColor = Color.valueOf("962F30");
        // Widens the side padding so that the text does not reach the button's edges.
        style.up.setLeftWidth(25f);
        style.up.setRightWidth(25f);
        TextButton button = new TextButton(game.translate(game.getLanguage(), english), style);
        // getWidth is the button's preferred width once built, so subtracting half of it centres
        // the button on x.
        button.setPosition(x - button.getWidth() / 2f, y);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stops the event so that the tap does not also reach actors behind the dialog.
                event.stop();
                // Every button tap plays the win sound as its click.
                game.playWinSound();
                run.run();
            }
        });
        dialog.addActor(button);
    }
}
