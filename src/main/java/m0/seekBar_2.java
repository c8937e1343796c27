/*
 * Defines a single compile-time int constant, button, which is inlined into any class that reads
 * it.
 */
package m0;

public abstract class seekBar_2 {
    public static final int button = 2131755008;
}
