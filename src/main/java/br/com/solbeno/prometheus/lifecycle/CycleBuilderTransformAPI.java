/*
 * Adapts ready-made transform-and-test objects into builder registrations. Each default method
 * calls transform() on its argument and passes the result to the same-named method of the builder
 * returned by getSelf(), then returns that builder so registrations can be chained. Validators
 * accept every result kind here, while modifiers and persisters accept only the consume and inform
 * variants.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndConsume;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndDoubt;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndDoubts;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndExplode;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndExplodes;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndFrankenstein;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndInform;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndInforms;

/**
 * Holds no state of its own. Every call forwards to getSelf(), so what is stored, and in what
 * order, is decided by the builder.
 */
interface CycleBuilderTransformAPI<T> extends CycleBuilderSelf<T> {
	/**
	 * C is fixed by the argument and does not appear in the returned CycleBuilder<T>, so tests
	 * over different extracted types can be chained on one builder.
	 */
	default <C> CycleBuilder<T> addValidator(TransformTestAndFrankenstein<T, C> frankenstein) {
		return getSelf().addValidator(frankenstein.transform());
	}

	default <C> CycleBuilder<T> addValidator(TransformTestAndExplode<T, C> explode) {
		return getSelf().addValidator(explode.transform());
	}

	default <C> CycleBuilder<T> addValidator(TransformTestAndExplodes<T, C> explodes) {
		return getSelf().addValidator(explodes.transform());
	}

	default <C> CycleBuilder<T> addValidator(TransformTestAndDoubt<T, C> doubt) {
		return getSelf().addValidator(doubt.transform());
	}

	default <C> CycleBuilder<T> addValidator(TransformTestAndDoubts<T, C> doubts) {
		return getSelf().addValidator(doubts.transform());
	}

	default <C> CycleBuilder<T> addValidator(TransformTestAndInform<T, C> inform) {
		return getSelf().addValidator(inform.transform());
	}

	default <C> CycleBuilder<T> addValidator(TransformTestAndInforms<T, C> informs) {
		return getSelf().addValidator(informs.transform());
	}

	/**
	 * Modifiers take the consume variant or the two inform ones; this phase has no explode, doubt
	 * or frankenstein overload.
	 */
	default <C> CycleBuilder<T> addModifier(TransformTestAndConsume<T, C> consume) {
		return getSelf().addModifier(consume.transform());
	}

	default <C> CycleBuilder<T> addModifier(TransformTestAndInform<T, C> inform) {
		return getSelf().addModifier(inform.transform());
	}

	default <C> CycleBuilder<T> addModifier(TransformTestAndInforms<T, C> informs) {
		return getSelf().addModifier(informs.transform());
	}

	/**
	 * Persisters accept the same three kinds as modifiers.
	 */
	default <C> CycleBuilder<T> addPersister(TransformTestAndConsume<T, C> consume) {
		return getSelf().addPersister(consume.transform());
	}

	default <C> CycleBuilder<T> addPersister(TransformTestAndInform<T, C> inform) {
		return getSelf().addPersister(inform.transform());
	}

	default <C> CycleBuilder<T> addPersister(TransformTestAndInforms<T, C> informs) {
		return getSelf().addPersister(informs.transform());
	}
}
