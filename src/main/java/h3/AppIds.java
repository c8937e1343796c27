/*
 * Holds one compile-time integer constant, button, inlined into its users.
 */
package h3;

public abstract class AppIds {
   public static final int button = 2131820553;
}
