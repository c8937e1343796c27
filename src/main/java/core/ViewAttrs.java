/*
 * Groups eight public int constants. Because each one is static final with a literal value, the
 * compiler inlines it wherever it is read.
 */
package core;

public abstract class ViewAttrs {
	public static final int attr7f01000c = 2130771980;
	public static final int attr7f01000f = 2130771983;
	public static final int attr7f01001e = 2130771998;
	public static final int attr7f010030 = 2130772016;
	public static final int attr7f010010 = 2130771984;
	public static final int attr7f010031 = 2130772017;
	public static final int attr7f010023 = 2130772003;
	public static final int attr7f01000e = 2130771982;
}
