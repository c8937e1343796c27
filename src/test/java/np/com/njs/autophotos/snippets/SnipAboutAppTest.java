package np.com.njs.autophotos.snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import io.calrivel.global.snippets.WebViewActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import np.com.njs.autophotos.R;

@RunWith(RobolectricTestRunner.class)
public class SnipAboutAppTest {

    @Test
    public void aboutShowsVersionAndCopyrightAndOpensItsLinks() {
        SnipAboutApp activity = Robolectric.setupActivity(SnipAboutApp.class);

        // The version label shows the build's version code and version name together.
        assertEquals("v1 (1.0)", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        // The year is taken at run time, so the check still holds in later years.
        assertTrue(((TextView) activity.findViewById(R.id.copyright_text)).getText().toString()
                .startsWith("© " + Calendar.getInstance().get(Calendar.YEAR)));

        // The links are found by view tag inside the links layout, not by id.
        activity.findViewById(R.id.links_layout).findViewWithTag("licenses").performClick();
        // Takes the most recently started intent off the recorded queue, so each click is checked
        // against its own intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.licenses_url), page.getStringExtra(WebViewActivity.urlKey));
        assertEquals(activity.getString(R.string.licenses), page.getStringExtra(WebViewActivity.titleKey));

        activity.findViewById(R.id.links_layout).findViewWithTag("privacy").performClick();
        // The privacy link opens its URL as the intent's data, not through WebViewActivity extras.
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.rate_button).performClick();
        // The rate button builds a market URI from this app's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
