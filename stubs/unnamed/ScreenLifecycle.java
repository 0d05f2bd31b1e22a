// Stand-in for the engine's screen interface: one full screen of the game, driven by AppBase.
package unnamed;

public interface ScreenLifecycle {
    void show();

    void render(float delta);

    void resize(int width, int height);

    void pause();

    void resume();

    void hide();

    default void dispose() {
    }
}
