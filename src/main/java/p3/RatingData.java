package p3;

/**
 * The head guide of the chosen photo size, drawn by n3.ImageProcessors.drawRatingImage: photo
 * width and height (ratingValue / ratingMax), the head's share of the height (ratingFraction),
 * the eye line and the top margin as fractions of the height (progressFraction,
 * spinnerFraction; 0 = not drawn), and the size's name and width labels. Set by the screen that
 * chooses the size before it draws the guide.
 */
public abstract class RatingData {
	public static float ratingValue;
	public static float ratingMax;
	public static float ratingFraction;
	public static float progressFraction;
	public static float spinnerFraction;
	public static String tableRowLabel;
	public static String footerLabel;
}
