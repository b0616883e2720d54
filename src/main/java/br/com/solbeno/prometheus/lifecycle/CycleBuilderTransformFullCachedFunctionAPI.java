/*
 * Mixed cache-aware registrations in which only the result function or consumer takes a
 * CycleCache; the predicate stays a plain Predicate on the extracted C. Every method wraps
 * predicate and result with the matching TestAnd* basic factory, then hands the extractor and the
 * wrapped test to the builder from getSelf() and returns that builder. This shape fits checks
 * whose pass-or-fail decision needs only the value but whose result needs cached data.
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
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Parameters are a Function, a Predicate, and then a BiFunction or BiConsumer, so the basic
 * factories are called with a one-argument test and a two-argument result. The From* suffixes are
 * needed because BiFunctions that differ only in result type share one erasure.
 */
interface CycleBuilderTransformFullCachedFunctionAPI<T> extends CycleBuilderSelf<T> {
	/**
	 * Frankenstein form: the predicate sees only C, while the result function sees C and the
	 * cache.
	 */
	default <C> CycleBuilder<T> addValidator(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, Frankenstein> resultFunction) {
		return getSelf().addValidator(function, TestAndFrankenstein.basic(predicate, resultFunction));
	}

	/**
	 * Single Explode result; the doubt and inform methods below repeat the same single-versus-list
	 * pairing.
	 */
	default <C> CycleBuilder<T> addValidatorFromExplode(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, Explode> resultFunction) {
		return getSelf().addValidator(function, TestAndExplode.basic(predicate, resultFunction));
	}

	/**
	 * List result, so one extracted value may produce several explodes.
	 */
	default <C> CycleBuilder<T> addValidatorFromExplodes(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, List<Explode>> resultFunction) {
		return getSelf().addValidator(function, TestAndExplodes.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromDoubt(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, Doubt> resultFunction) {
		return getSelf().addValidator(function, TestAndDoubt.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromDoubts(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, List<Doubt>> resultFunction) {
		return getSelf().addValidator(function, TestAndDoubts.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromInform(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, Inform> resultFunction) {
		return getSelf().addValidator(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromInforms(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, List<Inform>> resultFunction) {
		return getSelf().addValidator(function, TestAndInforms.basic(predicate, resultFunction));
	}

	/**
	 * Modifier by side effect: the BiConsumer gets C and the cache and returns nothing.
	 */
	default <C> CycleBuilder<T> addModifier(Function<T, C> function, Predicate<C> predicate,
			BiConsumer<C, CycleCache> consumer) {
		return getSelf().addModifier(function, TestAndConsume.basic(predicate, consumer));
	}

	/**
	 * Inform-returning modifier: one Inform here, and a list in the next method.
	 */
	default <C> CycleBuilder<T> addModifierFromInform(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, Inform> resultFunction) {
		return getSelf().addModifier(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addModifierFromInforms(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, List<Inform>> resultFunction) {
		return getSelf().addModifier(function, TestAndInforms.basic(predicate, resultFunction));
	}

	/**
	 * Persisters take the same three shapes as the modifiers above.
	 */
	default <C> CycleBuilder<T> addPersister(Function<T, C> function, Predicate<C> predicate,
			BiConsumer<C, CycleCache> consumer) {
		return getSelf().addPersister(function, TestAndConsume.basic(predicate, consumer));
	}

	default <C> CycleBuilder<T> addPersisterFromInform(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, Inform> resultFunction) {
		return getSelf().addPersister(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addPersisterFromInforms(Function<T, C> function, Predicate<C> predicate,
			BiFunction<C, CycleCache, List<Inform>> resultFunction) {
		return getSelf().addPersister(function, TestAndInforms.basic(predicate, resultFunction));
	}
}
