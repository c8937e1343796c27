/*
 * Constant style resource ids, inlined as compile-time constants wherever they are referenced.
 */
package p3;

public abstract class style {
	public static final int style_7f0e0004 = 2131623940;
	public static final int style_7f0e0005 = 2131623941;
}
