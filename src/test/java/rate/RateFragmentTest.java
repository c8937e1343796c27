/*
 * Runs the rate screen through each of its paths. Like opens the store listing and turns the
 * prompts off. Dislike shows a feedback form that sends mail. A message form adds device details
 * while a box is ticked. Empty or invalid fields are refused.
 */
package rate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.support.AppRateActivity;

@RunWith(RobolectricTestRunner.class)
public class RateFragmentTest {

    /**
     * Builds a fresh activity for each test.
     */
    private static AppRateActivity open() {
        AppRateActivity activity = Robolectric.buildActivity(AppRateActivity.class).setup().get();
        // Runs what setup posted to the main looper, so the views are in their first state before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void likeOpensTheStoreListingAndStopsTheRatingPrompts() {
        AppRateActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutMain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmail).getVisibility());

        activity.findViewById(R.id.btnLike).performClick();

        // getNextStartedActivity hands back and removes the earliest intent the activity started.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // The default false means this only passes if the click stored true under
        // "dont_show_again" in "apprate_prefs".
        assertTrue(activity.getSharedPreferences("apprate_prefs", 0).getBoolean("dont_show_again", false));
    }

    @Test
    public void dislikeLeadsToTheFeedbackFormWhoseEmailCarriesWhatWasTyped() {
        AppRateActivity activity = open();
        // Dislike swaps the two layouts: the main one goes away and the email form shows.
        activity.findViewById(R.id.btnNotLike).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutMain).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmail).getVisibility());

        ((EditText) activity.findViewById(R.id.nameField)).setText("The photo is too dark");
        ((EditText) activity.findViewById(R.id.emailField)).setText("me@example.com");
        activity.findViewById(R.id.btnSubmit).performClick();

        // The mail is not started directly. It is wrapped in a chooser intent under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body begins with the typed text and a newline. The device details follow, marked by
        // "Device: ".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The photo is too dark\n"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device: "));
    }

    /**
     * Each call removes one started intent, so successive sends are read in the order they were
     * made.
     */
    private static String sentText(AppRateActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theMessageCarriesTheDeviceDetailsOnlyWhileTheirBoxIsTicked() {
        AppRateActivity activity = open();
        // Opens the message form, whose device box starts ticked as the first send shows.
        activity.findViewById(R.id.btnWriteMessage).performClick();
        ((EditText) activity.findViewById(R.id.messageField)).setText("Too dark");
        activity.findViewById(R.id.btnSend).performClick();
        String ticked = sentText(activity);
        assertTrue(ticked.startsWith("Too dark\n") && ticked.contains("Device: "));
        // Device details are added, but the log marker is not, even with the box ticked.
        assertFalse(ticked.contains("----startlog----"));

        ((CheckBox) activity.findViewById(R.id.includeDeviceCheck)).setChecked(false);
        activity.findViewById(R.id.btnSend).performClick();
        // Once the box is unticked, the body is exactly the typed text, without a trailing
        // newline.
        assertEquals("Too dark", sentText(activity));
    }

    @Test
    public void feedbackFormRefusesAnInvalidEmailAndAnEmptyText() {
        AppRateActivity activity = open();
        activity.findViewById(R.id.btnNotLike).performClick();
        EditText email = activity.findViewById(R.id.emailField);
        EditText text = activity.findViewById(R.id.nameField);

        // "me@" fails the email check while the text is filled, so only the email error is
        // expected.
        email.setText("me@");
        text.setText("Too dark");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.invalidEmail), email.getError().toString());

        email.setText("");
        // A single space counts as empty text.
        text.setText(" ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.fieldRequired), text.getError().toString());
        // Neither refused submit started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
