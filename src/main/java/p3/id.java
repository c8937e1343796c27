/*
 * Constant view id resources. The adapter finds its row views by the named ids and uses
 * viewHolderTag as a key for View.setTag, which requires an id resource.
 */
package p3;

public abstract class id {
	public static final int view_7f0900c2 = 2131296450;
	public static final int view_7f090115 = 2131296533;
	public static final int view_7f090117 = 2131296535;
	public static final int view_7f0901f8 = 2131296760;
	public static final int view_7f0902f0 = 2131297008;
	public static final int view_7f090252 = 2131296850;
	/**
	 * groupTitle must be a TextView inside unitGroupItem, since getGroupView calls setTypeface and
	 * setText on it.
	 */
	public static final int groupTitle = 2131296773;
	public static final int itemSwatch = 2131296772;
	public static final int view_7f0902ef = 2131297007;
	public static final int view_7f0902f2 = 2131297010;
	public static final int view_7f0902f6 = 2131297014;
	public static final int view_7f0902f7 = 2131297015;
	public static final int itemFlag = 2131296774;
	public static final int view_7f0902ee = 2131297006;
	public static final int view_7f090119 = 2131296537;
	public static final int view_7f090116 = 2131296534;
	public static final int view_7f090253 = 2131296851;
	public static final int view_7f0901f5 = 2131296757;
	/**
	 * getChildView casts itemTitle and itemDetail to TextView and itemFlag and itemSwatch to
	 * ImageView, so the child layout must give them those types.
	 */
	public static final int itemTitle = 2131296775;
	public static final int view_7f0902f1 = 2131297009;
	public static final int view_7f0902f5 = 2131297013;
	public static final int view_7f09011b = 2131296539;
	public static final int view_7f0901f6 = 2131296758;
	public static final int view_7f090118 = 2131296536;
	public static final int view_7f0902f3 = 2131297011;
	public static final int itemDetail = 2131296776;
	public static final int view_7f090217 = 2131296791;
	public static final int view_7f0901f7 = 2131296759;
	public static final int view_7f0901f9 = 2131296761;
	/**
	 * A value that is not an id resource makes setTag(int, Object) throw IllegalArgumentException.
	 */
	public static final int viewHolderTag = 2131297215;
	public static final int view_7f090114 = 2131296532;
	public static final int view_7f09034c = 2131297100;
	public static final int view_7f0902f4 = 2131297012;
}
