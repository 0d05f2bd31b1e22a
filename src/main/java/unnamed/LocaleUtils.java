/*
 * Shows a 720 by 145 scene2d group holding a scrolling row of promoted app icons under a header,
 * and handles taps on them. Each draw call drives a small state machine through maybeFetch. The
 * app list comes from the preferences cache if it was stored today, otherwise from an HTTP
 * request. Each listed icon is then downloaded in turn to local storage, and the bar is built from
 * those files only after all icons finish. Any failure along the way (three failed requests, empty
 * or unreadable data, no usable icons) ends in buildFallbackBar, which uses skin drawables and
 * stops further fetching.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import com.mggames.chess.util.Apps;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class LocaleUtils extends Group {

    /**
     * Parallel to packageNames by index: the fallback bar draws icons/ plus each name and pairs it
     * with the package at the same position, so "more-apps" lines up with "more".
     */
    public String[] iconNames = new String[]{"shologuti", "rummy", "pyramid_solitaire", "sudoku", "smileys", "more-apps"};

    /**
     * The "more" entry is not a package; it marks the tile that opens MoreAppsScreen instead of a
     * store link.
     */
    public String[] packageNames = new String[]{"com.mggames.shologuti", "com.mggames.rummy", "com.mggames.pyramid.solitaire", "com.mggames.sudoku", "com.mggames.smiley", "more"};

    /**
     * Decides which downloaded apps buildBarFromApps keeps, by comparing it with each app's
     * is_forExitScreen and is_forMoreApps.
     */
    public boolean forExitScreen;

    public ChessGame screen;

    public Table bar;
    /**
     * Sent with every request, names the preferences cache, and is set to null when the list turns
     * out empty.
     */
    public String source;
    public ArrayList<Apps> apps;
    /**
     * loading is true while a list fetch is in flight or a retry is pending, loaded becomes true
     * once a cached list parsed, loadingIcons is true while the icon chain runs, and barReady
     * marks a built bar and turns on the dark background.
     */
    public boolean loading;
    public boolean loaded;
    public boolean loadingIcons;
    /**
     * Preferences named after source, holding the raw list under DATA and the day it was stored
     * under UPDATE_DATE.
     */
    public final Preferences cache;
    public boolean barReady;
    /**
     * Optional skin region "ad"; stays null when the skin lacks it, and then no ad image is added
     * anywhere.
     */
    public TextureRegion adIcon;

    /**
     * Maps the game language to a Locale whose toString fills the LOCALE entry of the details
     * JSON; FRENCH gives "fr", and any language not listed gives "en".
     */
    public static Locale localeOf(Language lang) {
        switch (lang) {
            case DUTCH:
                return new Locale("nl");
            case FRENCH:
                return Locale.FRENCH;
            case GERMAN:
                return Locale.GERMAN;
            case ITALIAN:
                return new Locale("it");
            case RUSSIAN:
                return new Locale("ru");
            case SPANISH:
                return new Locale("es");
            case TURKISH:
                return new Locale("tr");
            case PORTUGUESE:
                return new Locale("pt");
            case THAI:
                return new Locale("th");
            case INDONESIAN:
                return new Locale("in");
            case FINNISH:
                return new Locale("fi");
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * ShapeRenderer and the Batch can't draw at the same time, so the batch is ended first and
     * restarted at the end, leaving the caller's draw to continue as before.
     */
    public static void drawBackground(Batch batch, float parentAlpha, ShapeRenderer shapeRenderer, OrthographicCamera
            camera, float x, float y, float width, float height) {
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.BLACK);
        // Caps the tint at 70 percent: a parentAlpha of 1 gives 0.7, while a fading parent at 0.4
        // keeps 0.4.
        shapeRenderer.getColor().a = Math.min(parentAlpha, .7f);
        shapeRenderer.rect(x, y, width, height);
        shapeRenderer.end();
        batch.begin();
    }

    /**
     * Attached to the bar table, so the event target is the tapped Image, and its user object says
     * what to open: the string "more", or an Apps record or package string.
     */
    public ClickListener clickListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            event.stop();
            screen.playWinSound();
            Actor actor = event.getTarget();
            Object item = actor.getUserObject();
            if ("more".equals(item)) {
                // details is decoded so LOCALE can be set to the current language, which may have
                // changed since construction, then encoded again for the screen.
                JsonValue value = new JsonReader().parse(Base64Coder.decodeString(details, true));
                value.get("LOCALE").set(localeOf(screen.getLanguage()).toString());
                MoreAppsScreen screen = new MoreAppsScreen(LocaleUtils.this.screen.font45, true, source, Base64Coder.encodeString(value.toJson(OutputType.json), true));
                if (adIcon != null) screen.setExtraButton(new Image(adIcon));
                screen.setExitButton(new Image(LocaleUtils.this.screen.skin.getDrawable("icons/more-apps")));
                screen.show(LocaleUtils.this.screen.stage);
                LocaleUtils.this.screen.trackFlag("MORE_APPS_CLICKED", true);
            } else {
                // The analytics flag is built from the image name; an image named sudoku gives
                // SUDOKU_CLICKED.
                LocaleUtils.this.screen.trackFlag(actor.getName().toUpperCase() + "_CLICKED", true);
                String pkg;
                if (item instanceof Apps) pkg = ((Apps) item).pkg;
                else pkg = (String) item;
                // Owned products open nothing; otherwise the click link is opened with source,
                // target package and the encoded details.
                if (!LocaleUtils.this.screen.isProductOwned(pkg)) {
                    String s = String.format(Locale.US, "http://apps.example/click.php?source=%s&target=%s&details=%s",
                            LocaleUtils.this.source, pkg, LocaleUtils.this.details);
                    Gdx.net.openURI(s);
                }
            }
        }
    };

    public boolean usingFallback;
    public int retryCount;

    /**
     * Setting loading first keeps later frames' maybeFetch calls from sending a second request
     * while this one is pending.
     */
    public final void fetchRemoteApps() {
        loading = true;
        // the downloaded list is reused for the rest of the day
        if (cache.contains("DATA") && cache.contains("UPDATE_DATE") && cache.getString("UPDATE_DATE", "").equals(todayDate())) {
            // Even the cached path is posted, so parsing and building happen on the render thread
            // just as on the network path.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    loadCachedApps();
                }
            });
            return;
        }
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl("http://apps.example/more_app_bar.php?pkg=" + source + "&details=" + details);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // a connection lost before any answer comes here with status -1, not to failed
                if (httpResponse.getStatus().getStatusCode() == -1) {
                    retryFetch();
                    return;
                }
                String data = httpResponse.getResultAsString();
                // More than two characters is taken as a real list, so an empty body or a bare []
                // goes to the fallback instead of the cache.
                if (data.length() > 2) {
                    cache.putString("DATA", data);
                    cache.flush();
                    // The stored date marks the data as fresh until the day changes and todayDate
                    // no longer matches.
                    cache.putString("UPDATE_DATE", todayDate());
                    cache.flush();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            loadCachedApps();
                        }
                    });
                } else {
                    // Clearing loading causes no refetch, because buildFallbackBar sets
                    // usingFallback and draw then stops calling maybeFetch.
                    loading = false;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            buildFallbackBar();
                        }
                    });
                }
            }

            @Override
            public void cancelled() {
            }

            @Override
            public void failed(Throwable throwable) {
                retryFetch();
            }
        });
    }

    /**
     * The first two failures clear loading so the next frame's maybeFetch sends a new request; the
     * third leaves loading set and switches to the fallback bar, so at most three requests are
     * made.
     */
    public final void retryFetch() {
        retryCount++;
        if (retryCount < 3) loading = false;
        else Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                buildFallbackBar();
            }
        });
    }

    /**
     * Runs on the render thread; the bytes overwrite any file of the same name under
     * downloadedIcons, and the callback is told on both success and error so the icon chain never
     * stalls on a write.
     */
    public final void writeIconFile(final String url, final byte[] bytes, final IconCallback callback) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = toIconFileName(url);
                    FileHandle dir = Gdx.files.local("downloadedIcons/");
                    if (!dir.exists()) dir.mkdirs();
                    FileHandle file = Gdx.files.local("downloadedIcons/" + fileName);
                    if (!file.exists()) {
                        file.file().createNewFile();
                    }
                    file.writeBytes(bytes, false);
                    if (callback != null) callback.onResult(null);
                } catch (Exception e) {
                    if (callback != null) callback.onResult(null);
                }
            }
        });
    }

    /**
     * The stored JSON is read as a list of Apps; on success the list is kept in apps, icon
     * downloads start, and loaded lets maybeFetch build the bar once they finish.
     */
    public final void loadCachedApps() {
        try {
            Json json = new Json();
            ArrayList<Apps> list = json.fromJson(ArrayList.class, Apps.class, cache.getString("DATA", ""));
            if (list == null || list.size() == 0) {
                buildFallbackBar();
                return;
            }
            apps = list;
            applyApps(list);
            loaded = true;
            LocaleUtils.this.setVisible(true);
        } catch (Exception e) {
            // Clearing removes both DATA and UPDATE_DATE, so the bad list isn't reused from the
            // cache.
            cache.clear();
            loading = false;
            // a list that can't be read is not fetched again on every frame
            buildFallbackBar();
        }
    }

    /**
     * Starts downloading icons one after another from index 0; an empty list clears source and
     * falls back.
     */
    public final void applyApps(ArrayList<Apps> list) {
        if (list == null || list.size() == 0) {
            source = null;
            buildFallbackBar();
        } else {
            if (list.size() > 0) {
                loadingIcons = true;
                loadIconAt(list, 0);
            } else {
                bar = new Table();
                Actor scroll = new ScrollPane(bar);
                scroll.setSize(getWidth(), getHeight());
                bar.setSize(getWidth(), getHeight());
                try {
                    Actor image = new Image(screen.skin.getDrawable("icons/more-apps"));
                    image.setName("more-apps");
                    image.setUserObject("more");
                    bar.add(image);
                } catch (Exception ignored) {
                }
                if (bar.getCells().size > 0) {
                    addActor(scroll);
                    bar.addListener(clickListener);
                    barReady = true;
                    LocaleUtils.this.setVisible(true);
                } else System.err.println("MoreAppBar local icons not available in assets");
            }
        }
    }

    /**
     * Adds the header only when the bar holds at least one icon, so an empty bar shows no lone
     * title.
     */
    public final void addHeader() {
        if (!hasBarIcons()) return;
        Actor header = new Label(screen.translate(screen.getLanguage(), "More Fun"), new Label.LabelStyle(screen.font25, Color.valueOf("ffffff")));
        // Pins the label to the top-left, so with a height of 145 its top edge sits at y 145.
        header.setPosition(5, getHeight() - header.getHeight());
        addActor(header);
        if (adIcon != null) {
            Actor adImage = new Image(adIcon);
            // With the group at x 0 and sized 720 by 145, the ad image lands at 690, 115, near the
            // top-right corner.
            adImage.setPosition(getX() + getWidth() - 30, getHeight() - 30);
            addActor(adImage);
        }
    }

    /**
     * Takes the text after the last slash and makes sure it ends in .png: a/b/icon gives icon.png,
     * a/b/c.png stays c.png, and with no slash the whole string is used.
     */
    public final String toIconFileName(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        if (!fileName.endsWith(".png")) fileName += ".png";
        return fileName;
    }

    public final boolean hasIconFile(String url) {
        String fileName = toIconFileName(url);
        return Gdx.files.local("downloadedIcons/" + fileName).exists();
    }

    /**
     * Calls back once per URL with a null sprite whatever happens. A null URL or an existing file
     * answers at once on the calling thread, a 200 response is written through writeIconFile, and
     * other statuses and failures answer on the render thread.
     */
    public final void downloadIcon(final String url, final IconCallback callback) {
        if (url == null) {
            if (callback != null) callback.onResult(null);
            return;
        }
        if (hasIconFile(url)) {
            if (callback != null) callback.onResult(null);
            return;
        }
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl(url);
        request.setFollowRedirects(true);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                int statusCode = response.getStatus().getStatusCode();
                if (statusCode == 200) {
                    byte[] data = response.getResult();
                    writeIconFile(url, data, callback);
                } else if (statusCode >= 300 && statusCode < 400) {
                    // A redirect starts a new request for the Location header with the same
                    // callback, so the chain waits for the final answer.
                    downloadIcon(response.getHeader("location"), callback);
                    System.out.println(response.getHeader("location"));
                } else if (callback != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null);
                        }
                    });
                }
            }

            @Override
            public void cancelled() {
            }

            @Override
            public void failed(Throwable throwable) {
                System.out.println(throwable.getMessage());
                if (callback != null) Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null);
                    }
                });
            }
        });
    }

    /**
     * URL-safe Base64 of the caller's details JSON, or of an object holding only LOCALE when none
     * is given; it is sent with requests and clicks and passed to MoreAppsScreen.
     */
    public final String details;

    /**
     * Every call in this class passes null, so onResult only marks that one icon attempt as
     * finished.
     */
    public interface IconCallback {
        void onResult(Sprite region);
    }

    /**
     * Day, month and year joined by slashes and compared with UPDATE_DATE; Calendar months count
     * from 0, which is harmless since the string is only compared with itself.
     */
    public final String todayDate() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR);
    }

    public LocaleUtils(ChessGame screen, String source, boolean forExitScreen, String details) {
        this.screen = screen;
        this.source = source;
        this.forExitScreen = forExitScreen;
        // Sized before anything else because the bar and header layouts read getWidth and
        // getHeight.
        this.setSize(720, 145);
        cache = Gdx.app.getPreferences("tt_" + source);
        // With no details given, the default JSON carries the current language's locale, for
        // example {"LOCALE":"fr"} for French.
        this.details = Base64Coder.encodeString((details == null || details.length() == 0) ? "{\"LOCALE\":\"" + localeOf(screen.getLanguage()) + "\"}" : details, true);
        try {
            adIcon = screen.skin.getRegion("ad");
        } catch (Exception ignored) {

        }
        // Without a source there is nothing to request, so the fallback is built now and
        // usingFallback keeps draw from fetching.
        if (source == null) buildFallbackBar();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (barReady)
            drawBackground(batch, parentAlpha, screen.shapeRenderer, screen.camera, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);
        if (!usingFallback) maybeFetch();
    }

    /**
     * Synchronized so checking and starting a fetch happen as one step. barReady is set before the
     * bar is built, so once the list is loaded and the icon chain has ended the bar is built only
     * once.
     */
    public final synchronized void maybeFetch() {
        if (!loaded && !loading) {
            try {
                fetchRemoteApps();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (loaded && !loadingIcons && !barReady) {
            barReady = true;
            buildBarFromApps();
            LocaleUtils.this.setVisible(true);
        }
    }

    public final boolean hasBarIcons() {
        return bar != null && bar.getCells() != null && bar.getCells().size > 0;
    }

    /**
     * A missing drawable skips that tile instead of failing the whole bar, and usingFallback stops
     * draw from fetching for good.
     */
    public final void buildFallbackBar() {
        usingFallback = true;
        bar = new Table();
        Actor scroll = new ScrollPane(bar);
        // The row is 120 high out of the group's 145, leaving room for the header above.
        scroll.setSize(getWidth(), 120);
        bar.setSize(getWidth(), 120);
        for (int i = 0; i < iconNames.length; ++i) {
            try {
                Actor image = new Image(screen.skin.getDrawable("icons/" + iconNames[i]));
                image.setName(iconNames[i]);
                Object data;
                if ("more".equals(packageNames[i])) data = "more";
                else {
                    Apps apps = new Apps();
                    apps.pkg = packageNames[i];
                    data = apps;
                }
                image.setUserObject(data);
                bar.add(image);
            } catch (Exception ignored) {
            }
        }
        if (bar.getCells().size > 0) {
            barReady = true;
            addActor(scroll);
            addHeader();
            bar.addListener(clickListener);
        } else System.err.println("MoreAppBar local icons not available in assets");
    }

    /**
     * Downloads icons strictly one at a time: each callback starts the next index and the last
     * clears loadingIcons. With three apps, indexes 0, 1 and 2 run in turn and the third ends the
     * chain.
     */
    public final void loadIconAt(final ArrayList<Apps> list, final int index) {
        downloadIcon(list.get(index).icon_url, new IconCallback() {
            @Override
            public void onResult(Sprite region) {
                if ((index + 1) < list.size()) {
                    loadIconAt(list, index + 1);
                } else {
                    loadingIcons = false;
                }
            }
        });
    }

    /**
     * Makes a 102 by 102 tile for each app meant for this bar whose icon file was saved, then
     * tries to add the more-apps tile at the end; if no cell made it in, it falls back to bundled
     * icons.
     */
    public final void buildBarFromApps() {
        bar = new Table();
        Actor scroll = new ScrollPane(bar);
        scroll.setSize(getWidth(), 120);
        bar.setSize(getWidth(), 120);
        Actor image;
        for (int i = 0; i < apps.size(); ++i) {
            Apps app = apps.get(i);
            // On the exit screen this keeps apps flagged for the exit screen as well as apps not
            // flagged for more-apps, since either test is enough.
            if (app.is_forExitScreen == forExitScreen || app.is_forMoreApps == !forExitScreen) {
                // Apps whose icon failed to download are left out rather than shown blank.
                if (hasIconFile(app.icon_url)) {
                    try {
                        FileHandle fileHandle = Gdx.files.local("downloadedIcons/" + toIconFileName(app.icon_url));
                        Texture texture = new Texture(fileHandle);
                        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        image = new Image(texture);
                        image.setName(app.app_name);
                        image.setUserObject(app);
                        Cell c = bar.add(image);
                        c.width(100 + 2);
                        c.height(100 + 2);
                    } catch (Exception e) {
                    }
                }
            }
        }
        try {
            image = new Image(screen.skin.getDrawable("icons/more-apps"));
            image.setName("more-apps");
            image.setUserObject("more");
            Cell c = bar.add(image);
            c.width(100 + 2);
            c.height(100 + 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bar.getCells().size > 0) {
            barReady = true;
            bar.addListener(clickListener);
            addActor(scroll);
            addHeader();
        } else buildFallbackBar();
    }
}
