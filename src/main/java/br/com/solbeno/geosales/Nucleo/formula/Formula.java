/*
 * Wraps an RPN formula string and evaluates it for a quantity, resolving named values through a
 * resolver supplied per quantity. Results are cached per quantity only when the formula names none
 * of FMN, FS or FMX. A formula that names one of them is evaluated anew on every call.
 */
package br.com.solbeno.geosales.Nucleo.formula;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Rpn;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntFunction;

public class Formula implements IsSerializable {
	
	private static final Set<String> VARIAVEIS = CollectionUtils.toImmutableSet(new HashSet<>(FaixaFormula.FAIXAS));
	
	private transient IntFunction<Function<String, BigDecimal>> caixaPreta = i -> null;
	/**
	 * Filled only for cacheable formulas, and setCaixaPreta leaves existing entries in place.
	 */
	transient Map<Integer, BigDecimal> mapa = new HashMap<>();
	final String formula;

	public Formula(String sFormula) {
		this.formula = sFormula;
	}

	public BigDecimal evalFormula(int quantidade) {
		if(!isCacheable())
			return runEval(quantidade);
		else
		return mapa.computeIfAbsent(quantidade, this::runEval);
	}

	public IntFunction<Function<String, BigDecimal>> getCaixaPreta() {
		return caixaPreta;
	}

	public void setCaixaPreta(IntFunction<Function<String, BigDecimal>> caixaPreta) {
		this.caixaPreta = caixaPreta;
	}

	public String getFormula() {
		return formula;
	}
	
	/**
	 * True when none of the names Rpn.myBindingValues finds in the formula is FMN, FS or FMX. It
	 * is recomputed on every evalFormula call.
	 */
	public boolean isCacheable() {
		return new Stream<>(Rpn.myBindingValues(formula)).noneMatch(VARIAVEIS::contains);
	}
	
	/**
	 * Evaluates the RPN string with the resolver for this quantity, so a band name resolves to the
	 * sibling formula's value at qt.
	 */
	private BigDecimal runEval(int qt){
		return Rpn.eval(formula, caixaPreta.apply(qt));
	}

	@Override
	public String toString() {
		return "Formula: "+formula;
	}
}
