/*
 * Exposes a single compile-time int constant, which is inlined into every class that reads it.
 */
package checkedTextView;

public abstract class ButtonId {
    public static final int button = 0x7f050000;
}
