/*
 * Two int resource constants, inlined into readers by javac like any compile-time constant.
 */
package resources;

public abstract class ResourceIds {
    public static final int res7f070063 = 2131165283;
    public static final int res7f070064 = 2131165284;
}
