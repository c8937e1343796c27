/*
 * Holds colour resource ids under the names other code uses. Each name maps to one colour
 * resource.
 */
package resources;

import np.com.njs.autophotos.R;

public class Colors {
    public static final int accent = R.color.removerAccent;
    public static final int error_text = R.color.removerError;
    public static final int progress_text = R.color.removerProgress;
    public static final int success = R.color.removerSuccess;
    /**
     * This is the same resource as success, so both names give one colour.
     */
    public static final int success_text = R.color.removerSuccess;
    public static final int textNormal = R.color.removerText;
}
