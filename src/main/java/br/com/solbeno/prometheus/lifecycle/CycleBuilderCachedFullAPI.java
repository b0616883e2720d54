/*
 * Offers the same validator, modifier and persister registrations as the cache-free builder API,
 * except that both the when test and the then action also receive a CycleCache alongside the
 * entity. Each method wraps the BiPredicate and the BiFunction or BiConsumer with the matching
 * TestAnd type's basic factory. It forwards that wrapper to the builder from getSelf and returns
 * the call's result for chaining. Which CycleCache instance gets passed, and when, is decided by
 * whatever later evaluates the wrapped rules, not here.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndConsume;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndDoubt;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndDoubts;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplode;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplodes;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndFrankenstein;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndInform;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndInforms;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

interface CycleBuilderCachedFullAPI<T> extends CycleBuilderSelf<T> {

	/**
	 * Use this form when both the decision and the produced Frankenstein depend on cached data.
	 * When only one side needs the cache, the mixed-arity cached interfaces cover that case
	 * instead.
	 */
	default CycleBuilder<T> addValidator(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, Frankenstein> then) {
		return this.getSelf().addValidator(TestAndFrankenstein.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromExplode(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, Explode> then) {
		return this.getSelf().addValidator(TestAndExplode.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromExplodes(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, List<Explode>> then) {
		return this.getSelf().addValidator(TestAndExplodes.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromDoubt(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, Doubt> then) {
		return this.getSelf().addValidator(TestAndDoubt.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromDoubts(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, List<Doubt>> then) {
		return this.getSelf().addValidator(TestAndDoubts.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromInform(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, Inform> then) {
		return this.getSelf().addValidator(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromInforms(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, List<Inform>> then) {
		return this.getSelf().addValidator(TestAndInforms.basic(when, then));
	}

	/**
	 * Modifier and persister then-actions here are BiConsumers, so they receive the CycleCache as
	 * well as the entity. Only Consumer and Inform-producing forms are offered for these two
	 * stages.
	 */
	default CycleBuilder<T> addModifier(BiPredicate<T, CycleCache> when, BiConsumer<T, CycleCache> then) {
		return this.getSelf().addModifier(TestAndConsume.basic(when, then));
	}

	default CycleBuilder<T> addModifierFromInform(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, Inform> then) {
		return this.getSelf().addModifier(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addModifierFromInforms(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, List<Inform>> then) {
		return this.getSelf().addModifier(TestAndInforms.basic(when, then));
	}

	/**
	 * Persister variants follow the same three shapes as the modifier ones, but they are routed to
	 * addPersister instead of addModifier.
	 */
	default CycleBuilder<T> addPersister(BiPredicate<T, CycleCache> when, BiConsumer<T, CycleCache> then) {
		return this.getSelf().addPersister(TestAndConsume.basic(when, then));
	}

	default CycleBuilder<T> addPersisterFromInform(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, Inform> then) {
		return this.getSelf().addPersister(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addPersisterFromInforms(BiPredicate<T, CycleCache> when, BiFunction<T, CycleCache, List<Inform>> then) {
		return this.getSelf().addPersister(TestAndInforms.basic(when, then));
	}

}
