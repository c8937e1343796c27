/*
 * Three int attribute constants; javac inlines them into readers, so a change needs those readers
 * recompiled.
 */
package resources;

public abstract class AttrIds {
    public static final int attr7f04002f = 2130968623;

    public static final int attr7f040328 = 2130969384;

    public static final int attr7f040242 = 2130969154;
}
