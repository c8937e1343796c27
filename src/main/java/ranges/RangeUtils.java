/*
 * Public entry points that forward each call to the same-named RangeCore method; being static,
 * they hide that method rather than override it.
 */
package ranges;

public abstract class RangeUtils extends RangeCore {
    public static int maxInt(int a, int b) {
        return RangeCore.maxInt(a, b);
    }

    public static int minInt(int a, int b) {
        return RangeCore.minInt(a, b);
    }

    public static long minLong(long a, long b) {
        return RangeCore.minLong(a, b);
    }

    public static IntProgression range(int a, int b) {
        return RangeCore.range(a, b);
    }
    
}
