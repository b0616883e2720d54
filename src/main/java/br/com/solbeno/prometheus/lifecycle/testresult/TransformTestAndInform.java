package br.com.solbeno.prometheus.lifecycle.testresult;

import java.util.function.Function;

/**
 * A TestAndInform written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndInform<T> that a builder of T registers.
 */
public interface TransformTestAndInform<T, C> {

	TestAndInform<T> transform();

	public static <T, C> TransformTestAndInform<T, C> basic(Function<T, C> mapping, TestAndInform<C> testAndInform) {
		return () -> testAndInform.transform(mapping);
	}

}
