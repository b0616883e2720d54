package br.com.solbeno.prometheus.lifecycle.testresult;

import java.util.function.Function;

/**
 * A TestAndExplodes written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndExplodes<T> that a builder of T registers.
 */
public interface TransformTestAndExplodes<T, C> {

	TestAndExplodes<T> transform();

	public static <T, C> TransformTestAndExplodes<T, C> basic(Function<T, C> mapping, TestAndExplodes<C> testAndExplodes) {
		return () -> testAndExplodes.transform(mapping);
	}

}
