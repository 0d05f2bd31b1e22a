// Stand-in for the 2D engine's click listener: clicked fires when a touch is released over the actor it went down on.
package unnamed;

public class ClickListener extends TouchListener {
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Actor hit = event.getListenerActor().hit(x, y);
        if (hit != null && hit.isDescendantOf(event.getListenerActor())) clicked(event, x, y);
    }

    public void clicked(InputEvent event, float x, float y) {
    }
}
