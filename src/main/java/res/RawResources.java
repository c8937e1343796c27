/*
 * Holds three raw resource ids as literal int constants named after their values.
 */
package res;

/** Resource ids. */
public abstract class RawResources {
    public static final int res_7f0e0000 = 0x7f0e0000;
    public static final int res_7f0e0003 = 0x7f0e0003;
    public static final int res_7f0e0001 = 0x7f0e0001;
}
