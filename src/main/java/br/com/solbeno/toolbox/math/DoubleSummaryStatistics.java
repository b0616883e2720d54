package br.com.solbeno.toolbox.math;

import java.util.function.DoubleConsumer;

/**
 * State object for collecting statistics such as count, min, max, sum, and
 * average.
 *
 * <p>This class is designed to work with (though does not require)
 * {@linkplain java.util.stream streams}. For example, you can compute
 * summary statistics on a stream of doubles with:
 *
 * <pre> {@code
 * DoubleSummaryStatistics stats = doubleStream.collect(DoubleSummaryStatistics::new,
 *                                                      DoubleSummaryStatistics::accept,
 *                                                      DoubleSummaryStatistics::combine);
 * }</pre>
 *
 */

public class DoubleSummaryStatistics
    implements DoubleConsumer {

    /**
     * The infinite sentinels are what getMin and getMax report while count is 0.
     */
    private double min = Double.POSITIVE_INFINITY;
    private double max = Double.NEGATIVE_INFINITY;
    private long count = 0;
    private double sum = 0.0d;
    /**
     * dirty marks average as stale; accept and a non-empty combine set it, getAverage clears it.
     */
    private boolean dirty = false;
    private double average = 0.0d;

    /**
     * Construct an empty instance with zero count, zero sum,
     * {@code Double.POSITIVE_INFINITY} min, {@code Double.NEGATIVE_INFINITY}
     * max and zero average.
     */
    public DoubleSummaryStatistics() {
    }

    /**
     * Combines the state of another {@code DoubleSummaryStatistics} into this
     * one.
     *
     * @param other another {@code DoubleSummaryStatistics}
     * @throws NullPointerException if {@code other} is null
     */
    public void combine(DoubleSummaryStatistics other) {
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
    public void accept(double value) {
        // After the first value min <= max holds, so a value below min cannot also be above max
        // and the else-if loses nothing.
        if (count != 0) {
            ++count;
            sum += value;
            // NaN fails every comparison, so after the first value it never becomes min or max but
            // still makes sum NaN; a NaN first value sets both to NaN and they stay so.
            if (value < min) {
                min = value;
            } else if (value > max) {
                max = value;
            }
        } else {
            // The first value sets min and max directly instead of comparing with the infinite
            // sentinels.
            max = value;
            min = value;
            count = 1;
            sum = value;
        }
        dirty = true;
    }

    /**
     * Returns the maximum value recorded, or {@code Double.NEGATIVE_INFINITY}
     * if no values have been recorded.
     *
     * @return the maximum value
     */
    public double getMax() {
        return max;
    }

    /**
     * Returns the minimum value recorded, or {@code Double.POSITIVE_INFINITY}
     * if no values have been recorded.
     *
     * @return the minimum value
     */
    public double getMin() {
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
    public double getSum() {
        return sum;
    }

    /**
     * Returns the arithmetic mean of values recorded, or zero if no values have
     * been recorded. The value is cached until a new value is recorded.
     *
     * @return The arithmetic mean of values, or zero if none
     */
    public double getAverage() {
        if (dirty) {
            if (count == 0) {
                average = 0.0;
            } else {
                // Example: values 1.0, 2.0 and 4.0 give 7.0 / 3, about 2.333.
                average = sum / count;
            }
            dirty = false;
        }

        return average;
    }
    
}
