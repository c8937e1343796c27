/*
 * Constant layout resource ids; unitChildItem and unitGroupItem are the row layouts the adapter
 * inflates for children and groups.
 */
package p3;

public abstract class layout {
	public static final int layout_7f0c0023 = 2131492899;
	public static final int layout_7f0c004c = 2131492940;
	public static final int unitChildItem = 2131493019;
	public static final int layout_7f0c009a = 2131493018;
	public static final int unitGroupItem = 2131493020;
	public static final int layout_7f0c002d = 2131492909;
}
