/*
 * Holds a single static int constant named button.
 */
package o4;

public abstract class ExtraIds {
    public static final int button = 2131492920;
}
