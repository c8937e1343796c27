/*
 * Exercises the support screen's three tabs (questions, web help and contact form) against a local
 * feedback server started before each test. The setup stores that server's address in the
 * "base_url_prefs" preferences before any activity is created. The open helper starts the activity
 * on a given tab, and the fill helper types into the contact form and presses send. A final test
 * checks the question parser on its own.
 */
package np.com.njs.autophotos.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import help.QuestionAnswer;
import help.TabbedActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import np.com.njs.autophotos.R;
import server.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * A fresh server for each test; its ticket list is compared before and after a send.
     */
    private FeedbackServer server;

    @Before
    public void pointTheAppAtTheFeedbackServer() throws Exception {
        server = FeedbackServer.start();
        // This must run before open, so the activity finds the server address when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("base_url_prefs", 0).edit()
                .putString("base_url", server.baseUrl()).commit();
    }

    private static SupportTicketActivity open(int tab) {
        // The tab extra picks the starting page: 0 shows the questions and 2 shows the contact
        // form.
        Intent intent = new Intent().putExtra(TabbedActivity.EXTRA_TAB, tab);
        SupportTicketActivity activity = Robolectric.buildActivity(SupportTicketActivity.class, intent).setup().get();
        // Drains layout and posted work, so lists and pages are ready when the test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void fill(SupportTicketActivity activity, String email, String message) {
        ((EditText) activity.findViewById(R.id.ticketEmailField)).setText(email);
        ((EditText) activity.findViewById(R.id.ticketMessageField)).setText(message);
        // Both fields are set before sending, so each call checks a complete email and message
        // pair.
        activity.findViewById(R.id.ticketSendButton).performClick();
    }

    @Test
    public void questionsTabListsTheQuestionsOfItsResource() throws Exception {
        SupportTicketActivity activity = open(0);
        RecyclerView list = activity.findViewById(R.id.questionList);

        // The adapter must show one item for each entry in the JSON array held in the questions
        // resource.
        assertEquals(new JSONArray(activity.getString(R.string.questions)).length(), list.getAdapter().getItemCount());
        // Position 1 has to be laid out for its view holder to be found; its answer text is then
        // checked.
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.answerText);
        assertTrue(second.getText().toString().contains("At 300 DPI,"));
    }

    @Test
    public void webHelpTabLoadsTheHelpPage() {
        SupportTicketActivity activity = open(0);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.tabWebHelp);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        WebView page = activity.findViewById(R.id.webView);
        assertEquals(activity.getString(R.string.helpUrl), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void contactFormSendsEmailMessageAndLogToTheFeedbackServer() throws Exception {
        SupportTicketActivity activity = open(2);
        int before = server.tickets().size();

        fill(activity, "me@example.com", "The crop frame is too small");
        // Polls up to 100 times with 20 ms sleeps, about 2 seconds in all, idling the looper each
        // time so the reply to the send can finish the activity.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        List<JsonObject> tickets = server.tickets();
        assertEquals(before + 1, tickets.size());
        // The new ticket is read at index "before", since it comes after any tickets stored
        // earlier.
        JsonObject ticket = tickets.get(before);
        assertEquals("me@example.com", ticket.get("email").getAsString());
        assertEquals("The crop frame is too small", ticket.get("message").getAsString());
        // The log sent with the ticket starts with its type line.
        assertTrue(ticket.get("log").getAsString().startsWith("ticket type 1\n"));
        // the session log the Application opened at start
        assertTrue(ticket.get("log").getAsString().contains(": Render SESSION_START\n"));
    }

    @Test
    public void contactFormRefusesAnEmptyOrInvalidEmailAndAnEmptyMessage() throws Exception {
        SupportTicketActivity activity = open(2);
        int before = server.tickets().size();
        EditText email = activity.findViewById(R.id.ticketEmailField);
        EditText message = activity.findViewById(R.id.ticketMessageField);

        // Both the empty email and "me@" must be rejected with the invalid email error.
        fill(activity, "", "Hello");
        assertEquals(activity.getString(R.string.invalidEmail), email.getError().toString());
        fill(activity, "me@", "Hello");
        assertEquals(activity.getString(R.string.invalidEmail), email.getError().toString());
        // The error is cleared by hand, so the next check proves that a valid address sets no
        // error.
        email.setError(null);
        // A message of spaces only counts as empty and gets the required field error.
        fill(activity, "me@example.com", "  ");
        assertNull(email.getError());
        assertEquals(activity.getString(R.string.fieldRequired), message.getError().toString());

        // Waits and idles so that a request sent by mistake would show up in the server's count.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.tickets().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void questionListParsingFailsWholeOnABadEntry() throws Exception {
        // A well-formed array gives one item per entry, in the order of the array.
        List<QuestionAnswer> items = QuestionAnswer.fromJsonArray(new JSONArray(
                "[{\"question\":\"Q1\",\"answer\":\"A1\"},{\"question\":\"Q2\",\"answer\":\"A2\"}]"));
        assertEquals(2, items.size());
        assertEquals("A2", items.get(1).answer);
        try {
            // The second entry has no answer, so the whole parse must throw; no partial list comes
            // back.
            QuestionAnswer.fromJsonArray(new JSONArray("[{\"question\":\"Q1\",\"answer\":\"A1\"},{\"question\":\"Q2\"}]"));
            // This throw sits outside the catch for JSONException, so it fails the test whenever
            // no exception was raised.
            throw new AssertionError("an entry without an answer was taken");
        } catch (JSONException expected) {
        }
    }
}
