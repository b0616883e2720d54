package br.com.solbeno.prometheus.lifecycle.testresult;

/**
 * A TestAndExplodes written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndExplodes<T> that a builder of T registers.
 */
public interface TransformTestAndExplodes<T, C> {

	TestAndExplodes<T> transform();

}
