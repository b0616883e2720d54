/*
 * Registers lifecycle steps from three plain lambdas: an extractor from T to C, a predicate on C,
 * and either a result function or a consumer. Each method bundles the predicate with the result
 * function or consumer through the matching TestAnd* basic factory. It then hands the extractor
 * and that bundle to the builder from getSelf() and returns the builder for chaining. None of
 * these lambdas receive a CycleCache; the other registration interfaces in this package take
 * BiPredicate or BiFunction forms for that.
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

/**
 * Java cannot overload on Function<C, Explode> versus Function<C, Doubt>, because both erase to
 * Function. So the result kind is carried in the method name (FromExplode, FromDoubts and so on)
 * rather than in the parameter types.
 */
interface CycleBuilderTransformFullBaseAPI<T> extends CycleBuilderSelf<T> {
	/**
	 * The unsuffixed addValidator is the Frankenstein form: its result function builds a
	 * Frankenstein from the extracted value, never from the whole T.
	 */
	default <C> CycleBuilder<T> addValidator(Function<T, C> function, Predicate<C> predicate,
			Function<C, Frankenstein> resultFunction) {
		return getSelf().addValidator(function, TestAndFrankenstein.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromExplode(Function<T, C> function, Predicate<C> predicate,
			Function<C, Explode> resultFunction) {
		return getSelf().addValidator(function, TestAndExplode.basic(predicate, resultFunction));
	}

	/**
	 * The list variants let one extracted value produce several explodes, doubts or informs at
	 * once.
	 */
	default <C> CycleBuilder<T> addValidatorFromExplodes(Function<T, C> function, Predicate<C> predicate,
			Function<C, List<Explode>> resultFunction) {
		return getSelf().addValidator(function, TestAndExplodes.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromDoubt(Function<T, C> function, Predicate<C> predicate,
			Function<C, Doubt> resultFunction) {
		return getSelf().addValidator(function, TestAndDoubt.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromDoubts(Function<T, C> function, Predicate<C> predicate,
			Function<C, List<Doubt>> resultFunction) {
		return getSelf().addValidator(function, TestAndDoubts.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromInform(Function<T, C> function, Predicate<C> predicate,
			Function<C, Inform> resultFunction) {
		return getSelf().addValidator(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromInforms(Function<T, C> function, Predicate<C> predicate,
			Function<C, List<Inform>> resultFunction) {
		return getSelf().addValidator(function, TestAndInforms.basic(predicate, resultFunction));
	}

	/**
	 * The consume form takes a Consumer, so the modifier's effect comes from side effects on C
	 * rather than from a returned Inform.
	 */
	default <C> CycleBuilder<T> addModifier(Function<T, C> function, Predicate<C> predicate, Consumer<C> consumer) {
		return getSelf().addModifier(function, TestAndConsume.basic(predicate, consumer));
	}

	default <C> CycleBuilder<T> addModifierFromInform(Function<T, C> function, Predicate<C> predicate,
			Function<C, Inform> resultFunction) {
		return getSelf().addModifier(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addModifierFromInforms(Function<T, C> function, Predicate<C> predicate,
			Function<C, List<Inform>> resultFunction) {
		return getSelf().addModifier(function, TestAndInforms.basic(predicate, resultFunction));
	}

	/**
	 * Persisters mirror the modifier set: a side-effecting consumer, or a function returning one
	 * Inform or a list of them.
	 */
	default <C> CycleBuilder<T> addPersister(Function<T, C> function, Predicate<C> predicate, Consumer<C> consumer) {
		return getSelf().addPersister(function, TestAndConsume.basic(predicate, consumer));
	}

	default <C> CycleBuilder<T> addPersisterFromInform(Function<T, C> function, Predicate<C> predicate,
			Function<C, Inform> resultFunction) {
		return getSelf().addPersister(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addPersisterFromInforms(Function<T, C> function, Predicate<C> predicate,
			Function<C, List<Inform>> resultFunction) {
		return getSelf().addPersister(function, TestAndInforms.basic(predicate, resultFunction));
	}
}
