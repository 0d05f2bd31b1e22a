// Stand-in for the engine's input processor: receives key and touch events (screen coords, y down).
package unnamed;

public interface InputHandler {
    boolean keyDown(int keycode);

    boolean keyUp(int keycode);

    boolean keyTyped(char character);

    boolean touchDown(int screenX, int screenY, int pointer, int button);

    boolean touchUp(int screenX, int screenY, int pointer, int button);

    boolean touchDragged(int screenX, int screenY, int pointer);

    boolean mouseMoved(int screenX, int screenY);

    boolean scrolled(float amountX, float amountY);
}
