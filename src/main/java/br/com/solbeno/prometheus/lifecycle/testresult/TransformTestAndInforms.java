package br.com.solbeno.prometheus.lifecycle.testresult;

import java.util.function.Function;

/**
 * A TestAndInforms written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndInforms<T> that a builder of T registers.
 */
public interface TransformTestAndInforms<T, C> {

	TestAndInforms<T> transform();

	public static <T, C> TransformTestAndInforms<T, C> basic(Function<T, C> mapping, TestAndInforms<C> testAndInforms) {
		return () -> testAndInforms.transform(mapping);
	}

}
