/*
 * Adds already built TestAnd wrappers straight into one of the builder's three collections:
 * validators, modifiers or persisters. Each overload then returns the builder from getSelf for
 * chaining. Overloads are chosen by the wrapper's static type, so the wrapper kind decides which
 * stages it can join.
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

interface CycleBuilderFunctionAPI<T> extends CycleBuilderSelf<T> {

	/**
	 * getSelf is called twice, once to reach validators and once for the return value. Both calls
	 * must yield the same builder, otherwise the rule would be added to one instance and a
	 * different one returned.
	 */
	default CycleBuilder<T> addValidator(TestAndFrankenstein<T> frankenstein) {
		this.getSelf().validators().add(frankenstein);
		return this.getSelf();
	}

	default CycleBuilder<T> addValidator(TestAndExplode<T> explode) {
		this.getSelf().validators().add(explode);
		return this.getSelf();
	}

	default CycleBuilder<T> addValidator(TestAndExplodes<T> explodes) {
		this.getSelf().validators().add(explodes);
		return this.getSelf();
	}

	default CycleBuilder<T> addValidator(TestAndDoubt<T> doubt) {
		this.getSelf().validators().add(doubt);
		return this.getSelf();
	}

	default CycleBuilder<T> addValidator(TestAndDoubts<T> doubts) {
		this.getSelf().validators().add(doubts);
		return this.getSelf();
	}

	default CycleBuilder<T> addValidator(TestAndInform<T> inform) {
		this.getSelf().validators().add(inform);
		return this.getSelf();
	}

	default CycleBuilder<T> addValidator(TestAndInforms<T> informs) {
		this.getSelf().validators().add(informs);
		return this.getSelf();
	}

	/**
	 * Modifiers accept only Consume, Inform and Informs wrappers. This interface has no modifier
	 * overload for Explode, Doubt or Frankenstein wrappers.
	 */
	default CycleBuilder<T> addModifier(TestAndConsume<T> consume) {
		this.getSelf().modifiers().add(consume);
		return this.getSelf();
	}

	default CycleBuilder<T> addModifier(TestAndInform<T> inform) {
		this.getSelf().modifiers().add(inform);
		return this.getSelf();
	}

	default CycleBuilder<T> addModifier(TestAndInforms<T> informs) {
		this.getSelf().modifiers().add(informs);
		return this.getSelf();
	}

	/**
	 * Persisters take the same three wrapper kinds as modifiers but land in the persisters
	 * collection instead.
	 */
	default CycleBuilder<T> addPersister(TestAndConsume<T> consume) {
		this.getSelf().persisters().add(consume);
		return this.getSelf();
	}

	default CycleBuilder<T> addPersister(TestAndInform<T> inform) {
		this.getSelf().persisters().add(inform);
		return this.getSelf();
	}

	default CycleBuilder<T> addPersister(TestAndInforms<T> informs) {
		this.getSelf().persisters().add(informs);
		return this.getSelf();
	}

}
