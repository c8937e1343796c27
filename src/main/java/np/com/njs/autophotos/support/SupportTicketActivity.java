/*
 * Tabbed support screen whose fallback tab is a ticket fragment created with the argument 1.
 */
package np.com.njs.autophotos.support;

import androidx.fragment.app.Fragment;

import help.TabbedActivity;

import ticket.SupportTicketFragment;

public class SupportTicketActivity extends TabbedActivity {
    @Override
    protected Fragment createFallbackFragment() {
        return SupportTicketFragment.newInstance(1);
    }

    protected void loadContent() {
        throw new AbstractMethodError();
    }
}
