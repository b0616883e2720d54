package br.com.solbeno.prometheus.lifecycle.testresult;

/**
 * A TestAndInform written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndInform<T> that a builder of T registers.
 */
public interface TransformTestAndInform<T, C> {

	TestAndInform<T> transform();

}
