package p3;

/**
 * Mutable statics that anything can reassign. Only noValue, density and prefix have initial
 * values; the rest start at zero, false or null.
 */
public abstract class DefaultValues {
	public static int backgroundColor;
	public static int gravity;
	public static int noValue = -1;
	public static int lineSpacing;
	public static int marginTop;
	public static int paddingEnd;
	public static int paddingStart;
	public static float density = 0.66f;
	public static float opacity;
	public static float strokeWidth;
	public static boolean enabled;
	public static boolean showLabels;
	public static String unitSuffix;
	public static String imageFormat;
	public static String prefix = "";
	public static String iconName;
	public static String unitLabel;
	public static String fontFamily;
	public static int textColor;
	public static int mode;
}
