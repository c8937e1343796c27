/*
 * Constant drawable resource ids; the adapter picks between the three named ones for its row
 * image.
 */
package p3;

public abstract class drawable {
	public static final int icon_7f0800f1 = 2131230961;
	public static final int lengthUnitIcon = 2131231074;
	public static final int colorSwatchIcon = 2131231177;
	public static final int plainUnitIcon = 2131231071;
}
