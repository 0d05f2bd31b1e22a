/*
 * Groups tweens under one tween whose duration is derived from its children as they are pushed:
 * summed in a sequence, the longest in parallel. The timeline's own seek drives each child's seek,
 * so children need no manager of their own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tweens one after another (sequence) or all at once (parallel).
 */
public class TweenTimeline extends TweenBase<TweenTimeline> {

    public boolean sequence;
    public final List<TweenBase<?>> children = new ArrayList<TweenBase<?>>();

    public static TweenTimeline createSequence() {
        TweenTimeline timeline = new TweenTimeline();
        timeline.sequence = true;
        return timeline;
    }

    public static TweenTimeline createParallel() {
        return new TweenTimeline();
    }

    public TweenTimeline push(TweenBase<?> tween) {
        children.add(tween);
        if (sequence) {
            // Child durations are read at push time, so delays or repeats set on a child after
            // pushing are not counted.
            duration += tween.fullDuration();
        } else {
            duration = Math.max(duration, tween.fullDuration());
        }
        return this;
    }

    @Override
    public void begin() {
    }

    /** Each child is moved to its own time; in a sequence a child starts when the ones before it end. */
    @Override
    public void apply(float runTime) {
        float offset = 0;
        for (int i = 0; i < children.size(); i++) {
            TweenBase<?> child = children.get(i);
            // Example: with sequence children lasting 1 and 2, runTime 1.5 seeks the first to 1.5,
            // which finishes it, and the second to 0.5. In parallel the offset stays 0 and every
            // child gets runTime.
            if (runTime < offset) {
                return;
            }
            child.seek(runTime - offset);
            if (sequence) {
                offset += child.fullDuration();
            }
        }
    }
}
