/*
 * Checks two small screens: the web page activity loads the address and title it is given and
 * closes once the user comes back to it, and the photography tips screen shows its three tips and
 * closes on back. Each test builds its own activity through Robolectric, so nothing is shared
 * between them.
 */
package io.calrivel.global.snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import np.com.njs.autophotos.R;

@RunWith(RobolectricTestRunner.class)
public class SnippetsTest {

    @Test
    public void webPageOpensTheGivenAddressAndClosesWhenTheUserComesBack() {
        // The address and title go in under the activity's own urlKey and titleKey extras.
        Intent intent = new Intent().putExtra(WebViewActivity.urlKey, "http://127.0.0.1:8080/help.html#printing")
                .putExtra(WebViewActivity.titleKey, "Help");
        ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();

        assertEquals("Help", activity.getTitle().toString());
        // The web view is read as the first child of the content frame, which assumes the activity
        // sets it directly as its content view.
        WebView page = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8080/help.html#printing", shadowOf(page).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // Leaving and coming back through restart marks the activity as finishing, while the first
        // resume did not.
        controller.pause().stop().restart().start().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipsShowTheThreeTipsAndBackCloses() {
        PhotographyTipsActivity activity = Robolectric.setupActivity(PhotographyTipsActivity.class);

        assertEquals(activity.getString(R.string.photographyTipsTitle), activity.getTitle().toString());
        // Each tip is checked only by the start of its text.
        assertTrue(((TextView) activity.findViewById(R.id.tipsFirstText)).getText().toString().startsWith("Framing"));
        assertTrue(((TextView) activity.findViewById(R.id.tipsSecondText)).getText().toString().startsWith("Wall"));
        assertTrue(((TextView) activity.findViewById(R.id.tipsThirdText)).getText().toString().startsWith("Lighting"));

        // The back button finishes the activity.
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
