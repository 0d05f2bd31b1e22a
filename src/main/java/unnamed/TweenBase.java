/*
 * Drives a timed animation from frame deltas: update adds the delta to the elapsed time, and seek
 * maps that time, minus the start delay, onto a run time within one run, which subclasses show
 * through apply. begin runs once when the delay first passes. The final state and the COMPLETE
 * callback come once at the end, after which finished makes every further seek return at once. The
 * setters return the subtype so calls chain, and start hands the tween to an ActionManager.
 */
package unnamed;

/**
 * A timed action with a start delay, a duration, yoyo repeats and a completion callback.
 * Progress is linear.
 */
public abstract class TweenBase<T> extends ManagedAction<T> {

    public float delay;
    public float duration;
    /** Repeats after the first run; -1 repeats forever. Every other run goes backwards. */
    public int repeatCount;
    public float repeatDelay;
    /** Time since start, delay included. */
    public float time;
    public boolean begun;
    public TweenListener callback;

    @SuppressWarnings("unchecked")
    public T delay(float seconds) {
        // Adds to any earlier delay rather than replacing it, so delay(1) then delay(0.5) waits
        // 1.5.
        delay += seconds;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T repeatYoyo(int count, float delaySeconds) {
        repeatCount = count;
        repeatDelay = delaySeconds;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCallback(TweenListener listener) {
        callback = listener;
        return (T) this;
    }

    /** Adds this to the manager, which starts it. */
    @SuppressWarnings("unchecked")
    public T start(ActionManager manager) {
        manager.addAction(this);
        return (T) this;
    }

    /** Delay plus every run and repeat delay; infinite when it repeats forever. */
    public float fullDuration() {
        if (repeatCount < 0) {
            return Float.POSITIVE_INFINITY;
        }
        return delay + (repeatCount + 1) * duration + repeatCount * repeatDelay;
    }

    @Override
    public void update(float delta) {
        if (started && !finished) {
            seek(time + delta);
        }
    }

    /** Moves to the given time since start; at the end applies the final state and calls back once. */
    public void seek(float t) {
        if (finished) {
            return;
        }
        time = t;
        float local = t - delay;
        if (local < 0) {
            return;
        }
        if (!begun) {
            begun = true;
            begin();
        }
        // Example: delay 1, duration 2, repeatCount 1 and repeatDelay 0.5 give fullDuration 5.5,
        // so the end comes at local 4.5; the odd repeat count makes the last run go backwards,
        // hence the final state at run time 0.
        if (local >= fullDuration() - delay) {
            apply(repeatCount % 2 == 1 ? 0 : duration);
            finished = true;
            if (callback != null) {
                callback.onEvent(TweenListener.COMPLETE, this);
            }
            return;
        }
        float period = duration + repeatDelay;
        // The zero check matters only when duration and repeat delay are both zero and it repeats
        // forever, since otherwise such a tween finishes above. With the example above, local 3
        // gives period 2.5, run 1 and inRun 0.5, and because run 1 goes backwards it calls
        // apply(1.5).
        int run = period > 0 ? (int) (local / period) : 0;
        // Clamping to duration holds the state the run ended at through the repeat delay.
        float inRun = Math.min(local - run * period, duration);
        apply(run % 2 == 1 ? duration - inRun : inRun);
    }

    /** Called once when the delay has passed. */
    public abstract void begin();

    /** Shows the state at the given time (0..duration) of one run. */
    public abstract void apply(float runTime);
}
