/*
 * Gives layout resource ids the names other code inflates them by. Each name points to exactly one
 * layout file.
 */
package resources;

import np.com.njs.autophotos.R;

public class Layouts {
    public static final int activityBackgroundRemover = R.layout.activity_background_remover;
    public static final int activityPhotographyTips = R.layout.activity_photography_tips;
    public static final int activityStore = R.layout.activity_store;
    public static final int fallback_ad = R.layout.fallback_ad;
    public static final int storeItem = R.layout.store_item;
}
