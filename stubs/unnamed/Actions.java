// Stand-in for the 2D engine's action factory: timed moves, scales and fades, runnables, sequences and parallels.
package unnamed;

public class Actions {
    /** Runs over a duration; update gets the done part, 0..1 (linear). */
    abstract static class Timed extends SceneAction {
        final float duration;
        float time;
        boolean began;

        Timed(float duration) {
            this.duration = duration;
        }

        abstract void begin();

        abstract void update(float percent);

        @Override
        public boolean act(float delta) {
            if (!began) {
                began = true;
                begin();
            }
            time += delta;
            boolean done = time >= duration;
            update(done ? 1 : time / duration);
            return done;
        }
    }

    /** One action after the other, the next one starting on the following frame. */
    public static SceneAction sequence(final SceneAction... actions) {
        return new SceneAction() {
            int index;

            @Override
            public void setActor(Actor actor) {
                super.setActor(actor);
                for (SceneAction a : actions) a.setActor(actor);
            }

            @Override
            public boolean act(float delta) {
                if (index < actions.length && actions[index].act(delta)) index++;
                return index >= actions.length;
            }
        };
    }

    /** All actions at once, in order each frame; done when all are done. */
    public static SceneAction parallel(final SceneAction... actions) {
        return new SceneAction() {
            final boolean[] done = new boolean[actions.length];

            @Override
            public void setActor(Actor actor) {
                super.setActor(actor);
                for (SceneAction a : actions) a.setActor(actor);
            }

            @Override
            public boolean act(float delta) {
                boolean all = true;
                for (int i = 0; i < actions.length; i++) {
                    if (!done[i]) done[i] = actions[i].act(delta);
                    all &= done[i];
                }
                return all;
            }
        };
    }

    public static SceneAction run(final Runnable runnable) {
        return new SceneAction() {
            @Override
            public boolean act(float delta) {
                runnable.run();
                return true;
            }
        };
    }

    public static SceneAction moveTo(float x, float y) {
        return moveTo(x, y, 0);
    }

    public static SceneAction moveTo(final float x, final float y, float duration) {
        return new Timed(duration) {
            float startX, startY;

            @Override
            void begin() {
                startX = actor.getX();
                startY = actor.getY();
            }

            @Override
            void update(float p) {
                actor.setPosition(startX + (x - startX) * p, startY + (y - startY) * p);
            }
        };
    }

    public static SceneAction scaleTo(float x, float y) {
        return scaleTo(x, y, 0);
    }

    public static SceneAction scaleTo(final float x, final float y, float duration) {
        return new Timed(duration) {
            float startX, startY;

            @Override
            void begin() {
                startX = actor.getScaleX();
                startY = actor.getScaleY();
            }

            @Override
            void update(float p) {
                actor.setScale(startX + (x - startX) * p, startY + (y - startY) * p);
            }
        };
    }

    public static SceneAction alpha(final float a, float duration) {
        return new Timed(duration) {
            float start;

            @Override
            void begin() {
                start = actor.getColor().a;
            }

            @Override
            void update(float p) {
                actor.getColor().a = start + (a - start) * p;
            }
        };
    }
}
