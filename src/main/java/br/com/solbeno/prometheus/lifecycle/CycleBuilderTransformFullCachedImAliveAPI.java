/*
 * Mixed cache-aware registrations in which only the predicate takes a CycleCache. It is a
 * BiPredicate over the extracted C and the cache, while the result function or consumer is a plain
 * one-argument lambda. Each method combines predicate and result through the matching TestAnd*
 * basic factory, passes the extractor and the combined test to the builder from getSelf(), and
 * returns the builder for chaining. This suits checks whose decision depends on cached data but
 * whose result can be built from the value alone.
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

/**
 * The basic factories are called here with a BiPredicate and a one-argument Function or Consumer.
 * The From* suffixes are needed because result functions that differ only in result type share an
 * erasure.
 */
interface CycleBuilderTransformFullCachedImAliveAPI<T> extends CycleBuilderSelf<T> {
	/**
	 * Frankenstein form: the cache is available only in the predicate.
	 */
	default <C> CycleBuilder<T> addValidator(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, Frankenstein> resultFunction) {
		return getSelf().addValidator(function, TestAndFrankenstein.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromExplode(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, Explode> resultFunction) {
		return getSelf().addValidator(function, TestAndExplode.basic(predicate, resultFunction));
	}

	/**
	 * List result, so one extracted value may yield several explodes; the doubt and inform pairs
	 * below follow the same pattern.
	 */
	default <C> CycleBuilder<T> addValidatorFromExplodes(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, List<Explode>> resultFunction) {
		return getSelf().addValidator(function, TestAndExplodes.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromDoubt(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, Doubt> resultFunction) {
		return getSelf().addValidator(function, TestAndDoubt.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromDoubts(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, List<Doubt>> resultFunction) {
		return getSelf().addValidator(function, TestAndDoubts.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromInform(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, Inform> resultFunction) {
		return getSelf().addValidator(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromInforms(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, List<Inform>> resultFunction) {
		return getSelf().addValidator(function, TestAndInforms.basic(predicate, resultFunction));
	}

	/**
	 * Modifier by side effect on C through a plain Consumer, which receives no cache.
	 */
	default <C> CycleBuilder<T> addModifier(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Consumer<C> consumer) {
		return getSelf().addModifier(function, TestAndConsume.basic(predicate, consumer));
	}

	/**
	 * Inform-returning modifier: the predicate can use the cache, but the result function cannot.
	 */
	default <C> CycleBuilder<T> addModifierFromInform(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, Inform> resultFunction) {
		return getSelf().addModifier(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addModifierFromInforms(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, List<Inform>> resultFunction) {
		return getSelf().addModifier(function, TestAndInforms.basic(predicate, resultFunction));
	}

	/**
	 * Persisters take the same shapes as the modifiers: a consumer, or a function giving one
	 * Inform or a list of them.
	 */
	default <C> CycleBuilder<T> addPersister(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Consumer<C> consumer) {
		return getSelf().addPersister(function, TestAndConsume.basic(predicate, consumer));
	}

	default <C> CycleBuilder<T> addPersisterFromInform(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, Inform> resultFunction) {
		return getSelf().addPersister(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addPersisterFromInforms(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			Function<C, List<Inform>> resultFunction) {
		return getSelf().addPersister(function, TestAndInforms.basic(predicate, resultFunction));
	}
}
