package br.com.solbeno.toolbox.math;

import java.util.function.IntConsumer;
import java.util.function.LongConsumer;

/**
 * State object for collecting statistics such as count, min, max, sum, and
 * average.
 *
 * <p>This class is designed to work with (though does not require)
 * {@linkplain java.util.stream streams}. For example, you can compute
 * summary statistics on a stream of longs with:
 *
 * <pre> {@code
 * LongSummaryStatistics stats = longStream.collect(LongSummaryStatistics::new,
 *                                                  LongSummaryStatistics::accept,
 *                                                  LongSummaryStatistics::combine);
 * }</pre>
 *
 */

public class LongSummaryStatistics
    implements LongConsumer, IntConsumer {
	
	private double average;
	private long min = Long.MAX_VALUE;
	private long max = Long.MIN_VALUE;
	private long count = 0;
	/**
	 * sum is a long like the values, so it wraps silently past Long.MAX_VALUE: Long.MAX_VALUE plus
	 * 1 yields Long.MIN_VALUE.
	 */
	private long sum = 0;
	private boolean dirty = false;

	/**
	 * Construct an empty instance with zero count, zero sum,
	 * {@code Long.MAX_VALUE} min, {@code Long.MIN_VALUE} max and zero
	 * average.
	 */
	public LongSummaryStatistics() { }

	/**
	 * Combines the state of another {@code LongSummaryStatistics} into this
	 * one.
	 *
	 * @param other another {@code LongSummaryStatistics}
	 * @throws NullPointerException if {@code other} is null
	 */
	public void combine(LongSummaryStatistics other) {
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

	/**
	 * Implementing IntConsumer lets int values feed this directly; each is widened to long and
	 * handled as in accept(long).
	 */
	@Override
	public void accept(int value) {
		if (count != 0) {
			++count;
			sum += value;
			if (value < min) {
				min = value;
			} else if (value > max) {
				max = value;
			}
		} else {
			max = value;
			min = value;
			count = 1;
			sum = value;
		}
		dirty = true;
	}

	@Override
	public void accept(long value) {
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
			max = value;
			min = value;
			count = 1;
			sum = value;
		}
		dirty = true;
	}

	/**
	 * Returns the maximum value recorded, or {@code Long.MIN_VALUE} if no
	 * values have been recorded.
	 *
	 * @return the maximum value, or {@code Long.MIN_VALUE} if none
	 */
	public long getMax() {
		return max;
	}

	/**
	 * Returns the minimum value recorded, or {@code Long.MAX_VALUE} if no
	 * values have been recorded.
	 *
	 * @return the minimum value, or {@code Long.MAX_VALUE} if none
	 */
	public long getMin() {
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
        		// The cast avoids integer division: sum 7 over count 2 gives 3.5. Sums beyond 2^53
        		// lose precision in the conversion.
        		average = ((double)sum)/(count);
        	}
        	dirty = false;
        }

        return average;
    }
    
}
