package res;

import np.com.njs.autophotos.R;

/** Resource ids. */
public abstract class Drawables {
    public static final int confirmIcon = R.drawable.ic_done;
    public static final int icForward = R.drawable.ic_forward;
    public static final int icPremium = R.drawable.ic_premium;
    public static final int ic_save = R.drawable.ic_save;
    /**
     * Each name spells its own hex value; keep them paired.
     */
    public static final int res_7f07009c = 0x7f07009c;
    public static final int res_7f0701a3 = 0x7f0701a3;
}
