// Stand-in for the engine's timer: tasks fire on the launcher's simulated clock.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Timer {
    public abstract static class Task implements Runnable {
        public float due;

        public abstract void run();
    }

    public static float clock;
    public static final List<Task> tasks = new ArrayList<Task>();

    public static void schedule(Task task, float delaySeconds) {
        synchronized (tasks) {
            task.due = clock + delaySeconds;
            tasks.add(task);
        }
    }

    /** Advances the clock and runs the tasks that fall due; called by the launcher each frame. */
    public static void advance(float seconds) {
        List<Task> due = new ArrayList<Task>();
        synchronized (tasks) {
            clock += seconds;
            for (Task t : tasks) if (t.due <= clock) due.add(t);
            tasks.removeAll(due);
        }
        for (Task t : due) t.run();
    }

    public static void reset() {
        synchronized (tasks) {
            clock = 0;
            tasks.clear();
        }
    }
}
