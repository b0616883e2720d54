package br.com.solbeno.prometheus.lifecycle.testresult;

import java.util.function.Function;

/**
 * A TestAndConsume written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndConsume<T> that a builder of T registers.
 */
public interface TransformTestAndConsume<T, C> {

	TestAndConsume<T> transform();

	public static <T, C> TransformTestAndConsume<T, C> basic(Function<T, C> mapping, TestAndConsume<C> testAndConsume) {
		return () -> testAndConsume.transform(mapping);
	}

}
