/*
 * Static min and max helpers for int and long, plus a descending progression factory; on a tie
 * each helper returns its first argument.
 */
package ranges;

abstract class RangeCore extends RangeBase {
    public static int maxInt(int x, int y) {
        return x < y ? y : x;
    }

    public static int minInt(int x, int y) {
        return x > y ? y : x;
    }

    public static long minLong(long x, long y) {
        return x > y ? y : x;
    }

    // descending progression from start down to end
    public static IntProgression range(int start, int end) {
        return IntProgression.DEFAULT.fromClosedRange(start, end, -1);
    }
}
