/*
 * Cache-aware counterpart of the extractor, predicate and result registrations. Both the predicate
 * and the result function or consumer take a CycleCache alongside the extracted C value. Each
 * method wraps that pair with the matching TestAnd* basic factory, passes the extractor and the
 * wrapped test to the builder from getSelf(), and returns the builder for chaining. The extractor
 * itself stays a one-argument Function and gets no cache.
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
import java.util.function.Function;

/**
 * These overloads take BiPredicate plus BiFunction or BiConsumer. Where they and the
 * single-argument versions are both visible, an implicitly typed two-parameter lambda can only
 * match these, and a one-parameter lambda can only match the others, because lambda arity must fit
 * the functional interface.
 */
interface CycleBuilderTransformFullCachedFullAPI<T> extends CycleBuilderSelf<T> {
	/**
	 * Frankenstein form: the result function gets both the extracted value and the cache, so it
	 * can call getCache while building its Frankenstein.
	 */
	default <C> CycleBuilder<T> addValidator(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, Frankenstein> resultFunction) {
		return getSelf().addValidator(function, TestAndFrankenstein.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromExplode(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, Explode> resultFunction) {
		return getSelf().addValidator(function, TestAndExplode.basic(predicate, resultFunction));
	}

	/**
	 * Same as above, except the result function returns a list, so one value can yield several
	 * explodes. The doubt and inform methods below follow the same single-versus-list split.
	 */
	default <C> CycleBuilder<T> addValidatorFromExplodes(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, List<Explode>> resultFunction) {
		return getSelf().addValidator(function, TestAndExplodes.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromDoubt(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, Doubt> resultFunction) {
		return getSelf().addValidator(function, TestAndDoubt.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromDoubts(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, List<Doubt>> resultFunction) {
		return getSelf().addValidator(function, TestAndDoubts.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromInform(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, Inform> resultFunction) {
		return getSelf().addValidator(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addValidatorFromInforms(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, List<Inform>> resultFunction) {
		return getSelf().addValidator(function, TestAndInforms.basic(predicate, resultFunction));
	}

	/**
	 * The BiConsumer receives the extracted value and the cache and returns nothing, so any change
	 * the modifier makes happens through side effects.
	 */
	default <C> CycleBuilder<T> addModifier(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiConsumer<C, CycleCache> consumer) {
		return getSelf().addModifier(function, TestAndConsume.basic(predicate, consumer));
	}

	default <C> CycleBuilder<T> addModifierFromInform(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, Inform> resultFunction) {
		return getSelf().addModifier(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addModifierFromInforms(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, List<Inform>> resultFunction) {
		return getSelf().addModifier(function, TestAndInforms.basic(predicate, resultFunction));
	}

	/**
	 * Persister registration mirrors the modifier one, with a cache-aware consumer or inform
	 * function.
	 */
	default <C> CycleBuilder<T> addPersister(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiConsumer<C, CycleCache> consumer) {
		return getSelf().addPersister(function, TestAndConsume.basic(predicate, consumer));
	}

	default <C> CycleBuilder<T> addPersisterFromInform(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, Inform> resultFunction) {
		return getSelf().addPersister(function, TestAndInform.basic(predicate, resultFunction));
	}

	default <C> CycleBuilder<T> addPersisterFromInforms(Function<T, C> function, BiPredicate<C, CycleCache> predicate,
			BiFunction<C, CycleCache, List<Inform>> resultFunction) {
		return getSelf().addPersister(function, TestAndInforms.basic(predicate, resultFunction));
	}
}
