/*
 * Drives the app's first screen from loading into the menu. show queues the atlas, 27 generated
 * fonts, the sounds and the music on game.assets, and routes input to the stage first and to this
 * screen second. render polls the asset manager each frame and draws the progress bar until
 * loading ends, then calls onLoaded once. onLoaded hands the assets to game and builds the
 * language list or the menu on a root table that newRoot replaces each time. The menu buttons open
 * SettingsScreen popups, and the back key opens ExitDialog only once the menu has been shown.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * The first screen. It loads every asset while a progress bar fills, then shows the language
 * list on the first launch and after it the menu: Vs CPU, 2 Player and the more-apps bar. Back on
 * the menu opens the exit dialog.
 */
public class StartScreen implements Screen, InputProcessor {
    /**
     * Each name is queued in show as sounds/<name>.wav and fetched under the same path in
     * onLoaded, so every name needs its file.
     */
    public static final String[] SOUNDS = {"move", "promote", "castle", "check", "capture", "gameover", "click",
            "tap", "illegal", "win", "lose"};
    public static final int[] FONT_SIZES = {20, 25, 31, 35, 40, 45, 50, 51, 70};

    public final ChessGame game;
    public final ProgressBar progressBar = new ProgressBar();
    /**
     * Set once every asset is loaded; render then returns at once, so onLoaded runs at most once.
     */
    public boolean loaded;
    /**
     * Set by showMenu; until then keyDown lets the back key go unhandled, so back does nothing on
     * the language list.
     */
    public boolean menuShown;
    /**
     * The table currently on the stage; newRoot and hide remove it.
     */
    public Table root;

    public StartScreen(ChessGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        game.showLoadingScreen();
        // Only queued here; nothing can be fetched until render's update calls report completion.
        game.assets.load("skin/skin.atlas", TextureAtlas.class);
        // fonts are made from TTF files, with the letters of every text the game shows
        FileHandleResolver resolver = new InternalFileHandleResolver();
        // The FreeType loaders are set before the fonts are queued, because the asset manager
        // looks up the loader for a class when load is called.
        game.assets.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        game.assets.setLoader(BitmapFont.class, new FreetypeFontLoader(resolver));
        // Built once and given to every font, so all generated fonts hold the same glyphs.
        String characters = fontCharacters();
        // one TTF per family: plain, "t" for Thai and "n" for Russian and Turkish
        String[] families = {"", "t", "n"};
        for (int i = 0; i < families.length; i++) {
            for (int j = 0; j < FONT_SIZES.length; j++) {
                FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
                parameter.fontFileName = "fonts/" + families[i] + "font.ttf";
                parameter.fontParameters.size = FONT_SIZES[j];
                parameter.fontParameters.characters = characters;
                // The asset name is family + "font" + size, so size 35 of the t family is
                // "tfont35"; 3 families times 9 sizes gives 27 fonts.
                game.assets.load(families[i] + "font" + FONT_SIZES[j], BitmapFont.class, parameter);
            }
        }
        for (int i = 0; i < SOUNDS.length; i++) {
            game.assets.load("sounds/" + SOUNDS[i] + ".wav", Sound.class);
        }
        game.assets.load("music/music.wav", Music.class);

        progressBar.setLength(500);
        progressBar.setThickness(16);
        progressBar.setPosition(110, 632);

        InputMultiplexer input = new InputMultiplexer();
        // The stage sees input first; events it handles, such as back on a focused popup, never
        // reach this screen's keyDown.
        input.addProcessor(game.stage);
        input.addProcessor(this);
        Gdx.input.setInputProcessor(input);
    }

    @Override
    public void render(float delta) {
        if (loaded) {
            return;
        }
        // update loads a little more each call and returns true once the queue is empty; until
        // then the bar shows getProgress, from 0 to 1, as a percentage.
        if (game.assets.update()) {
            loaded = true;
            onLoaded();
        } else {
            progressBar.setPercent(game.assets.getProgress() * 100);
            progressBar.draw(game.batch, game.camera);
        }
    }

    /** The default letters, those of the translations and the language names, each once. */
    public String fontCharacters() {
        StringBuilder all = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
        // The whole translation file is added, keys and punctuation included, so every letter any
        // translation uses gets a glyph.
        all.append(Gdx.files.internal("translation.json").readString("UTF-8"));
        for (Language language : Language.values()) {
            all.append(language.title);
        }
        StringBuilder characters = new StringBuilder();
        // Keeps the first occurrence of each char, in order: "abca" gives "abc".
        for (int i = 0; i < all.length(); i++) {
            if (characters.indexOf(String.valueOf(all.charAt(i))) < 0) {
                characters.append(all.charAt(i));
            }
        }
        return characters.toString();
    }

    public Sound sound(String name) {
        return game.assets.get("sounds/" + name + ".wav", Sound.class);
    }

    public void onLoaded() {
        // The skin is made first, because newRoot, buttonStyle and the menus read regions from it.
        game.skin = new Skin(game.assets.get("skin/skin.atlas", TextureAtlas.class));
        game.moveSound = sound("move");
        game.promoteSound = sound("promote");
        game.castleSound = sound("castle");
        game.checkSound = sound("check");
        game.captureSound = sound("capture");
        game.gameOverSound = sound("gameover");
        game.clickSound = sound("click");
        game.tapSound = sound("tap");
        game.illegalSound = sound("illegal");
        game.winSound = sound("win");
        game.loseSound = sound("lose");
        game.backgroundMusic = game.assets.get("music/music.wav", Music.class);
        game.backgroundMusic.setLooping(true);
        // loadFonts runs before any label that reads game.font35 to game.font70 is built.
        game.loadFonts();
        // Piece.isSafe reaches isKingInCheck through this field, so it is set before the menu can
        // be shown.
        game.gameScreen = new GameScreen(game);
        game.hideSplash();
        game.notifyInitialized();
        game.playMusic();
        // The stored choice decides whether the language list comes first.
        if (game.isLanguageSelected()) {
            showMenu();
        } else {
            showLanguages();
        }
        // after the menu, so that a rating prompt is drawn over it
        game.maybeShowRating(false);
    }

    /**
     * A full-screen table on the stage with the background, replacing the previous one.
     */
    public Table newRoot() {
        // Removing the old root keeps a single full-screen table on the stage, so the language
        // list and the menu never stack.
        if (root != null) {
            root.remove();
        }
        root = new Table();
        // The layout uses a 720 by 1280 space, so x 360 is the horizontal centre used by addButton
        // and the titles.
        root.setSize(720f, 1280f);
        root.addActor(new Image(game.skin.getSprite("bg")));
        game.stage.addActor(root);
        return root;
    }

    public TextButton.TextButtonStyle buttonStyle(BitmapFont font) {
        // The nine-patch keeps 15 pixels at the left and right and 8 at the top and bottom
        // unscaled when the button is resized.
        NinePatch patch = new NinePatch(game.skin.getRegion("button"), 15, 15, 8, 8);
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(new NinePatchDrawable(patch), null, null, font);
        style.fontColor = Color.valueOf("5a2d0c");
        return style;
    }

    public TextButton addButton(String text, TextButton.TextButtonStyle style, float width, float height, float centerY) {
        TextButton button = new TextButton(text, style);
        button.setSize(width, height);
        // The button's centre, not its corner, is placed at (360, centerY).
        button.setPosition(360f, centerY, Align.center);
        root.addActor(button);
        return button;
    }

    /**
     * One button per language, each in its own name. A tap stores the choice and goes on to the
     * menu in that language.
     */
    public void showLanguages() {
        newRoot();
        Label title = new Label("Language", new Label.LabelStyle(game.font51, Color.valueOf("ffffff")));
        // The title is centred from its measured width, 1150 up the screen.
        title.setPosition(360f - title.getWidth() / 2f, 1150f);
        root.addActor(title);
        TextButton.TextButtonStyle style = buttonStyle(game.font35);
        Language[] languages = Language.values();
        for (int i = 0; i < languages.length; i++) {
            final Language language = languages[i];
            // Buttons are 80 apart and 70 tall, which leaves 10 between them: the first is centred
            // at 1080, the second at 1000.
            TextButton button = addButton(language.title, style, 420f, 70f, 1080f - 80f * i);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Stopping the event keeps the click from going on to other listeners.
                    event.stop();
                    game.playWinSound();
                    // The language is set and marked as chosen before loadFonts and showMenu, so
                    // the menu is built after the switch.
                    game.setLanguage(language);
                    game.setLangSelected(true);
                    game.loadFonts();
                    showMenu();
                }
            });
        }
    }

    public void showMenu() {
        newRoot();
        // Set before any button exists, so from here on back opens the exit dialog, also after a
        // popup over the menu closes.
        menuShown = true;
        Label title = new Label("CHESS", new Label.LabelStyle(game.font70, Color.valueOf("ffffff")));
        title.setPosition(360f - title.getWidth() / 2f, 960f);
        root.addActor(title);

        TextButton.TextButtonStyle style = buttonStyle(game.font45);
        // Each label is translated for the current language when the menu is built; Vs CPU sits
        // above 2 Player.
        addModeButton(game.translate(game.getLanguage(), "Vs CPU"), style, 760f, true);
        addModeButton(game.translate(game.getLanguage(), "2 Player"), style, 620f, false);

        // The more-apps bar is placed at the bottom-left corner of the root.
        LocaleUtils moreApps = new LocaleUtils(game, "com.examplegames.chess", false, game.getLocaleInfo());
        moreApps.setPosition(0f, 0f);
        root.addActor(moreApps);
    }

    /** A menu button that opens the settings for a game vs the CPU or for two players. */
    public void addModeButton(String text, TextButton.TextButtonStyle style, float centerY, final boolean vsCpu) {
        addButton(text, style, 400f, 100f, centerY).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.stop();
                game.playWinSound();
                // Each tap makes a new SettingsScreen and shows it on the stage above the menu
                // root.
                new SettingsScreen(game, vsCpu).show(game.stage);
            }
        });
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
        // Only the root is removed here; the loaded assets stay in game.assets.
        if (root != null) {
            root.remove();
        }
    }

    /**
     * The stage comes first and gives back to an open popup; what reaches here is back on the menu.
     */
    @Override
    public boolean keyDown(int keycode) {
        // Each press makes and shows a new ExitDialog; any other key, or back before the menu,
        // returns false and goes unhandled here.
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && menuShown) {
            new ExitDialog(game).show(game.stage);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
