/*
 * Holds resource ids as literal int constants, each named after its own hex value, so the values
 * stay exactly as written rather than coming from R.
 */
package res;

/** Resource ids. */
public abstract class Attrs {
  public static final int res_7f01000c = 0x7f01000c;
  public static final int res_7f01000f = 0x7f01000f;
  public static final int res_7f010011 = 0x7f010011;
  public static final int res_7f010025 = 0x7f010025;
  public static final int res_7f010010 = 0x7f010010;
  public static final int res_7f01002e = 0x7f01002e;
  public static final int res_7f01002d = 0x7f01002d;
  public static final int res_7f010032 = 0x7f010032;
  public static final int res_7f010023 = 0x7f010023;
  public static final int res_7f01000e = 0x7f01000e;
}
