package np.com.njs.autophotos.snippets;

import ui.AboutActivity;

/**
 * Adds nothing of its own; all behaviour comes from AboutActivity.
 */
public class SnipAboutApp extends AboutActivity {
}
