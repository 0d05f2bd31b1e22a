// Stand-in for the engine's input multiplexer: gives each event to its processors in order until one handles it.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MultiInput implements InputHandler {
    public final List<InputHandler> processors = new ArrayList<InputHandler>();

    public void addProcessor(InputHandler processor) {
        processors.add(processor);
    }

    public boolean keyDown(int keycode) {
        for (InputHandler p : new ArrayList<InputHandler>(processors)) if (p.keyDown(keycode)) return true;
        return false;
    }

    public boolean keyUp(int keycode) {
        for (InputHandler p : new ArrayList<InputHandler>(processors)) if (p.keyUp(keycode)) return true;
        return false;
    }

    public boolean keyTyped(char character) {
        for (InputHandler p : new ArrayList<InputHandler>(processors)) if (p.keyTyped(character)) return true;
        return false;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        for (InputHandler p : new ArrayList<InputHandler>(processors))
            if (p.touchDown(screenX, screenY, pointer, button)) return true;
        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        for (InputHandler p : new ArrayList<InputHandler>(processors))
            if (p.touchUp(screenX, screenY, pointer, button)) return true;
        return false;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        for (InputHandler p : new ArrayList<InputHandler>(processors))
            if (p.touchDragged(screenX, screenY, pointer)) return true;
        return false;
    }

    public boolean mouseMoved(int screenX, int screenY) {
        for (InputHandler p : new ArrayList<InputHandler>(processors)) if (p.mouseMoved(screenX, screenY)) return true;
        return false;
    }

    public boolean scrolled(float amountX, float amountY) {
        for (InputHandler p : new ArrayList<InputHandler>(processors)) if (p.scrolled(amountX, amountY)) return true;
        return false;
    }
}
