/*
 * Registers validator, modifier and persister rules whose when test sees only the entity while the
 * then action also gets a CycleCache. Every method builds its wrapper through the matching TestAnd
 * type's basic factory from a Predicate and a BiFunction or BiConsumer. It forwards the wrapper to
 * the builder from getSelf and returns that builder's result so calls chain. This split fits rules
 * whose trigger is a plain check on the entity but whose outcome needs cached data.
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
import java.util.function.Predicate;

interface CycleBuilderCachedFunctionAPI<T> extends CycleBuilderSelf<T> {

	/**
	 * The predicate takes one argument but the Frankenstein producer takes two. If only the test
	 * needs the cache, use the ImAlive variant, and if both sides need it, use the full cached
	 * variant.
	 */
	default CycleBuilder<T> addValidator(Predicate<T> when, BiFunction<T, CycleCache, Frankenstein> then) {
		return this.getSelf().addValidator(TestAndFrankenstein.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromExplode(Predicate<T> when, BiFunction<T, CycleCache, Explode> then) {
		return this.getSelf().addValidator(TestAndExplode.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromExplodes(Predicate<T> when, BiFunction<T, CycleCache, List<Explode>> then) {
		return this.getSelf().addValidator(TestAndExplodes.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromDoubt(Predicate<T> when, BiFunction<T, CycleCache, Doubt> then) {
		return this.getSelf().addValidator(TestAndDoubt.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromDoubts(Predicate<T> when, BiFunction<T, CycleCache, List<Doubt>> then) {
		return this.getSelf().addValidator(TestAndDoubts.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromInform(Predicate<T> when, BiFunction<T, CycleCache, Inform> then) {
		return this.getSelf().addValidator(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromInforms(Predicate<T> when, BiFunction<T, CycleCache, List<Inform>> then) {
		return this.getSelf().addValidator(TestAndInforms.basic(when, then));
	}

	/**
	 * The BiConsumer is registered as a modifier with the CycleCache passed beside the entity. For
	 * a cache-free action guarded by a cache-aware test, the ImAlive variant's addModifier applies
	 * instead.
	 */
	default CycleBuilder<T> addModifier(Predicate<T> when, BiConsumer<T, CycleCache> then) {
		return this.getSelf().addModifier(TestAndConsume.basic(when, then));
	}

	default CycleBuilder<T> addModifierFromInform(Predicate<T> when, BiFunction<T, CycleCache, Inform> then) {
		return this.getSelf().addModifier(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addModifierFromInforms(Predicate<T> when, BiFunction<T, CycleCache, List<Inform>> then) {
		return this.getSelf().addModifier(TestAndInforms.basic(when, then));
	}

	/**
	 * Persister forms repeat the modifier shapes, handed to addPersister rather than addModifier.
	 */
	default CycleBuilder<T> addPersister(Predicate<T> when, BiConsumer<T, CycleCache> then) {
		return this.getSelf().addPersister(TestAndConsume.basic(when, then));
	}

	default CycleBuilder<T> addPersisterFromInform(Predicate<T> when, BiFunction<T, CycleCache, Inform> then) {
		return this.getSelf().addPersister(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addPersisterFromInforms(Predicate<T> when, BiFunction<T, CycleCache, List<Inform>> then) {
		return this.getSelf().addPersister(TestAndInforms.basic(when, then));
	}

}
