/*
 * Constant ids for array resources; static final ints are inlined wherever they are used.
 */
package p3;

public abstract class array {
	public static final int array_7f030001 = 2130903041;
	public static final int array_7f030003 = 2130903043;
	public static final int array_7f030005 = 2130903045;
	public static final int array_7f030002 = 2130903042;
}
