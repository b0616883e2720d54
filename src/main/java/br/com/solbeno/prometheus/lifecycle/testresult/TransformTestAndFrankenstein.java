package br.com.solbeno.prometheus.lifecycle.testresult;

/**
 * A TestAndFrankenstein written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndFrankenstein<T> that a builder of T registers.
 */
public interface TransformTestAndFrankenstein<T, C> {

	TestAndFrankenstein<T> transform();

}
