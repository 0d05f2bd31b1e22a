// Stand-in for the 2D engine's input listener; x, y are in the listening actor's coordinates.
package unnamed;

public class TouchListener {
    /** Returns true to get the drags and the touch-up of this touch. */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return false;
    }

    public void touchDragged(InputEvent event, float x, float y, int pointer) {
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }
}
