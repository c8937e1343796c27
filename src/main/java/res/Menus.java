package res;

import np.com.njs.autophotos.R;

/**
 * Aliases the menu resource id named for the photo importer.
 */
public class Menus {
    public static final int photoImporter = R.menu.photo_importer;
}
