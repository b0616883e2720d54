/*
 * Lets callers register validator, modifier and persister rules on a CycleBuilder using a plain
 * Predicate paired with a Function or Consumer that sees only the entity, with no cycle cache
 * involved. Each default method wraps the pair with the matching TestAnd type's basic factory. It
 * passes the wrapper to the builder returned by getSelf and returns that call's result, so
 * registrations can be chained. The when predicate and then action are handed over together, and
 * this interface adds no checks of its own.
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
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

interface CycleBuilderBaseAPI<T> extends CycleBuilderSelf<T> {
	
	/**
	 * Frankenstein is the result type here. The validator forms below differ only in whether then
	 * yields one value or a list of Explode, Doubt or Inform values.
	 */
	default CycleBuilder<T> addValidator(Predicate<T> when, Function<T, Frankenstein> then) {
		return this.getSelf().addValidator(TestAndFrankenstein.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromExplode(Predicate<T> when, Function<T, Explode> then) {
		return this.getSelf().addValidator(TestAndExplode.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromExplodes(Predicate<T> when, Function<T, List<Explode>> then) {
		return this.getSelf().addValidator(TestAndExplodes.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromDoubt(Predicate<T> when, Function<T, Doubt> then) {
		return this.getSelf().addValidator(TestAndDoubt.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromDoubts(Predicate<T> when, Function<T, List<Doubt>> then) {
		return this.getSelf().addValidator(TestAndDoubts.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromInform(Predicate<T> when, Function<T, Inform> then) {
		return this.getSelf().addValidator(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addValidatorFromInforms(Predicate<T> when, Function<T, List<Inform>> then) {
		return this.getSelf().addValidator(TestAndInforms.basic(when, then));
	}

	/**
	 * Modifiers and persisters accept only a Consumer or an Inform-producing Function, since this
	 * interface offers no Explode, Doubt or Frankenstein form for those stages.
	 */
	default CycleBuilder<T> addModifier(Predicate<T> when, Consumer<T> then) {
		return this.getSelf().addModifier(TestAndConsume.basic(when, then));
	}

	default CycleBuilder<T> addModifierFromInform(Predicate<T> when, Function<T, Inform> then) {
		return this.getSelf().addModifier(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addModifierFromInforms(Predicate<T> when, Function<T, List<Inform>> then) {
		return this.getSelf().addModifier(TestAndInforms.basic(when, then));
	}

	/**
	 * Persister registration repeats the three modifier shapes above, except that the wrapper goes
	 * to the builder's addPersister.
	 */
	default CycleBuilder<T> addPersister(Predicate<T> when, Consumer<T> then) {
		return this.getSelf().addPersister(TestAndConsume.basic(when, then));
	}

	default CycleBuilder<T> addPersisterFromInform(Predicate<T> when, Function<T, Inform> then) {
		return this.getSelf().addPersister(TestAndInform.basic(when, then));
	}

	default CycleBuilder<T> addPersisterFromInforms(Predicate<T> when, Function<T, List<Inform>> then) {
		return this.getSelf().addPersister(TestAndInforms.basic(when, then));
	}

}
