// Stand-in for the engine's host application: the running game, posted runnables, preferences and exit.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostApplication {
    public enum Type {Desktop, Android}

    public final AppBase game;
    public volatile boolean exited;
    public final List<Runnable> runnables = new ArrayList<Runnable>();
    public final Map<String, Preferences> preferences = new HashMap<String, Preferences>();

    public HostApplication(AppBase game) {
        this.game = game;
    }

    public AppBase getGame() {
        return game;
    }

    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    /** Runs the runnables posted so far; called by the launcher once a frame on the loop thread. */
    public void runPosted() {
        List<Runnable> todo;
        synchronized (runnables) {
            todo = new ArrayList<Runnable>(runnables);
            runnables.clear();
        }
        for (Runnable r : todo) r.run();
    }

    public Preferences getPreferences(String name) {
        synchronized (preferences) {
            Preferences p = preferences.get(name);
            if (p == null) {
                p = new Preferences(Engine.files.local("prefs/" + name + ".properties").file());
                preferences.put(name, p);
            }
            return p;
        }
    }

    public Type getType() {
        return Type.Desktop;
    }

    public void exit() {
        exited = true;
    }
}
