package br.com.solbeno.toolbox.math;

import java.util.function.IntConsumer;

/**
 * State object for collecting statistics such as count, min, max, sum, and
 * average.
 *
 * <p>This class is designed to work with (though does not require)
 * {@linkplain java.util.stream streams}. For example, you can compute
 * summary statistics on a stream of ints with:
 *
 * <pre> {@code
 * IntSummaryStatistics stats = intStream.collect(IntSummaryStatistics::new,
 *                                                IntSummaryStatistics::accept,
 *                                                IntSummaryStatistics::combine);
 * }</pre>
 *
 */

public class IntSummaryStatistics
    implements IntConsumer {
    /**
     * average caches the last result of getAverage while dirty is false.
     */
    private double average;
    private int min = Integer.MAX_VALUE;
    private int max = Integer.MIN_VALUE;
    private long count = 0;
    /**
     * sum is a long, so adding int values does not overflow at int range: two Integer.MAX_VALUE
     * values sum to 4294967294.
     */
    private long sum = 0;
    private boolean dirty = false;

    /**
     * Construct an empty instance with zero count, zero sum,
     * {@code Integer.MAX_VALUE} min, {@code Integer.MIN_VALUE} max and zero
     * average.
     */
    public IntSummaryStatistics() { }

    /**
     * Combines the state of another {@code IntSummaryStatistics} into this
     * one.
     *
     * @param other another {@code IntSummaryStatistics}
     * @throws NullPointerException if {@code other} is null
     */
    public void combine(IntSummaryStatistics other) {
        // An empty other changes nothing, not even dirty.
        if (other.count != 0) {
            dirty = true;
            count += other.count;
            sum += other.sum;
            if (other.min < min)
                min = other.min;
            if (other.max > max)
                max = other.max;
        }
    }

    @Override
    public void accept(int value) {
        // After the first value min <= max holds, so the else-if cannot miss a new max.
        if (count != 0) {
            ++count;
            sum += value;
            if (value < min) {
                min = value;
            } else if (value > max) {
                max = value;
            }
        } else {
            // The first value sets min and max directly instead of comparing with the sentinels.
            max = value;
            min = value;
            count = 1;
            sum = value;
        }
        dirty = true;
    }

    /**
     * Returns the maximum value recorded, or {@code Integer.MIN_VALUE} if no
     * values have been recorded.
     *
     * @return the maximum value, or {@code Integer.MIN_VALUE} if none
     */
    public int getMax() {
        return max;
    }

    /**
     * Returns the minimum value recorded, or {@code Integer.MAX_VALUE} if no
     * values have been recorded
     *
     * @return the minimum value, or {@code Integer.MAX_VALUE} if none
     */
    public int getMin() {
        return min;
    }

    /**
     * Returns the count of values recorded.
     *
     * @return the count of values
     */
    public long getCount() {
        return count;
    }

    /**
     * Returns the sum of values recorded, or zero if no values have been
     * recorded.
     *
     * @return the sum of values, or zero if none
     */
    public long getSum() {
        return sum;
    }

    /**
     * Returns the arithmetic mean of values recorded, or zero if no values
     * have been recorded.
     *
     * @return The arithmetic mean of values, or zero if none
     */
    public double getAverage() {
        if (dirty) {
        	if (count == 0) {
        		average = 0.0;
        	} else {
        		// The cast avoids integer division: sum 7 over count 2 gives 3.5, not 3.
        		average = ((double)sum)/(count);
        	}
        	dirty = false;
        }

        return average;
    }

}
