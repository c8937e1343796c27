/*
 * Aliases the remover screen's brush and seek bar colour resource ids.
 */
package res;

import np.com.njs.autophotos.R;

public class ColorIds {
    public static final int brushColor = R.color.removerBrush;
    public static final int seekBarColor = R.color.removerSeekBar;
}
