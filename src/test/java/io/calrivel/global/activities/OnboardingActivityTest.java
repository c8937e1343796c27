/*
 * Drives the onboarding tour in a simulated 360x640 dp screen with native graphics, clicking its
 * action and secondary buttons and checking each panel, title and result. The helpers share one
 * controller and activity, set by start, which each test must call before any click or title
 * lookup. Because the tour animates and works off the main thread, the tests advance the main
 * looper in small steps with real sleeps between them rather than idling it in one jump. The
 * second test also checks that leaving the tour puts the shared preset values back to their
 * defaults.
 */
package io.calrivel.global.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import np.com.njs.autophotos.R;
import p3.DefaultValues;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnboardingActivityTest {

    /**
     * Kept so each test can end the activity's lifecycle (pause, stop, destroy) after the last
     * check.
     */
    private ActivityController<OnboardingActivity> controller;
    private OnboardingActivity tour;

    private void start() {
        // The intent is the launcher's MAIN action aimed at the tour class in the application
        // package.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("np.com.njs.autophotos", OnboardingActivity.class.getName());
        // setup runs create, start and resume; visible attaches the window so views are measured
        // and animations can run.
        controller = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().visible();
        tour = controller.get();
    }

    /**
     * Runs the main looper's tasks one at a time (an animation frame is one) for this long, giving
     * the tour's worker threads time between them.
     */
    private void wait(int millis) throws InterruptedException {
        // Tasks are taken from the shadowed main looper, so time only moves as this loop moves it.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            // A time of zero or less is read as no queued task, so the clock is idled instead.
            long next = looper.getNextScheduledTaskTime().toMillis();
            // A queued task is run on its own only when it falls inside the window; later ones are
            // left for the next call.
            if (next > 0 && next <= end) {
                looper.runOneTask();
            } else {
                // Idles at most 10 ms, and never past the end of the window, so the loop stays
                // near the requested length.
                looper.idleFor(Duration.ofMillis(Math.min(10, end - SystemClock.uptimeMillis())));
            }
            // A real 1 ms sleep on each pass lets the tour's background threads post their results
            // before the next step.
            Thread.sleep(1);
        }
    }

    /** Waits, as wait does, until the condition holds (at most 10 s). */
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, checking the condition before each one, so a condition that
        // already holds costs no time.
        for (int t = 0; t < 10000 && !condition.getAsBoolean(); t += 10) {
            wait(10);
        }
        // Fails the test if the condition is still false after about 10 s of looper time.
        assertTrue(condition.getAsBoolean());
    }

    private void click(int id) {
        tour.findViewById(id).performClick();
    }

    private String title() {
        return ((TextView) tour.findViewById(R.id.onboardingTitle)).getText().toString();
    }

    @Test
    public void nextWalksThroughTheFourStagesAndDoneReturnsOk() throws Exception {
        start();
        // The welcome panel shows first, and its button stays disabled until the intro text has
        // appeared.
        assertEquals(View.VISIBLE, tour.welcomePanel.getVisibility());
        assertEquals("Welcome", title());
        assertTrue(!tour.actionButton.isEnabled());
        wait(2500);
        assertEquals(View.VISIBLE, tour.findViewById(R.id.introText).getVisibility());
        assertTrue(tour.actionButton.isEnabled());

        click(R.id.actionButton);
        assertEquals(View.VISIBLE, tour.cropPanel.getVisibility());
        assertEquals("Crop to size", title());
        // The frame appears with the first step of its move; move, shake and shake-back take 2.5 s.
        waitUntil(() -> !tour.cropView.highlights.isEmpty());
        // 300 ms in, the frame is taken mid-move so it can be compared with where it settles.
        wait(300);
        Rect moving = tour.cropView.highlights.get(0).getCropRect();
        wait(2500);
        // First preset: 600x600 at scale 0.62 around the sample's face box (120, 78, 200 high).
        Rect placed = tour.cropView.highlights.get(0).getCropRect();
        // The two rectangles must differ, showing the frame really moved rather than being drawn
        // in its final place.
        assertNotEquals(moving, placed);
        assertEquals(new Rect(19, 46, 341, 368), placed);
        // The intro loop no longer enables the button: the crop demo does, with its result.
        assertTrue(!tour.actionButton.isEnabled());
        wait(1500);
        assertTrue(tour.actionButton.isEnabled());

        click(R.id.actionButton);
        assertEquals(View.VISIBLE, tour.resultPanel.getVisibility());
        wait(3000);
        assertNotNull(tour.cardImageView.getDrawable());

        click(R.id.actionButton);
        assertEquals(View.VISIBLE, tour.findViewById(R.id.gridPanel).getVisibility());
        wait(2000);
        assertTrue(tour.thumbnailGrid.getChildCount() > 0);
        // On the last stage the action button's label becomes Done.
        assertEquals("Done", ((Button) tour.actionButton).getText().toString());

        click(R.id.actionButton);
        assertTrue(tour.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
        // Finishing the lifecycle keeps the activity from leaking into later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void skipInTheCropDemoReturnsOkAndLeavingResetsThePresets() throws Exception {
        start();
        wait(2500);
        click(R.id.actionButton);
        // Entering the crop demo applies the first preset to the shared DefaultValues; the test
        // waits until its 600 border width shows up.
        waitUntil(() -> DefaultValues.borderWidth == 600);
        assertEquals(0.62f, DefaultValues.headRatio, 0f);

        // The secondary button skips the tour from the middle and still gives RESULT_OK.
        click(R.id.secondaryButton);
        assertTrue(tour.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
        controller.pause().stop().destroy();
        // After destroy the presets are back at their defaults: zero border, 0.66 head ratio, -1
        // background and an empty name.
        assertEquals(0, DefaultValues.borderWidth);
        assertEquals(0.66f, DefaultValues.headRatio, 0f);
        assertEquals(-1, DefaultValues.backgroundColor);
        assertEquals("", DefaultValues.presetName);
    }
}
