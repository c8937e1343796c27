package p3;

/**
 * Mutable statics that anything can reassign. Only backgroundColor, headRatio and presetName have
 * initial values; the rest start at zero, false or null.
 */
public abstract class DefaultValues {
	public static int imageWidth;
	public static int imageHeight;
	public static int backgroundColor = -1;
	public static int marginLeft;
	public static int marginTop;
	public static int borderWidth;
	public static int borderHeight;
	public static float headRatio = 0.66f;
	public static float eyeLine;
	public static float chinLine;
	public static boolean isProcessing;
	public static boolean hasSettings;
	public static String sizeName;
	public static String unit;
	public static String presetName = "";
	public static String country;
	public static String sizeLabel;
	public static String sizeSubLabel;
	public static int frameWidth;
	public static int frameHeight;
	public static String paperName;
	public static int paperWidth;
	public static int paperHeight;
	public static String backgroundOption;
}
