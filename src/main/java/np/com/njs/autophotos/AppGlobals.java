package np.com.njs.autophotos;

/**
 * Display and storage facts the splash collects at start-up.
 */
public class AppGlobals {
    public static int screenWidth;
    public static int screenHeight;
    public static int densityDpi;
    public static int widthDp;
    public static int heightDp;
    public static float widthInches;
    public static float heightInches;
    public static String language;
    public static long freeSpaceMb;
}
