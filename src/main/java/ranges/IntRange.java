/*
 * Closed int range with step 1, built on IntProgression, where any range with first > last counts
 * as empty and all empty ranges compare equal.
 */
package ranges;

public final class IntRange extends IntProgression {
    public static final Companion DEFAULT = new Companion(null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IntRange)) {
            return false;
        }
        // Bounds are compared unless both sides are empty, so 5..2 equals 1..0.
        if (!isEmpty() || !((IntRange) o).isEmpty()) {
            IntProgression other = (IntProgression) o;
            if (getFirst() != other.getFirst() || getLast() != other.getLast()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: every empty range shares the hash -1.
        if (isEmpty()) {
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    /**
     * For an empty range no value fits both bounds, so this is false.
     */
    public boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(support.ConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
