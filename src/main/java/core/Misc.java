/*
 * Holds a single public int constant for other classes to use.
 */
package core;

public abstract class Misc {
	public static final int res7f070066 = 2131165286;
}
