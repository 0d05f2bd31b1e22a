/*
 * Central libGDX game object for a chess app. In create it builds a shared sprite batch, a
 * 720x1280 camera, a stage and a shape renderer, then opens the start screen; each frame it draws
 * the current screen inside an already begun batch, then the stage, then Notifier toasts on top.
 * Settings and win, draw and loss counters live in one Preferences store, and most getters write a
 * default there on first read. Every sound is gated on the stored sound flag. Ads, sign-in,
 * purchases and analytics go through an optional PlatformCallbacks bridge, and each wrapper does
 * nothing or returns a fallback when that bridge is null.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.concurrent.TimeUnit;

/**
 * Screens such as StartScreen receive this instance and reach the shared graphics objects, fonts,
 * sounds and settings through its public fields and methods.
 */
public class ChessGame extends Game {
    public Sound moveSound;
    public Sound promoteSound;
    public Sound castleSound;
    public Sound checkSound;
    public Sound captureSound;
    public Sound gameOverSound;
    /**
     * Parsed from translation.json in create and left null if parsing fails. The expected shape is
     * an object keyed by English text, where each entry is keyed by a Language enum name.
     */
    public JsonValue translations;

    public Batch batch;
    public Skin skin;
    public Stage stage;
    public Viewport gameViewport;

    public GameScreen gameScreen;
    public OrthographicCamera camera;
    public Preferences prefs;
    public ShapeRenderer shapeRenderer;
    /**
     * Created together with the object, so it exists before create runs; dispose releases it along
     * with everything it loaded.
     */
    public AssetManager assets = new AssetManager();
    /**
     * These stay null until loadFonts runs, which fills all nine from the one font family chosen
     * by the stored language.
     */
    public BitmapFont font25, font20, font31, font35, font40, font51, font45, font50, font70;
    public Music backgroundMusic;
    public Sound clickSound;
    public Sound tapSound;
    /**
     * Advanced by the frame delta at the start of each render, before anything is drawn.
     */
    public ActionManager actionManager = new ActionManager();
    /**
     * May be null, and every wrapper below checks it, then either does nothing or falls back to a
     * local behaviour or value.
     */
    public PlatformCallbacks platform;

    public ChessGame(PlatformCallbacks callbacks) {
        this.platform = callbacks;
    }

    /**
     * A missing key is first written as 0 and flushed, then read back, so the first call returns
     * 0. Because setDrawWithCpu also sends a tracking flag, that first read emits
     * game_against_cpu_draw as well.
     */
    public int getCpuDraws() {
        if (prefs.contains("drawwithcpu")) {
            return prefs.getInteger("drawwithcpu");
        }
        setDrawWithCpu(0);
        return prefs.getInteger("drawwithcpu");
    }

    /**
     * Like the other setters here, this stores the value and flushes at once, so each call writes
     * the store.
     */
    public void setTotalGamesWith2Player(int status) {
        prefs.putInteger("totalgamewith2player", status);
        prefs.flush();
    }

    public int getBlackWins2Player() {
        if (prefs.contains("winblack2player")) {
            return prefs.getInteger("winblack2player");
        }
        setWinBlack2Player(0);
        return prefs.getInteger("winblack2player");
    }

    public void setTotalGamesWithCpu(int status) {
        prefs.putInteger("totalgamewithcpu", status);
        prefs.flush();
    }

    public int getWhiteWins2Player() {
        if (prefs.contains("winwhite2player")) {
            return prefs.getInteger("winwhite2player");
        }
        setWinWhite2Player(0);
        return prefs.getInteger("winwhite2player");
    }

    public void showLoadingScreen() {
        if (platform != null) {
            platform.showLoadingScreen();
        }
    }

    /**
     * On a first read the 0 default goes through setLoseFromCpu, which also sends its tracking
     * flag.
     */
    public int getLosesFromCpu() {
        if (prefs.contains("losefromcpu")) {
            return prefs.getInteger("losefromcpu");
        }
        setLoseFromCpu(0);
        return prefs.getInteger("losefromcpu");
    }

    /**
     * Skipped once the no-ads purchase is stored. isNoAdsPurchased may write its false default on
     * the way.
     */
    public void showAdsIfEnabled() {
        if (platform != null && !isNoAdsPurchased()) {
            platform.showAds();
        }
    }

    /**
     * On a first read the default goes through setWinFromCpu, which also sends the player-win
     * flag.
     */
    public int getWinsFromCpu() {
        if (prefs.contains("winfromcpu")) {
            return prefs.getInteger("winfromcpu");
        }
        setWinFromCpu(0);
        return prefs.getInteger("winfromcpu");
    }

    public void showRateDialog() {
        if (platform != null) {
            platform.showRateDialog();
        }
    }

    public int getTotalGamesWith2Player() {
        if (prefs.contains("totalgamewith2player")) {
            return prefs.getInteger("totalgamewith2player");
        }
        setTotalGamesWith2Player(0);
        return prefs.getInteger("totalgamewith2player");
    }

    public void showFullscreenAd() {
        if (platform != null && !isNoAdsPurchased()) {
            platform.showFullscreenAd();
        }
    }

    public int getTotalGamesWithCpu() {
        if (prefs.contains("totalgamewithcpu")) {
            return prefs.getInteger("totalgamewithcpu");
        }
        setTotalGamesWithCpu(0);
        return prefs.getInteger("totalgamewithcpu");
    }

    public void showAchievements() {
        if (platform != null) {
            platform.showAchievements();
        }
    }

    /**
     * The lookup is translations[text][language.name()]. English, a null table, a missing key or
     * an empty entry all return text unchanged. Example: translate(RUSSIAN, "Play") returns the
     * string stored under "Play" and then "RUSSIAN" if that string is non-empty, otherwise "Play".
     */
    public String translate(Language language, String text) {
        if (language == Language.ENGLISH) {
            return text;
        }
        if (translations != null && translations.has(text)) {
            JsonValue val = translations.get(text);
            if (val.has(language.name())) {
                if (!isEmpty(val.getString(language.name()))) {
                    return val.getString(language.name());
                }
            }
        }
        return text;
    }

    public void signIn() {
        if (platform != null) {
            platform.signIn();
        }
    }

    /**
     * Uses the same platform call as getVersionName, but its fallback is an empty string rather
     * than the fixed version label.
     */
    public String getPlatformId() {
        if (platform != null) {
            return platform.getVersionName();
        }
        return "";
    }

    public void setAdVisible(boolean show) {
        if (platform != null) {
            platform.setAdVisible(show);
        }
    }

    /**
     * A forced prompt is shown without markShown, so it leaves the automatic schedule alone. Only
     * the automatic path records a display, and only after RatingCounter allows it.
     */
    public void maybeShowRating(boolean forced) {
        RatingCounter counter = new RatingCounter("com.examplegames.chess");
        if (forced) {
            new RatePrompt(this).show(stage);
        } else if (counter.shouldPrompt(3, TimeUnit.DAYS, 3L, 5, 2)) {
            new RatePrompt(this).show(stage);
            counter.markShown();
        }
    }

    public void hideSplash() {
        if (platform != null) {
            platform.hideSplash();
        }
    }

    /**
     * Without a bridge the text goes to Notifier for 2000 ms, and render draws Notifier last, on
     * top of everything else.
     */
    public void showToast(String text) {
        if (platform != null) {
            platform.showToast(text);
        } else {
            Notifier.makeText(text, 2000L).show();
        }
    }

    /**
     * Null and zero-length strings count as empty, but a string of spaces does not.
     */
    public final boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * force skips the no-ads check, so a forced interstitial still reaches the platform after the
     * purchase.
     */
    public void showInterstitial(boolean force, AdCallback listener) {
        if (platform != null && (force || !isNoAdsPurchased())) {
            platform.showInterstitial(force, listener);
        }
    }

    /**
     * Reads with a default of false and, unlike most getters here, does not write that default
     * back.
     */
    public boolean isLanguageSelected() {
        return prefs.getBoolean("lang_selected", false);
    }

    /**
     * Requires backgroundMusic to be set. The isPlaying check keeps a stop call on silent music
     * from doing anything.
     */
    public void stopMusic() {
        if (backgroundMusic.isPlaying()) {
            backgroundMusic.stop();
        }
    }

    public boolean isBannerLoaded(boolean force) {
        if (platform != null) {
            return platform.isBannerLoaded(force);
        }
        return false;
    }

    /**
     * Chooses a family by name prefix: t for Thai, n for Russian and Turkish, and no prefix for
     * every other language. Each of the nine sizes gets linear filtering. Every name must already
     * be loaded in assets, because AssetManager.get throws for assets that are not loaded. Call it
     * again after a language change to switch families.
     */
    public void loadFonts() {
        if (getLanguage() == Language.THAI) {
            BitmapFont f20 = assets.get("tfont20", BitmapFont.class);
            applyLinearFilter(f20);
            font20 = f20;

            BitmapFont f25 = assets.get("tfont25", BitmapFont.class);
            applyLinearFilter(f25);
            font25 = f25;

            BitmapFont f31 = assets.get("tfont31", BitmapFont.class);
            applyLinearFilter(f31);
            font31 = f31;

            BitmapFont f35 = assets.get("tfont35", BitmapFont.class);
            applyLinearFilter(f35);
            font35 = f35;

            BitmapFont f40 = assets.get("tfont40", BitmapFont.class);
            applyLinearFilter(f40);
            font40 = f40;

            BitmapFont f51 = assets.get("tfont51", BitmapFont.class);
            applyLinearFilter(f51);
            font51 = f51;

            BitmapFont f45 = assets.get("tfont45", BitmapFont.class);
            applyLinearFilter(f45);
            font45 = f45;

            BitmapFont f50 = assets.get("tfont50", BitmapFont.class);
            applyLinearFilter(f50);
            font50 = f50;

            BitmapFont f70 = assets.get("tfont70", BitmapFont.class);
            applyLinearFilter(f70);
            font70 = f70;
        } else if (getLanguage() == Language.RUSSIAN || getLanguage() == Language.TURKISH) {

            BitmapFont f20 = assets.get("nfont20", BitmapFont.class);
            applyLinearFilter(f20);
            font20 = f20;

            BitmapFont f25 = assets.get("nfont25", BitmapFont.class);
            applyLinearFilter(f25);
            font25 = f25;

            BitmapFont f31 = assets.get("nfont31", BitmapFont.class);
            applyLinearFilter(f31);
            font31 = f31;

            BitmapFont f35 = assets.get("nfont35", BitmapFont.class);
            applyLinearFilter(f35);
            font35 = f35;

            BitmapFont f40 = assets.get("nfont40", BitmapFont.class);
            applyLinearFilter(f40);
            font40 = f40;

            BitmapFont f51 = assets.get("nfont51", BitmapFont.class);
            applyLinearFilter(f51);
            font51 = f51;

            BitmapFont f45 = assets.get("nfont45", BitmapFont.class);
            applyLinearFilter(f45);
            font45 = f45;

            BitmapFont f50 = assets.get("nfont50", BitmapFont.class);
            applyLinearFilter(f50);
            font50 = f50;

            BitmapFont f70 = assets.get("nfont70", BitmapFont.class);
            applyLinearFilter(f70);
            font70 = f70;

        } else {
            BitmapFont f20 = assets.get("font20", BitmapFont.class);
            applyLinearFilter(f20);
            font20 = f20;

            BitmapFont f25 = assets.get("font25", BitmapFont.class);
            applyLinearFilter(f25);
            font25 = f25;

            BitmapFont f31 = assets.get("font31", BitmapFont.class);
            applyLinearFilter(f31);
            font31 = f31;

            BitmapFont f35 = assets.get("font35", BitmapFont.class);
            applyLinearFilter(f35);
            font35 = f35;

            BitmapFont f40 = assets.get("font40", BitmapFont.class);
            applyLinearFilter(f40);
            font40 = f40;

            BitmapFont f51 = assets.get("font51", BitmapFont.class);
            applyLinearFilter(f51);
            font51 = f51;

            BitmapFont f45 = assets.get("font45", BitmapFont.class);
            applyLinearFilter(f45);
            font45 = f45;

            BitmapFont f50 = assets.get("font50", BitmapFont.class);
            applyLinearFilter(f50);
            font50 = f50;

            BitmapFont f70 = assets.get("font70", BitmapFont.class);
            applyLinearFilter(f70);
            font70 = f70;

        }
    }

    public void openPlatformMenu() {
        if (platform != null) {
            platform.openPlatformMenu();
        }
    }

    public void trackEvent(String eventName, String eventData) {
        if (platform != null) {
            platform.trackEvent(eventName, eventData);
        }
    }

    public void trackFlag(String eventName, boolean duplicate) {
        if (platform != null) {
            platform.trackFlag(eventName, duplicate);
        }
    }

    public final void setMuted(boolean muted) {
        if (platform != null) {
            platform.setMuted(muted);
        }
    }

    public void showInterstitialAd() {
        if (platform != null) {
            platform.showInterstitialAd();
        }
    }

    public void notifyInitialized() {
        if (platform != null) {
            platform.onInitializationComplete();
        }
    }

    public boolean isProductOwned(String productId) {
        if (platform != null) {
            return platform.isProductOwned(productId);
        }
        return false;
    }

    public void rateGame() {
        if (platform != null) {
            platform.rateGame();
        } else {
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.examplegames.chess");
        }
    }

    public void playTapSound() {
        if (isSoundEnabled()) {
            tapSound.play();
        }
    }

    public void playClickSound() {
        if (isSoundEnabled()) {
            clickSound.play();
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        assets.dispose();
        stage.dispose();
        shapeRenderer.dispose();
        AssetFileUtil.deleteAssetsDir();
    }

    public void playMoveSound() {
        if (isSoundEnabled()) {
            moveSound.play();
        }
    }

    public void playWinSound() {
        if (isSoundEnabled()) {
            winSound.play();
        }
    }

    public void playLoseSound() {
        if (isSoundEnabled()) {
            loseSound.play();
        }
    }

    @Override
    public void create() {
        // Opened first because isSoundEnabled, called further down, reads from it.
        prefs = Gdx.app.getPreferences("my_chess_game_preferences");

        batch = new SpriteBatch();
        // A virtual 720x1280 space with y pointing up. The stage shares this camera, so batch
        // drawing and stage actors use the same projection, stretched to any window size.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 720, 1280);
        camera.update();
        stage = new Stage(new ScalingViewport(Scaling.stretch, 720, 1280, camera));

        ClassRegistry.register(Sprite.class, new TextureSerializer());

        shapeRenderer = new ShapeRenderer();
        // Auto shape type lets callers switch shape types without ending and beginning the
        // renderer again.
        shapeRenderer.setAutoShapeType(true);

        // The start screen is shown before translations is parsed. While translations is still
        // null, translate returns English text.
        setScreen(new StartScreen(this));
        // catch the Android back key
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Pushes the stored sound setting to the platform. On the first run, isSoundEnabled writes
        // true here.
        setMuted(!isSoundEnabled());
        try {
            translations = new JsonReader().parse(Gdx.files.internal("translation.json"));
        } catch (Exception ex) {
            // without translations every text stays English
        }
    }

    /**
     * Playback starts only when sound is on and the track is not already playing, so repeated
     * calls do not restart it.
     */
    public void playMusic() {
        if (isSoundEnabled() && !backgroundMusic.isPlaying()) {
            backgroundMusic.play();
        }
    }

    @Override
    public void resize(int width, int height) {
        // The stage viewport recomputes its stretch from the real window size, while the camera
        // keeps its 720x1280 units.
        super.resize(width, height);
        stage.getViewport().update(width, height);
    }


    public void playCheckSound() {
        if (isSoundEnabled()) {
            checkSound.play();
        }
    }

    @Override
    public void render() {
        // The order matters. The active screen draws inside a batch that is already begun, so
        // screens must not call begin on it themselves. The batch ends before the stage draws, and
        // Notifier runs last so toasts cover both screen and stage.
        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        // Queued actions run before drawing, so their effects appear in this same frame.
        actionManager.advance(Gdx.graphics.getDeltaTime());
        batch.begin();
        super.render();
        batch.end();
        stage.act();
        stage.draw();
        batch.begin();
        Notifier.drawAll(batch);
        batch.end();
    }

    public void playCastleSound() {
        if (isSoundEnabled()) {
            castleSound.play();
        }
    }


    public void playPromoteSound() {
        if (isSoundEnabled()) {
            promoteSound.play();
        }
    }

    public Sound illegalSound;
    public Sound winSound;
    public Sound loseSound;

    public void playIllegalSound() {
        if (isSoundEnabled()) {
            illegalSound.play();
        }
    }

    /**
     * Dims to 0.4 alpha over 0.25 s, restores full alpha over 0.25 s, then calls run about 0.5 s
     * after the call. The actions only advance while the actor's stage acts, which render does
     * every frame.
     */
    public void animateThen(Actor target, Runnable run) {
        target.addAction(Actions.sequence(
                Actions.alpha(0.4f, 0.25f),
                Actions.alpha(1.0f, 0.25f),
                Actions.run(run)
        ));
    }

    public void playGameOverSound() {
        if (isSoundEnabled()) {
            gameOverSound.play();
        }
    }

    /**
     * Sets the filter on the font's page texture, which every glyph of that font shares, and
     * returns the same font.
     */
    public final BitmapFont applyLinearFilter(BitmapFont font) {
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    public void playCaptureSound() {
        if (isSoundEnabled()) {
            captureSound.play();
        }
    }

    public boolean isPlatformReady() {
        if (platform != null) {
            return platform.isPlatformReady();
        }
        return false;
    }

    /**
     * With a bridge and no purchase, exit goes through the platform; after the purchase, or
     * without a bridge, the app exits directly.
     */
    public void exitGame() {
        if (platform != null && !isNoAdsPurchased()) {
            platform.exitGame();
        } else {
            Gdx.app.exit();
        }
    }

    /**
     * secs is the delay in seconds. A null listener makes the task do nothing when it fires.
     */
    public void delayedCall(float secs, final CompletionListener listener) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, secs);
    }

    /**
     * The feedback_send flag is recorded only when a bridge exists to send the message.
     */
    public void sendFeedback(String sub, String msg, String email) {
        if (platform != null) {
            platform.sendFeedback(sub, msg, email);
            trackFlag("feedback_send", true);
        }
    }

    /**
     * Precondition: batch is between begin and end. Ending it flushes the queued sprites so the
     * rectangle lands above them. Blending is switched on for the black fill at 0.7 alpha and off
     * again afterwards, then the batch begins again so the caller can keep drawing.
     */
    public void drawDimmedRect(Batch batch, float x, float y, float width, float height) {
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.7f);
        shapeRenderer.rect(x, y, width, height);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.begin();
    }

    /**
     * Stores the enum name, which getLanguage reads back with valueOf. Fonts are not reloaded
     * here.
     */
    public void setLanguage(Language language) {
        prefs.putString("selected_lang", language.name());
        prefs.flush();
        trackEvent("language_changed_to", language.name());
    }

    /**
     * Without a bridge this returns a fixed label.
     */
    public String getVersionName() {
        if (platform != null) {
            return platform.getVersionName();
        }
        return "Version 1.0.1.0";
    }

    public void setDifficultyLevel(String status) {
        prefs.putString("difficultyLevel", status);
        prefs.flush();
    }

    /**
     * Reads the whole current framebuffer, blurs it, and scales it into a 720x1280 pixmap that is
     * filled light gray first. The sprite is flipped vertically because framebuffer rows come back
     * bottom-up. The caller owns the new texture and must dispose it; only the two pixmaps are
     * released here.
     */
    public Sprite captureBackground() {
        Pixmap backgroundPixmap =
                ImageUtils.blur(Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), 3, 2, true);

        Pixmap scaledPixmap = new Pixmap(720, 1280,
                Pixmap.Format.RGB565);
        scaledPixmap.setBlending(Pixmap.Blending.SourceOver);
        scaledPixmap.setColor(Color.LIGHT_GRAY);
        scaledPixmap.fill();

        scaledPixmap.drawPixmap(backgroundPixmap, 0, 0,
                backgroundPixmap.getWidth(), backgroundPixmap.getHeight(), 0, 0,
                scaledPixmap.getWidth(), scaledPixmap.getHeight());

        Sprite bg = new Sprite(
                new Texture(scaledPixmap));
        bg.flip(false, true);
        bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The texture has already been built from these pixmaps, so they are no longer needed.
        scaledPixmap.dispose();
        backgroundPixmap.dispose();

        return bg;
    }

    public void setCastlingStatusHidden(boolean status) {
        prefs.putBoolean("dontShowCastlingStatus", status);
        prefs.flush();
    }

    /**
     * An unknown stored name makes valueOf throw. The setting is then reset to English, which also
     * sends a language_changed_to event.
     */
    public Language getLanguage() {
        try {
            return Language.valueOf(prefs.getString("selected_lang", Language.ENGLISH.name()));
        } catch (Exception ex) {
            setLanguage(Language.ENGLISH);
            return Language.ENGLISH;
        }
    }

    public void setGameTimeInMinutes(int status) {
        prefs.putInteger("gameTimeInMinutes", status);
        prefs.flush();
    }

    /**
     * The fallback builds a one-key JSON object by string concatenation, using the LocaleUtils
     * locale for the stored language.
     */
    public String getLocaleInfo() {
        if (platform != null) {
            return platform.getLocaleInfo();
        }
        return "{\"LOCALE\":\"" + LocaleUtils.localeOf(getLanguage()) + "\"}";
    }

    public void setLangSelected(boolean langSelected) {
        prefs.putBoolean("lang_selected", langSelected);
        prefs.flush();
    }

    public Drawable getDialogBackground() {
        return skin.getDrawable("dialogBg");
    }

    public void setMoveTimeInSeconds(int status) {
        prefs.putInteger("moveTimeInSeconds", status);
        prefs.flush();
    }

    /**
     * A missing key is written as easy and then read back.
     */
    public String getDifficultyLevel() {
        if (prefs.contains("difficultyLevel")) {
            return (prefs.getString("difficultyLevel"));
        }
        setDifficultyLevel("easy");
        return prefs.getString("difficultyLevel");
    }

    /**
     * The null check lets this run before create, where it does nothing.
     */
    public void setNoAdsPurchased(boolean status) {
        if (prefs != null) {
            prefs.putBoolean("noads_purchased", status);
            prefs.flush();
        }
    }

    public boolean isCastlingStatusHidden() {
        if (prefs.contains("dontShowCastlingStatus")) {
            return (prefs.getBoolean("dontShowCastlingStatus"));
        }
        setCastlingStatusHidden(false);
        return prefs.getBoolean("dontShowCastlingStatus");
    }

    public void setPlayAsBlack(boolean status) {
        prefs.putBoolean("playAsBlack", status);
        prefs.flush();
    }

    public int getGameTimeInMinutes() {
        if (prefs.contains("gameTimeInMinutes")) {
            return (prefs.getInteger("gameTimeInMinutes"));
        }
        setGameTimeInMinutes(0);
        return prefs.getInteger("gameTimeInMinutes");
    }

    public void setSelectedBoard(String board) {
        prefs.putString("selected_board", board);
        prefs.flush();
    }

    public int getMoveTimeInSeconds() {
        if (prefs.contains("moveTimeInSeconds")) {
            return (prefs.getInteger("moveTimeInSeconds"));
        }
        setMoveTimeInSeconds(0);
        return prefs.getInteger("moveTimeInSeconds");
    }

    /**
     * Persists the value first, then mutes or unmutes the platform to match.
     */
    public void setSoundEnabled(boolean status) {
        prefs.putBoolean("soundStatus", status);
        prefs.flush();
        setMuted(!status);
    }

    /**
     * Returns null without a bridge, and the same holds for getCurrentAd, so callers must check
     * for it.
     */
    public Sprite getCurrentScreen() {
        if (platform != null) {
            return platform.getCurrentScreen();
        }
        return null;
    }

    /**
     * Every call sends the draw flag, including the 0 that getDraw2Player writes when the key is
     * missing.
     */
    public void setDraw2Player(int status) {
        prefs.putInteger("draw2player", status);
        prefs.flush();
        trackFlag("game_against_2_player_draw", true);
    }

    /**
     * Returns false when the key is missing or prefs is not yet created. setNoAdsPurchased then
     * writes false only if prefs exists.
     */
    public boolean isNoAdsPurchased() {
        if (prefs != null && prefs.contains("noads_purchased")) {
            return prefs.getBoolean("noads_purchased");
        }
        setNoAdsPurchased(false);
        return false;
    }

    public void setDrawWithCpu(int status) {
        prefs.putInteger("drawwithcpu", status);
        prefs.flush();
        trackFlag("game_against_cpu_draw", true);
    }

    public boolean isPlayAsBlack() {
        if (prefs.contains("playAsBlack")) {
            return (prefs.getBoolean("playAsBlack"));
        }
        setPlayAsBlack(false);
        return prefs.getBoolean("playAsBlack");
    }

    public void setWinBlack2Player(int status) {
        prefs.putInteger("winblack2player", status);
        prefs.flush();
    }

    /**
     * Defaults to board1 without storing it.
     */
    public String getSelectedBoard() {
        return prefs.getString("selected_board", "board1");
    }

    public void setWinWhite2Player(int status) {
        prefs.putInteger("winwhite2player", status);
        prefs.flush();
    }

    /**
     * The default is true. setSoundEnabled stores it and unmutes the platform, so the first call
     * has both side effects. Every play method calls this, so prefs is read once per sound.
     */
    public boolean isSoundEnabled() {
        if (prefs.contains("soundStatus")) {
            return (prefs.getBoolean("soundStatus"));
        }
        setSoundEnabled(true);
        return prefs.getBoolean("soundStatus");
    }

    /**
     * The flag name marks a CPU win, which here is stored as the player's loss.
     */
    public void setLoseFromCpu(int status) {
        prefs.putInteger("losefromcpu", status);
        prefs.flush();
        trackFlag("game_against_cpu_cpu_won", true);
    }

    public int getDraw2Player() {
        if (prefs.contains("draw2player")) {
            return prefs.getInteger("draw2player");
        }
        setDraw2Player(0);
        return prefs.getInteger("draw2player");
    }

    public void setWinFromCpu(int status) {
        prefs.putInteger("winfromcpu", status);
        prefs.flush();
        trackFlag("game_against_cpu_player_win", true);
    }

    public boolean isDemo() {
        return false;
    }

    /**
     * Game.setScreen hides the current screen and shows the new one; it does not dispose the old
     * screen.
     */
    public void startGame(GameScreen gameScreen) {
        setScreen(gameScreen);
    }

    /**
     * No-ads is stored only once the platform reports the purchase as paid.
     */
    public void purchaseNoAdsVersion() {
        if (platform != null) {
            platform.purchaseNoAds(new CompletionListener() {
                @Override
                public void onComplete() {
                    setNoAdsPurchased(true);
                }
            });
        }
    }

    public Sprite getCurrentAd() {
        if (platform != null) {
            return platform.getCurrentAd();
        }
        return null;
    }

    public void openCurrentAd() {
        if (platform != null) {
            platform.openCurrentAd();
        }
    }
}
