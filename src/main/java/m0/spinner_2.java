/*
 * Declares just two compile-time int constants, button and toggleButton.
 */
package m0;

public abstract class spinner_2 {
    public static final int button = 2131361839;
    public static final int toggleButton = 2131361851;
}
