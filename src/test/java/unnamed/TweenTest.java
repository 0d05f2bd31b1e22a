/*
 * Drives ActionManager by hand with advance(seconds) on a bare Sprite, checking tweened values at
 * fixed points of sequence, parallel and yoyo timelines. A shared listener counts callbacks.
 * manager.items shows that a finished entry stays for one more advance before it is dropped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

/** ActionManager running the game's tweens and timelines. */
public class TweenTest {

    final ActionManager manager = new ActionManager();
    final Sprite button = new Sprite();
    int calls;

    final TweenListener counter = new TweenListener() {
        public void onEvent(int type, TweenBase<?> source) {
            calls++;
        }
    };

    @Test
    public void sequenceBouncesScaleAndCallsBackOnce() {
        TweenTimeline bounce = TweenTimeline.createSequence();
        bounce.push(TweenAnimation.to(button, TweenAnimation.SCALE_XY, 0.15f).target(1.2f, 1.2f));
        bounce.push(TweenAnimation.to(button, TweenAnimation.SCALE_XY, 0.15f).target(1f, 1f));
        bounce.setCallback(counter);
        bounce.start(manager);
        manager.addAction(bounce);
        // start and addAction together still leave one item, so the timeline is not queued twice.
        assertEquals(1, manager.items.size());

        manager.advance(0.075f);
        // Halfway through the first 0.15 s step, scale is 1 + 0.5 × 0.2 = 1.1. The next 0.075 s
        // reaches 1.2, and the one after is halfway back down.
        assertEquals(1.1f, button.getScaleX(), 0.001f);
        manager.advance(0.075f);
        assertEquals(1.2f, button.getScaleY(), 0.001f);
        manager.advance(0.075f);
        assertEquals(1.1f, button.getScaleX(), 0.001f);
        assertEquals(0, calls);
        // A long step past the end lands exactly on 1 with no overshoot, and the callback fires
        // once.
        manager.advance(1f);
        assertEquals(1f, button.getScaleX(), 0);
        assertEquals(1f, button.getScaleY(), 0);
        assertEquals(1, calls);
        assertTrue(bounce.isFinished());
        assertEquals(1, manager.items.size());
        manager.advance(1f);
        // The finished timeline is dropped on the advance after it finished.
        assertEquals(0, manager.items.size());
        assertEquals(1, calls);
    }

    @Test
    public void parallelMovesAndFadesTogetherAfterItsDelay() {
        button.setX(300);
        TweenTimeline menu = TweenTimeline.createParallel();
        menu.push(TweenAnimation.to(button, TweenAnimation.X, 0.4f).target(100f));
        menu.push(TweenAnimation.to(button, TweenAnimation.ALPHA, 0.4f).target(0f));
        menu.delay(0.5f);
        menu.setCallback(counter);
        menu.start(manager);

        manager.advance(0.4f);
        // 0.4 s is still inside the 0.5 s delay, so nothing has moved.
        assertEquals(300f, button.getX(), 0);
        manager.advance(0.3f);
        // 0.2 s into the 0.4 s tweens both are halfway: x is 200 between 300 and 100, and alpha is
        // 0.5.
        assertEquals(200f, button.getX(), 0.01f);
        assertEquals(0.5f, button.getColor().a, 0.01f);
        manager.advance(0.3f);
        assertEquals(100f, button.getX(), 0);
        assertEquals(0f, button.getColor().a, 0);
        assertEquals(1, calls);

        // An empty parallel timeline is the CPU's 0.5 s timer.
        TweenTimeline timer = TweenTimeline.createParallel().delay(0.5f).setCallback(counter).start(manager);
        manager.advance(0.45f);
        // At 0.45 s the empty timer is still pending; it finishes and calls back once the 0.5 s
        // delay has passed.
        assertEquals(1, manager.items.size());
        assertEquals(1, calls);
        manager.advance(0.1f);
        assertTrue(timer.isFinished());
        assertEquals(2, calls);
    }

    @Test
    public void yoyoRepeatsUntilUpdateAllStopsIt() {
        // -1 repeats glow forever with no pause between legs; once repeats a single time after a
        // 0.2 s pause.
        TweenAnimation glow = TweenAnimation.to(button, TweenAnimation.ALPHA, 0.5f).target(0.6f).repeatYoyo(-1, 0).start(manager);
        TweenAnimation once = TweenAnimation.to(new Sprite(), TweenAnimation.ALPHA, 0.5f).target(0f).repeatYoyo(1, 0.2f);
        once.setCallback(counter).start(manager);
        manager.advance(0.25f);
        // At 0.25 s glow is halfway from 1 to 0.6.
        assertEquals(0.8f, button.getColor().a, 0.001f);
        manager.advance(0.25f);
        assertEquals(0.6f, button.getColor().a, 0.001f);
        assertEquals(0f, once.target.getColor().a, 0.001f);
        manager.advance(0.25f);
        assertEquals(0.8f, button.getColor().a, 0.001f);
        // once reached 0 at 0.5 s and paused until 0.7 s, so it is 0.05 s into its 0.5 s way back:
        // 0.1.
        assertEquals(0.1f, once.target.getColor().a, 0.001f);
        manager.advance(0.5f);
        assertEquals(1f, once.target.getColor().a, 0);
        assertEquals(1, calls);
        // once is gone after its callback; glow alone stays and never finishes.
        for (int i = 0; i < 20; i++) manager.advance(0.25f);
        assertFalse(glow.isFinished());
        assertEquals(1, manager.items.size());

        float alpha = button.getColor().a;
        // stopAll finishes glow but removes it only on the next advance, which leaves alpha where
        // it was.
        manager.stopAll();
        assertTrue(glow.isFinished());
        assertEquals(1, manager.items.size());
        manager.advance(0.25f);
        assertEquals(0, manager.items.size());
        assertEquals(alpha, button.getColor().a, 0);
        assertEquals(1, calls);
    }
}
