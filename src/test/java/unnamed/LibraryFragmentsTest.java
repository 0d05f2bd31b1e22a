/*
 * Tests small library pieces one by one, each through the call its caller makes. Most run on the
 * plain JVM with in-memory streams, a loopback HTTP server or a temporary zip. The image
 * serializer and progress bar tests open a GameDriver window, do their GL work inside Window.run
 * so it happens on the game thread, and close the window in finally. The asset test first closes
 * any open window, then replaces Gdx.app with a proxy and Gdx.files with a folder-backed Files,
 * restoring both afterwards.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plain-JVM library fragments, each driven through its caller's call. */
public class LibraryFragmentsTest {

    /**
     * A new temporary folder per test, deleted afterwards; used by the zip and asset tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serializersRoundTripAndGuardNulls() throws Exception {
        GzipSerializer<Object> gzip = new GzipSerializer<Object>(new StringSerializer());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        gzip.write(out, "héllo ♞");
        byte[] bytes = out.toByteArray();
        // 0x1f 0x8b are the gzip magic bytes, so the output is a real gzip stream and not plain
        // text.
        assertEquals((byte) 0x1f, bytes[0]);
        assertEquals((byte) 0x8b, bytes[1]);
        assertEquals("héllo ♞", gzip.read(new ByteArrayInputStream(bytes)));
        try {
            // Bytes without the gzip header are refused with ZipException rather than read as
            // text.
            gzip.read(new ByteArrayInputStream("plain".getBytes(StandardCharsets.UTF_8)));
            fail();
        } catch (ZipException expected) {
        }
        // A null stream reads as null, with no exception.
        assertNull(gzip.read(null));
        try {
            // the disk fills after the header: the rest of the data and the trailer are lost
            gzip.write(new OutputStream() {
                int written;

                public void write(int b) throws IOException {
                    if (++written > 10) throw new IOException("disk full");
                }
            }, "héllo ♞");
            // Reaching fail means the write swallowed the error.
            fail();
        } catch (IOException expected) {
        }

        // The null-safe layer keeps nulls from the delegate; through gzip a null still gives an empty gzip.
        NullSafeSerializer<Object> safe = new NullSafeSerializer<Object>(new StringSerializer());
        ByteArrayOutputStream none = new ByteArrayOutputStream();
        safe.write(none, null);
        assertEquals(0, none.size());
        assertNull(safe.read(null));
        // An empty stream reads as null without calling the delegate, which here is null itself.
        assertNull(new NullSafeSerializer<Object>(null).read(new ByteArrayInputStream(new byte[0])));
        ByteArrayOutputStream empty = new ByteArrayOutputStream();
        // Round trip: null in, a valid gzip stream out, and the empty string back.
        gzip.write(empty, null);
        assertEquals("", gzip.read(new ByteArrayInputStream(empty.toByteArray())));
        assertEquals("", new StringSerializer().read(new ByteArrayInputStream(new byte[0])));
    }

    @Test
    public void registeredImageSerializerKeepsEachPixelInPlace() throws Exception {
        // The three-argument constructor opens the window without waiting for the start screen,
        // which this test does not need.
        final GameDriver d = new GameDriver(GameDriver.freshDir(), null, Language.ENGLISH);
        try {
            // Pixmaps and textures need the GL context, which only the game thread has.
            d.window.run(new Runnable() {
                @SuppressWarnings("unchecked")
                public void run() {
                    Pixmap image = new Pixmap(3, 2, Pixmap.Format.RGBA8888);
                    for (int i = 0; i < 6; i++) {
                        // i % 3 and i / 3 walk x across each row of 3, then down (i = 4 is (1,
                        // 1)); every pixel gets a different colour with alpha 0xff.
                        image.drawPixel(i % 3, i / 3, 0x20406000 * (i + 1) | 0xff);
                    }
                    // Taken from ClassRegistry by class, so the test uses whatever is registered
                    // for Sprite.
                    Serializer<Sprite> serializer = (Serializer<Sprite>) ClassRegistry.serializers.get(Sprite.class);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        serializer.write(out, new Sprite(new Texture(image)));
                        // consumePixmap gives back the pixel data of the texture the serializer
                        // built.
                        Pixmap back = serializer.read(new ByteArrayInputStream(out.toByteArray())).getTexture().getTextureData().consumePixmap();
                        for (int i = 0; i < 6; i++) {
                            // Compared pixel by pixel at the same coordinates, so transposed width
                            // and height would fail.
                            assertEquals(image.getPixel(i % 3, i / 3), back.getPixel(i % 3, i / 3));
                        }
                    } catch (IOException e) {
                        // Runnable.run cannot throw IOException, so it is wrapped; Window.run
                        // rethrows the Error on the test thread.
                        throw new AssertionError(e);
                    }
                }
            });
        } finally {
            d.window.quit();
        }
    }

    @Test
    public void postJsonSendsGzipBodyAndReturnsStatus() throws Exception {
        final List<String> seen = new ArrayList<String>();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) {
                try {
                    // The body is unzipped before decoding, so a body that is not gzip lands in
                    // seen as an error line.
                    String body = new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8);
                    seen.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Encoding") + " "
                            + ex.getRequestHeaders().getFirst("Content-Type") + " " + body);
                    // Status 201 for every path but /fail, which gets 500; -1 means no response
                    // body.
                    ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 201, -1);
                } catch (Exception e) {
                    seen.add("error " + e);
                }
                // Closing in every case ends the exchange, so the client never waits on a failed
                // handler.
                ex.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // postJson returns the status code; é checks that the body is sent as UTF-8.
            assertEquals(201, new HttpPoster(new URL(base + "/events")).postJson("{\"a\":\"é\"}"));
            assertEquals(Arrays.asList("POST gzip application/json {\"a\":\"é\"}"), seen);
            // A failed request returns its status, and no second request is made.
            assertEquals(500, new HttpPoster(new URL(base + "/fail")).postJson("{}"));
            // Two entries in all: the failing call made exactly one request.
            assertEquals(2, seen.size());
            assertEquals("POST gzip application/json {}", seen.get(1));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void dispatchReachesEveryHandlerInOrder() {
        EventHub hub = new EventHub();
        final List<String> got = new ArrayList<String>();
        final Event event = new Event();
        hub.bus.subscribe(new EventHandler() {
            public void handle(Event e) {
                got.add("first " + (e == event));
            }
        });
        hub.bus.subscribe(new EventHandler() {
            public void handle(Event e) {
                got.add("second " + (e == event));
            }
        });
        // The same event object must reach each handler, in subscription order.
        hub.dispatch(event);
        assertEquals(Arrays.asList("first true", "second true"), got);
    }

    @Test
    public void logLevelsAndBuilderReachTheLogger() {
        AppServices.Logger logger = AppServices.getInstance().getLogger();
        // The logger is a shared singleton, so its remote queue is emptied first to keep entries
        // from earlier tests out.
        logger.remoteQueue.clear();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Console output is captured and restored in finally, even if a call throws.
        System.setOut(new PrintStream(out, true));
        try {
            LogLevel.ERROR_REMOTE.write("disk full");
            LogLevel.emit(LogLevel.INFO_LOCAL, "started");
            // appendObject(null) adds the text null, as string concatenation would.
            LogLevel.LogMessageBuilder b = new LogLevel.LogMessageBuilder().appendString("a=").appendInt(1).appendObject(null);
            b.send(LogLevel.WARN_LOCAL);
            // The builder keeps its text after send, so appending "!" continues from "a=1null".
            b.appendString("!").send(LogLevel.FATAL_REMOTE);
        } finally {
            System.setOut(old);
        }
        String nl = System.lineSeparator();
        // Each line is the level number, a colon, then the text: INFO 0, WARN 1, ERROR 2, FATAL 3.
        assertEquals("2:disk full" + nl + "0:started" + nl + "1:a=1null" + nl + "3:a=1null!" + nl, out.toString());
        // Only the REMOTE levels reach the remote queue; the LOCAL ones go to the console alone.
        assertEquals(Arrays.asList("2:disk full", "3:a=1null!"), logger.remoteQueue);
    }

    @Test
    public void skuRequestBuilderChecksItsFields() {
        List<String> skus = new ArrayList<String>(Arrays.asList("gold", "silver"));
        SkuRequest.Builder builder = SkuRequest.builder().setSkuType("inapp").setSkus(skus);
        // Added after setSkus but before build, and absent from the request, so the builder keeps
        // its own copy of the list.
        skus.add("later");
        SkuRequest request = builder.build();
        assertEquals("inapp", request.getSkuType());
        assertEquals(Arrays.asList("gold", "silver"), request.getSkus());
        assertNull(request.skusWithOffer);
        // Two builds from one builder share the same list instance.
        assertSame(request.getSkus(), builder.build().getSkus());
        try {
            // The type is checked first: skus with no type fail on the type.
            SkuRequest.builder().setSkus(skus).build();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("SKU type must be set", e.getMessage());
        }
        try {
            SkuRequest.builder().setSkuType("subs").build();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("SKU list or SkuWithOffer list must be set", e.getMessage());
        }
        try {
            // A null list is refused at once by the setter, before any build.
            SkuRequest.builder().setSkus(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void zipSourceResolvesAndReadsEntries() throws Exception {
        File zip = tmp.newFile("data.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("fonts/a.txt"));
        out.write("zipped".getBytes(StandardCharsets.UTF_8));
        out.close();
        ZipFile file = new ZipFile(zip);
        try {
            ZipSource source = new ZipSource(file);
            // A backslash path finds the entry stored with a slash.
            FileHandle handle = source.resolve("fonts\\a.txt");
            assertTrue(handle.exists());
            assertEquals("zipped", new String(handle.read().readAllBytes(), StandardCharsets.UTF_8));
            // A missing entry gives a handle whose exists() is false, not an exception.
            assertFalse(source.resolve("fonts/b.txt").exists());
        } finally {
            file.close();
        }
    }

    @Test
    public void assetFileUtilCachesAndDeletes() throws Exception {
        // no game window may run while the engine's statics are swapped
        if (GameDriver.Window.open != null) GameDriver.Window.open.quit();
        // Saved so that finally can put the engine's statics back for later tests.
        Application oldApp = Gdx.app;
        com.badlogic.gdx.Files oldFiles = Gdx.files;
        File local = tmp.newFolder("local"), assets = tmp.newFolder("assets");
        new File(assets, "sounds").mkdirs();
        Files.write(new File(assets, "sounds/b.txt").toPath(), "beep".getBytes(StandardCharsets.UTF_8));
        // local files in local, internal ones in assets
        Gdx.files = new GameDriver.LocalFolderFiles(local) {
            public FileHandle internal(String path) {
                return absolute(new File(assets, path).getPath());
            }
        };
        // One-element array so the handler's answer can switch from Android to Desktop partway
        // through the test.
        final Application.ApplicationType[] type = {Application.ApplicationType.Android};
        // The proxy answers getType from type[0] and null for every other method.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getType") ? type[0] : null;
                    }
                });
        try {
            // On Android the asset is copied under local/assets, keeping its relative path.
            FileHandle cached = AssetFileUtil.getAssetFile("sounds/b.txt");
            assertEquals(new File(local, "assets/sounds/b.txt"), cached.file());
            assertEquals("beep", new String(Files.readAllBytes(cached.file().toPath()), StandardCharsets.UTF_8));
            // An asset that does not exist gives null.
            assertNull(AssetFileUtil.getAssetFile("missing.txt"));
            // Removes the whole folder of cached copies.
            AssetFileUtil.deleteAssetsDir();
            assertFalse(new File(local, "assets").exists());

            // On the desktop the local path is returned as it is, with no copy.
            type[0] = Application.ApplicationType.Desktop;
            // On the desktop the handle points at the local path directly.
            assertEquals(new File(local, "sounds/b.txt"), AssetFileUtil.getAssetFile("sounds/b.txt").file());
            assertFalse(new File(local, "assets").exists());
        } finally {
            Gdx.app = oldApp;
            Gdx.files = oldFiles;
        }
    }

    @Test
    public void progressBarDrawsTrackAndBarAndKeepsDefaults() throws Exception {
        GameDriver d = new GameDriver(GameDriver.freshDir(), null, Language.ENGLISH);
        try {
            d.window.run(new Runnable() {
                public void run() {
                    // a cleared, transparent frame
                    Gdx.gl.glClearColor(0, 0, 0, 0);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    // The bar runs from x 100 to 300 and y 200 to 210, filled to 40 percent, which
                    // is x 180; so x 150 is bar, x 250 is track, and x 350 and y 215 are outside.
                    ProgressBar bar = new ProgressBar();
                    bar.setPosition(100, 200);
                    bar.setLength(200);
                    bar.setThickness(10);
                    bar.setPercent(40);
                    Batch batch = new SpriteBatch();
                    batch.begin();
                    bar.draw(batch, d.game.camera);
                    // draw leaves the batch drawing, so begin and end stay with the caller.
                    assertTrue(batch.isDrawing());
                    assertArrayEquals(rgb(ProgressBar.DEFAULT_BAR), pixel(150, 205));
                    assertArrayEquals(rgb(ProgressBar.DEFAULT_TRACK), pixel(250, 205));
                    assertEquals(0, rgba(350, 205));
                    assertEquals(0, rgba(150, 215));

                    // Recolouring one bar leaves the default and other bars alone.
                    Color green = new Color(ProgressBar.DEFAULT_BAR);
                    // setColor(null) after RED leaves red in place, as the later draw shows.
                    bar.setColor(Color.RED);
                    bar.setColor(null);
                    // The shared default still equals its earlier copy, so setColor changed only
                    // this bar.
                    assertArrayEquals(new float[]{green.r, green.g, green.b, green.a},
                            new float[]{ProgressBar.DEFAULT_BAR.r, ProgressBar.DEFAULT_BAR.g, ProgressBar.DEFAULT_BAR.b, ProgressBar.DEFAULT_BAR.a}, 0);
                    // At 150 percent, x 250, past the old 40 percent end, is drawn in red.
                    bar.setPercent(150);
                    bar.draw(batch, d.game.camera);
                    assertArrayEquals(rgb(Color.RED), pixel(250, 205));
                    ProgressBar other = new ProgressBar();
                    other.setPosition(100, 400);
                    // A new bar with the default length and thickness still draws in the default
                    // colour.
                    other.setPercent(100);
                    other.draw(batch, d.game.camera);
                    assertArrayEquals(rgb(green), pixel(150, 402));
                    batch.end();
                    batch.dispose();
                }
            });
        } finally {
            // no window stays open after the test
            d.window.quit();
        }
    }

    /** The RGBA8888 pixel just drawn at a world point; the window shows the world 1:1 and GL reads y up. */
    static int rgba(int x, int worldY) {
        // Reads one pixel back from the current frame buffer before the frame is shown.
        Pixmap p = Pixmap.createFromFrameBuffer(x, worldY, 1, 1);
        try {
            return p.getPixel(0, 0);
        } finally {
            p.dispose();
        }
    }

    static int[] pixel(int x, int worldY) {
        int c = rgba(x, worldY);
        // RGBA8888 puts red in the top byte: 0xFF804020 gives {255, 128, 64}, with alpha dropped.
        return new int[]{c >>> 24, c >>> 16 & 0xff, c >>> 8 & 0xff};
    }

    /** The colour in bytes, as libGDX packs it for drawing. */
    static int[] rgb(Color c) {
        // Truncates rather than rounds: 0.5 gives 127.
        return new int[]{(int) (c.r * 255), (int) (c.g * 255), (int) (c.b * 255)};
    }
}
