/*
 * Constant string resource ids. The adapter constructor resolves labelWidth, labelHeight,
 * labelUnit, labelDetail and labelColor through Context.getString, so each must name an existing
 * string or construction throws Resources.NotFoundException.
 */
package p3;

public abstract class string {
	public static final int text_7f120029 = 2131886121;
	public static final int text_7f120056 = 2131886166;
	public static final int text_7f12005a = 2131886170;
	public static final int text_7f1201b9 = 2131886521;
	public static final int labelWidth = 2131886681;
	public static final int text_7f120211 = 2131886609;
	public static final int text_7f1201c1 = 2131886529;
	public static final int text_7f1201bd = 2131886525;
	public static final int labelHeight = 2131886680;
	public static final int text_7f1201c2 = 2131886530;
	public static final int labelDetail = 2131886679;
	public static final int text_7f1200ac = 2131886252;
	public static final int text_7f120058 = 2131886168;
	public static final int labelUnit = 2131886678;
	public static final int text_7f1200b5 = 2131886261;
	public static final int text_7f12020e = 2131886606;
	public static final int text_7f1200b4 = 2131886260;
	/**
	 * The text of labelColor becomes the prefix before ": " and the color name in every child
	 * detail line.
	 */
	public static final int labelColor = 2131886341;
	public static final int text_7f120082 = 2131886210;
	public static final int text_7f12020f = 2131886607;
	public static final int text_7f120210 = 2131886608;
	public static final int text_7f120114 = 2131886356;
	public static final int text_7f1201bc = 2131886524;
	public static final int text_7f120053 = 2131886163;
}
