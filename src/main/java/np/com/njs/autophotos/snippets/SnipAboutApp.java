package np.com.njs.autophotos.snippets;

import settings.AboutAppActivity;

/**
 * Adds nothing of its own; all behaviour comes from AboutAppActivity.
 */
public class SnipAboutApp extends AboutAppActivity {
}
