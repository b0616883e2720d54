/*
 * Lets a rule written for another type C be attached to a builder for T by pairing it with a
 * Function from T to C. Each overload calls transform on the C-typed TestAnd wrapper with that
 * function. It then registers the result through addValidator, addModifier or addPersister on the
 * builder from getSelf and returns that call's result for chaining.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.lifecycle.testresult.TestAndConsume;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndDoubt;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndDoubts;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplode;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplodes;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndFrankenstein;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndInform;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndInforms;

import java.util.function.Function;

interface CycleBuilderFunctionTransformAPI<T> extends CycleBuilderSelf<T> {

	/**
	 * C is inferred on each call from the function and the wrapper, so one builder can take rules
	 * for several different types. For example, a TestAndExplode of String can be registered
	 * together with a Function from T to String.
	 */
	default <C> CycleBuilder<T> addValidator(Function<T, C> transform, TestAndFrankenstein<C> frankenstein) {
		return this.getSelf().addValidator(frankenstein.transform(transform));
	}

	default <C> CycleBuilder<T> addValidator(Function<T, C> transform, TestAndExplode<C> explode) {
		return this.getSelf().addValidator(explode.transform(transform));
	}

	default <C> CycleBuilder<T> addValidator(Function<T, C> transform, TestAndExplodes<C> explodes) {
		return this.getSelf().addValidator(explodes.transform(transform));
	}

	default <C> CycleBuilder<T> addValidator(Function<T, C> transform, TestAndDoubt<C> doubt) {
		return this.getSelf().addValidator(doubt.transform(transform));
	}

	default <C> CycleBuilder<T> addValidator(Function<T, C> transform, TestAndDoubts<C> doubts) {
		return this.getSelf().addValidator(doubts.transform(transform));
	}

	default <C> CycleBuilder<T> addValidator(Function<T, C> transform, TestAndInform<C> inform) {
		return this.getSelf().addValidator(inform.transform(transform));
	}

	default <C> CycleBuilder<T> addValidator(Function<T, C> transform, TestAndInforms<C> informs) {
		return this.getSelf().addValidator(informs.transform(transform));
	}

	/**
	 * Modifier transforms accept only Consume, Inform and Informs wrappers, the same kinds that
	 * the direct modifier overloads take.
	 */
	default <C> CycleBuilder<T> addModifier(Function<T, C> transform, TestAndConsume<C> consume) {
		return this.getSelf().addModifier(consume.transform(transform));
	}

	default <C> CycleBuilder<T> addModifier(Function<T, C> transform, TestAndInform<C> inform) {
		return this.getSelf().addModifier(inform.transform(transform));
	}

	default <C> CycleBuilder<T> addModifier(Function<T, C> transform, TestAndInforms<C> informs) {
		return this.getSelf().addModifier(informs.transform(transform));
	}

	/**
	 * Persister overloads repeat the modifier trio, forwarding to addPersister.
	 */
	default <C> CycleBuilder<T> addPersister(Function<T, C> transform, TestAndConsume<C> consume) {
		return this.getSelf().addPersister(consume.transform(transform));
	}

	default <C> CycleBuilder<T> addPersister(Function<T, C> transform, TestAndInform<C> inform) {
		return this.getSelf().addPersister(inform.transform(transform));
	}

	default <C> CycleBuilder<T> addPersister(Function<T, C> transform, TestAndInforms<C> informs) {
		return this.getSelf().addPersister(informs.transform(transform));
	}

}
