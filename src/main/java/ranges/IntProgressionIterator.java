/*
 * Steps from first toward last by step, handing out each value through nextInt until it has
 * returned the value equal to end.
 */
package ranges;

import java.util.NoSuchElementException;

import iterators.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int end;
    private boolean hasNext;
    private int next;
    private final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        // Empty when step is positive and first > last, or when step <= 0 and first < last.
        if (this.step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasNext = z;
        this.next = this.hasNext ? first : this.end;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // An empty iterator starts at end with hasNext already false, so its first call throws
        // here.
        if (value == this.end) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return value;
    }
}
