/*
 * Groups three public int constants for other classes to use.
 */
package core;

public abstract class ThemeAttrs {
	public static final int attr7f030000 = 2130903040;
	public static final int attr7f030005 = 2130903045;
	public static final int attr7f030003 = 2130903043;
}
