// Stand-in for the engine's frame animation: picks a frame by elapsed time.
package unnamed;

public class FrameAnimation<T> {
    public final float frameDuration;
    public final T[] frames;

    @SafeVarargs
    public FrameAnimation(float frameDuration, T... frames) {
        this.frameDuration = frameDuration;
        this.frames = frames;
    }

    public T getKeyFrame(float stateTime, boolean looping) {
        int i = (int) (stateTime / frameDuration);
        i = looping ? i % frames.length : Math.min(i, frames.length - 1);
        return frames[i];
    }
}
