/*
 * Runs Android-side helpers under Robolectric against a real view tree and the shadowed log and
 * clock. Each test builds a fresh root holding a 100 by 100 target inside a 200 by 200 wrapper.
 * cover stacks opaque siblings over the target, and percent lays the tree out before asking
 * ViewVisibility how much of the target shows. The other tests check analytics events through the
 * EventProcessor's list, OMID logging under each debug setting, and the recorded billing call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.SkuDetails;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** The Android fragments (Robolectric): view visibility, analytics events, OMID logging, billing. */
@RunWith(RobolectricTestRunner.class)
public class AndroidFragmentsTest {

    Activity activity;
    FrameLayout root;
    View target;

    @Before
    public void setUp() {
        // These sizes are static and outlive a test, so they are zeroed before each one.
        ViewVisibility.landscapeHeight = ViewVisibility.landscapeWidth = 0;
        ViewVisibility.portraitHeight = ViewVisibility.portraitWidth = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        FrameLayout wrapper = new FrameLayout(activity);
        target = new View(activity);
        target.setBackgroundColor(Color.BLUE);
        wrapper.addView(target, new FrameLayout.LayoutParams(100, 100));
        root.addView(wrapper, new FrameLayout.LayoutParams(200, 200));
    }

    @After
    public void tearDown() {
        // debugMode is static; resetting it keeps one test's setting out of the next.
        OmidConfig.debugMode = false;
    }

    /** An opaque later sibling of the target's wrapper, at (left, top) of the same root. */
    void cover(int left, int top, int width, int height) {
        View v = new View(activity);
        v.setBackgroundColor(Color.RED);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = left;
        lp.topMargin = top;
        // Added after the wrapper, it is drawn over the target and counts as covering it.
        root.addView(v, lp);
    }

    float percent() {
        activity.setContentView(root);
        // Idling the main looper runs the pending layout pass; until it runs, the views have no
        // size.
        shadowOf(Looper.getMainLooper()).idle();
        return ViewVisibility.visibilityPercent(target, activity, true, true, false, false);
    }

    @Test
    public void visibilityPercentSubtractsViewsAbove() {
        assertEquals(100f, percent(), 0.01f);
        cover(0, 0, 100, 30);
        assertEquals(70f, percent(), 0.01f);
        // With the first flag false the result is 0; with the second flag false the cover is not
        // subtracted.
        assertEquals(0f, ViewVisibility.visibilityPercent(target, activity, false, true, false, false), 0);
        assertEquals(100f, ViewVisibility.visibilityPercent(target, activity, true, false, false, false), 0.01f);
    }

    @Test
    public void overlappingOccludersCountOnceInEitherOrder() {
        cover(0, 0, 100, 30);
        cover(25, 25, 50, 50);
        // The covers overlap on x 25..75 and y 25..30, 250 pixels, so together they hide 3000 +
        // 2500 - 250 = 5250 of 10000 and 47.5 percent shows.
        assertEquals(47.5f, percent(), 0.01f);
        // Index 0 is the wrapper, so this removes the first cover, and re-adding it last reverses
        // the order of the covers.
        root.removeViewAt(1);
        cover(0, 0, 100, 30);
        assertEquals(47.5f, percent(), 0.01f);
    }

    @Test
    public void twoOccludersCoveringTheViewLeaveNothing() {
        cover(0, 0, 50, 100);
        cover(50, 0, 50, 100);
        assertEquals(0f, percent(), 0);
    }

    @Test
    public void unmeasuredWrapContentViewGivesZero() {
        View v = new View(activity);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Never attached or laid out, the view has no measured size.
        assertEquals(0f, ViewVisibility.visibilityPercent(v, activity, true, true, false, false), 0);
    }

    @Test
    public void logEventRecordsSanitizedNameIdAndParamLimit() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "3");
        assertEquals(EventRecordStatus.kFlurryEventRecorded,
                AnalyticsEvent.logEvent("  Level up  ", params, false, false, 50L, 10L));
        AnalyticsEvent event = (AnalyticsEvent) last();
        AnalyticsEventData data = (AnalyticsEventData) event.payload;
        assertEquals(EventType.ANALYTICS_EVENT, event.getType());
        // Spaces around the name are trimmed.
        assertEquals("Level up", data.name);
        assertEquals(AnalyticsEvent.eventCounter.get(), data.id);
        assertEquals(AnalyticsEventData.Kind.CUSTOM_EVENT, data.kind);
        assertEquals(Collections.singletonMap("level", "3"), data.params);
        assertNull(data.overLimit);

        // Over 10 parameters: all are dropped and only their count is kept; long names are cut at 255.
        for (int i = 0; i < 11; i++) params.put("p" + i, "v");
        StringBuilder longName = new StringBuilder();
        for (int i = 0; i < 300; i++) longName.append('x');
        AnalyticsEvent.logEvent(longName.toString(), params, true, false, 60L, 10L);
        data = (AnalyticsEventData) last().payload;
        // Together with the existing level parameter there are 12; the map passed in is emptied
        // and only the count 12 is kept.
        assertTrue(params.isEmpty());
        assertEquals(Collections.singletonMap("fl.parameter.limit.exceeded", "12"), data.overLimit);
        assertEquals(255, data.name.length());
        assertEquals(AnalyticsEvent.eventCounter.get(), data.id);
    }

    static TypedEvent last() {
        EventProcessor p = EventProcessor.getInstance();
        // The EventProcessor singleton keeps every event, so its last entry is the one just
        // logged.
        return p.events.get(p.events.size() - 1);
    }

    @Test
    public void createTimedEventTakesTheElapsedClock() {
        long before = SystemClock.elapsedRealtime();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        AnalyticsEvent event = AnalyticsEvent.createTimedEvent("Boss", 7, new HashMap<String, String>(), null, 50L, 10L);
        AnalyticsEventData data = (AnalyticsEventData) event.payload;
        // The start time is read from the shadowed elapsed clock, 5000 milliseconds on from
        // before.
        assertEquals(before + 5000, data.elapsedRealtimeStart);
        assertEquals("Boss", data.name);
        assertEquals(7, data.id);
        assertTrue(data.withTimer);
    }

    @Test
    public void omidLoggerLogsOnlyAsItsRuleSays() {
        OmidLogger.logInfo("quiet");
        OmidLogger.logError("quiet", null);
        // Without debug mode, info is silent and an error is logged only when it carries a
        // throwable, even with an empty message.
        assertTrue(ShadowLog.getLogsForTag("OMIDLIB").isEmpty());
        OmidLogger.logError("", new IllegalStateException("boom"));
        assertEquals(1, ShadowLog.getLogsForTag("OMIDLIB").size());
        OmidConfig.debugMode = true;
        OmidLogger.logInfo("");
        OmidLogger.logInfo("loud");
        OmidLogger.logError("failed", null);
        // In debug mode the empty info message is skipped, so three calls add only two entries.
        assertEquals(3, ShadowLog.getLogsForTag("OMIDLIB").size());
        assertEquals("loud", ShadowLog.getLogsForTag("OMIDLIB").get(1).msg);
        assertEquals("failed", ShadowLog.getLogsForTag("OMIDLIB").get(2).msg);
    }

    @Test
    public void subscriptionQueryCallSendsTheSkusAsASubscriptionRequest() throws Exception {
        BillingConnection connection = new BillingConnection(activity);
        new SubscriptionQueryCall(connection, new SkuParams("old_sub"), new SkuDetails("new_sub")).call();
        // The service behind the connection records each call as one string; the old SKU goes as a
        // list, the new one on its own, with type subs.
        assertEquals(Arrays.asList("5|" + activity.getPackageName() + "|[old_sub]|new_sub|subs|null"),
                BillingConnection.getService(connection).calls);
    }
}
