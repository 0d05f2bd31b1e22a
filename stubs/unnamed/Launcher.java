// Stand-in for the device: runs the game headless in a 720x1280 frame, fed with touch and key commands.
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.imageio.ImageIO;

public class Launcher {
    public static final float DELTA = 1 / 60f;
    public static final int DRAG_STEPS = 8;

    public final AppBase game;

    public Launcher(AppBase game) {
        Engine.app = new HostApplication(game);
        Engine.files = new Files(System.getProperty("local.dir", "local/"), System.getProperty("assets.dir", "src/main/assets/"));
        Engine.net = new Net();
        Engine.gl = new GL20();
        Engine.graphics = new Graphics();
        Engine.input = new Input();
        Timer.reset();
        Display.reset();
        this.game = game;
        game.create();
        game.resize(Display.WIDTH, Display.HEIGHT);
    }

    /** One frame of 1/60 s: due timers, posted runnables, then the game's render. */
    public void frame() {
        Timer.advance(DELTA);
        Engine.app.runPosted();
        game.render();
    }

    public void step(float seconds) {
        int frames = Math.round(seconds / DELTA);
        for (int i = 0; i < frames; i++) frame();
    }

    public void tap(int x, int y) {
        InputHandler p = Engine.input.getInputProcessor();
        if (p == null) return;
        p.touchDown(x, y, 0, 0);
        p.touchUp(x, y, 0, 0);
    }

    public void drag(int x1, int y1, int x2, int y2) {
        InputHandler p = Engine.input.getInputProcessor();
        if (p == null) return;
        p.touchDown(x1, y1, 0, 0);
        for (int i = 1; i <= DRAG_STEPS; i++)
            p.touchDragged(x1 + (x2 - x1) * i / DRAG_STEPS, y1 + (y2 - y1) * i / DRAG_STEPS, 0);
        p.touchUp(x2, y2, 0, 0);
    }

    public void key(int code) {
        InputHandler p = Engine.input.getInputProcessor();
        if (p == null) return;
        p.keyDown(code);
        p.keyUp(code);
    }

    /** Writes the last frame as a PNG and prints the texts drawn in it. */
    public void shot(String file) {
        try {
            File f = new File(file).getAbsoluteFile();
            f.getParentFile().mkdirs();
            ImageIO.write(Display.image, "png", f);
        } catch (Exception e) {
            System.err.println("shot failed: " + e);
        }
        for (String t : texts()) System.out.println("text: " + t);
    }

    public List<String> texts() {
        return new ArrayList<String>(Display.texts);
    }

    public void pause() {
        game.pause();
    }

    public void resume() {
        game.resume();
    }

    public void quit() {
        game.pause();
        game.dispose();
    }

    /** Runs one command line; returns true for quit. */
    public boolean command(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            if (a[0].equals("tap")) tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            else if (a[0].equals("drag"))
                drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            else if (a[0].equals("key")) key(Integer.parseInt(a[1]));
            else if (a[0].equals("shot")) shot(a[1]);
            else if (a[0].equals("pause")) pause();
            else if (a[0].equals("resume")) resume();
            else if (a[0].equals("quit")) return true;
            else if (a[0].length() > 0) System.err.println("unknown command: " + line);
        } catch (RuntimeException e) {
            if (e instanceof NumberFormatException || e instanceof ArrayIndexOutOfBoundsException)
                System.err.println("bad command: " + line);
            else throw e;
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher(new ChessGame(new DesktopPlatform()));
        final ConcurrentLinkedQueue<String> commands = new ConcurrentLinkedQueue<String>();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    String line;
                    while ((line = in.readLine()) != null) commands.add(line);
                } catch (Exception e) {
                    System.err.println("input: " + e);
                }
                commands.add("quit");
            }
        }, "commands");
        reader.setDaemon(true);
        reader.start();
        // one command between frames; "wait S" lets S seconds of frames run before the next command
        int waitFrames = 0;
        boolean quit = false;
        long next = System.nanoTime();
        while (!quit && !Engine.app.exited) {
            if (waitFrames > 0) waitFrames--;
            else {
                String c = commands.poll();
                if (c != null && c.trim().startsWith("wait")) {
                    try {
                        waitFrames = Math.round(Float.parseFloat(c.trim().substring(4).trim()) / DELTA);
                    } catch (NumberFormatException e) {
                        System.err.println("bad command: " + c);
                    }
                } else if (c != null) quit = launcher.command(c);
            }
            if (quit || Engine.app.exited) break;
            launcher.frame();
            next += 16_666_667L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
            else next = System.nanoTime();
        }
        launcher.quit();
        System.exit(0);
    }
}
