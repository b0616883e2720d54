/*
 * Registers validator, modifier and persister rules whose when test receives the entity and a
 * CycleCache while the then action sees only the entity. Each method wraps the BiPredicate and the
 * Function or Consumer with the matching TestAnd type's basic factory. It passes the wrapper to
 * the builder from getSelf and returns that result so calls can be chained. This is the mirror of
 * the cached-function interface, which gives the cache to the action instead of the test.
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
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;

interface CycleBuilderCachedImAliveAPI<T> extends CycleBuilderSelf<T> {

	/**
	 * Here only the decision consults the cache and the Frankenstein is built from the entity
	 * alone. A then lambda written for this form therefore cannot reach cached values through its
	 * parameters.
	 */
	default CycleBuilder<T> addValidator(BiPredicate<T, CycleCache> when, Function<T, Frankenstein> then) {
		return this.getSelf().addValidator(TestAndFrankenstein.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromExplode(BiPredicate<T, CycleCache> when, Function<T, Explode> then) {
		return this.getSelf().addValidator(TestAndExplode.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromExplodes(BiPredicate<T, CycleCache> when, Function<T, List<Explode>> then) {
		return this.getSelf().addValidator(TestAndExplodes.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromDoubt(BiPredicate<T, CycleCache> when, Function<T, Doubt> then) {
		return this.getSelf().addValidator(TestAndDoubt.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromDoubts(BiPredicate<T, CycleCache> when, Function<T, List<Doubt>> then) {
		return this.getSelf().addValidator(TestAndDoubts.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromInform(BiPredicate<T, CycleCache> when, Function<T, Inform> then) {
		return this.getSelf().addValidator(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromInforms(BiPredicate<T, CycleCache> when, Function<T, List<Inform>> then) {
		return this.getSelf().addValidator(TestAndInforms.basic(when, then));
	}

	/**
	 * The modification Consumer receives only the entity, while the test guarding it may depend on
	 * the CycleCache. Inform and Informs producers are the other two modifier shapes offered here.
	 */
	default CycleBuilder<T> addModifier(BiPredicate<T, CycleCache> when, Consumer<T> then) {
		return this.getSelf().addModifier(TestAndConsume.basic(when, then));
	}

	default CycleBuilder<T> addModifierFromInform(BiPredicate<T, CycleCache> when, Function<T, Inform> then) {
		return this.getSelf().addModifier(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addModifierFromInforms(BiPredicate<T, CycleCache> when, Function<T, List<Inform>> then) {
		return this.getSelf().addModifier(TestAndInforms.basic(when, then));
	}

	/**
	 * Persisters take the same three shapes as modifiers, Consumer, Inform and Informs, and are
	 * forwarded to addPersister with the same cache-aware test.
	 */
	default CycleBuilder<T> addPersister(BiPredicate<T, CycleCache> when, Consumer<T> then) {
		return this.getSelf().addPersister(TestAndConsume.basic(when, then));
	}

	default CycleBuilder<T> addPersisterFromInform(BiPredicate<T, CycleCache> when, Function<T, Inform> then) {
		return this.getSelf().addPersister(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addPersisterFromInforms(BiPredicate<T, CycleCache> when, Function<T, List<Inform>> then) {
		return this.getSelf().addPersister(TestAndInforms.basic(when, then));
	}

}
