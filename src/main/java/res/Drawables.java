package res;

/** Resource ids. */
public abstract class Drawables {
    /**
     * Each name spells its own hex value; keep them paired.
     */
    public static final int res_7f07009c = 0x7f07009c;
    public static final int res_7f0701a3 = 0x7f0701a3;
}
