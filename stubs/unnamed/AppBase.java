// Stand-in for the engine's game base: the application callbacks and the current screen.
package unnamed;

public class AppBase {
    public ScreenLifecycle screen;

    public void create() {
    }

    public void render() {
        if (screen != null) screen.render(Engine.graphics.getDeltaTime());
    }

    public void resize(int width, int height) {
        if (screen != null) screen.resize(width, height);
    }

    public void pause() {
        if (screen != null) screen.pause();
    }

    public void resume() {
        if (screen != null) screen.resume();
    }

    public void dispose() {
    }

    public void setScreen(ScreenLifecycle screen) {
        if (this.screen != null) this.screen.hide();
        this.screen = screen;
        if (screen != null) {
            screen.show();
            screen.resize(Engine.graphics.getWidth(), Engine.graphics.getHeight());
        }
    }

    public ScreenLifecycle getScreen() {
        return screen;
    }
}
