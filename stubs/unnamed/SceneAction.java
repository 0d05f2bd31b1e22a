// Stand-in for the 2D engine's scene action: one step of an actor's animation, advanced each frame.
package unnamed;

public abstract class SceneAction {
    protected Actor actor;

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    /** Advances by delta seconds; true when finished. */
    public abstract boolean act(float delta);
}
