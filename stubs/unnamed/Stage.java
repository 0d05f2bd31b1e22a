// Stand-in for the 2D engine's stage: the root group, its batch, and touch/back-key input for the actors.
package unnamed;

import java.util.ArrayList;

public class Stage implements InputHandler {
    private final GameViewport viewport;
    private final Batch batch = new Batch();
    private final Group root = new Group();
    // listeners whose touchDown took the touch, with the event they got
    private final ArrayList<TouchListener> focusListeners = new ArrayList<TouchListener>();
    private final ArrayList<InputEvent> focusEvents = new ArrayList<InputEvent>();
    private final ArrayList<Integer> focusPointers = new ArrayList<Integer>();

    public Stage(ViewportConfig viewport) {
        this.viewport = viewport;
    }

    public Stage() {
        this(new ViewportConfig(StretchMode.stretch, Display.WIDTH, Display.HEIGHT, new OrthoCamera()));
    }

    public GameViewport getViewport() {
        return viewport;
    }

    public Group getRoot() {
        return root;
    }

    public ArrayList<Actor> getActors() {
        return root.children;
    }

    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    public void clear() {
        root.clear();
        focusListeners.clear();
        focusEvents.clear();
        focusPointers.clear();
    }

    public void act() {
        act(Engine.graphics.getDeltaTime());
    }

    public void act(float delta) {
        root.act(batch, delta);
    }

    public void draw() {
        batch.begin();
        if (root.isVisible()) root.draw(batch, 1);
        batch.end();
    }

    public void dispose() {
        batch.dispose();
    }

    /** The top-most shown popup, or null. */
    Screen getTopScreen() {
        for (int i = root.children.size() - 1; i >= 0; i--) {
            Actor actor = root.children.get(i);
            if (actor instanceof Screen && actor.isVisible()) return (Screen) actor;
        }
        return null;
    }

    /** Drops every touch focus but the given listener's (a scroll pane taking a drag). */
    public void cancelTouchFocusExcept(TouchListener keep) {
        for (int i = focusListeners.size() - 1; i >= 0; i--) {
            if (focusListeners.get(i) != keep) {
                focusListeners.remove(i);
                focusEvents.remove(i);
                focusPointers.remove(i);
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode != 4 && keycode != 111) return false;
        Screen screen = getTopScreen();
        if (screen == null) return false;
        screen.onBack();
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /** Gives the touch to the hit actor's listeners, then its parents'; a touch on a shown popup is always taken. */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        float x = screenX, y = Display.HEIGHT - screenY;
        Actor target = root.hit(x, y);
        if (target == null) return false;
        InputEvent event = new InputEvent();
        event.stage = this;
        event.target = target;
        boolean handled = false;
        for (Actor actor = target; actor != null && !event.isStopped(); actor = actor.parent) {
            TouchListener[] listeners = actor.listeners.toArray(new TouchListener[0]);
            for (TouchListener listener : listeners) {
                InputEvent focus = new InputEvent();
                focus.stage = this;
                focus.target = target;
                focus.listenerActor = actor;
                event.listenerActor = actor;
                float[] local = actor.stageToLocalCoordinates(x, y);
                if (listener.touchDown(event, local[0], local[1], pointer, button)) {
                    handled = true;
                    focusListeners.add(listener);
                    focusEvents.add(focus);
                    focusPointers.add(pointer);
                }
            }
        }
        for (Actor actor = target; actor != null; actor = actor.parent)
            if (actor instanceof Screen) return true;
        return handled || event.isCancelled();
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        float x = screenX, y = Display.HEIGHT - screenY;
        boolean handled = false;
        TouchListener[] listeners = focusListeners.toArray(new TouchListener[0]);
        InputEvent[] events = focusEvents.toArray(new InputEvent[0]);
        Integer[] pointers = focusPointers.toArray(new Integer[0]);
        for (int i = 0; i < listeners.length; i++) {
            // a listener dropped by an earlier one in this loop gets no more
            if (pointers[i] != pointer || !focusEvents.contains(events[i])) continue;
            handled = true;
            float[] local = events[i].listenerActor.stageToLocalCoordinates(x, y);
            listeners[i].touchDragged(events[i], local[0], local[1], pointer);
        }
        return handled || getTopScreen() != null;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        float x = screenX, y = Display.HEIGHT - screenY;
        boolean handled = false;
        TouchListener[] listeners = focusListeners.toArray(new TouchListener[0]);
        InputEvent[] events = focusEvents.toArray(new InputEvent[0]);
        Integer[] pointers = focusPointers.toArray(new Integer[0]);
        for (int i = 0; i < listeners.length; i++) {
            int index = focusEvents.indexOf(events[i]);
            if (pointers[i] != pointer || index == -1) continue;
            focusListeners.remove(index);
            focusEvents.remove(index);
            focusPointers.remove(index);
            handled = true;
            float[] local = events[i].listenerActor.stageToLocalCoordinates(x, y);
            listeners[i].touchUp(events[i], local[0], local[1], pointer, button);
        }
        return handled || getTopScreen() != null;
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
