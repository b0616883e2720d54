/*
 * Evaluates formulas written in reverse Polish notation, with tokens split on single spaces. A
 * token is an operator, a number, or a variable name whose value comes from a lookup function. The
 * stack is an ArrayList: numbers and variables push, and each operator pops two values and pushes
 * one. Both valido overloads check the stack balance without computing anything. myBindingValues
 * lists the variable names, and poly uses it to turn a formula with at most one variable into a
 * function.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.UnaryOperator;

public class Rpn {
	
	private Rpn() {
		// nada a ser construído nessa classe
	}
	
	/**
	 * Returns null for any token that is not one of the four operators; every caller uses this
	 * null to tell operators from operands. Division goes through BigDecimalUtils.divide.
	 */
	private static BiFunction<BigDecimal, BigDecimal, BigDecimal> getOperator(String operador) {
		switch (operador){
			case "-":
				return (operando1, operando2) -> operando1.subtract(operando2);
			case "+":
				return (operando1, operando2) -> operando1.add(operando2);
			case "*":
				return (operando1, operando2) -> operando1.multiply(operando2);
			case "/":
				return (operando1, operando2) -> BigDecimalUtils.divide(operando1,operando2);
			default:
				return null;
		}
	}
	
	/**
	 * Matched only after the operator test, so "-" alone is read as subtraction, while "-3" is a
	 * number.
	 */
	public static final String NUMBER_PATTERN = "-?[0-9]*(\\.[0-9]*)?";

	/**
	 * With no variables the formula is evaluated once, here, and the argument is ignored. With one
	 * variable, every occurrence of it receives the argument whatever its name, so "x 2 *" gives v
	 * → 2v. With more variables it throws.
	 */
	public static UnaryOperator<BigDecimal> poly(String polyRpn) {
		final Set<String> myBindingValues = myBindingValues(polyRpn);
		if (myBindingValues.size() == 0) {
			BigDecimal answer = eval(polyRpn, k -> null);  
			return v -> answer;
		}
		if (myBindingValues.size() == 1) {
			return (BigDecimal v) -> eval(polyRpn, k -> v);
		}
		throw new RuntimeException("fórmula incompatível com função de uma variável");
	}


	// polyRpn ex: x 345.3212 -
	public static BigDecimal eval(String polyRpn, Function<String, BigDecimal> bindingValues) {
		final ArrayList<BigDecimal> pilha = new ArrayList<>();
		// Repeated spaces leave empty tokens, and these are skipped.
		String[] tokens = polyRpn.split(" ");
		for (String token : tokens) {
			if (token.isEmpty()) continue;
			BiFunction<BigDecimal, BigDecimal, BigDecimal> op = getOperator(token);
			if (op != null) {
				// token é um operador: aplica sobre os dois operandos do topo da pilha
				BigDecimal operando2 = pilha.remove(pilha.size()-1);
				BigDecimal operando1 = pilha.remove(pilha.size()-1);
				pilha.add(op.apply(operando1, operando2));
			}
			else if (token.matches(NUMBER_PATTERN)) { // regex para checar se o token é um número
				pilha.add(new BigDecimal(token));
			}
			else {
				// A token that is neither operator nor number is looked up, and a null value
				// throws NullPointerException.
				BigDecimal value = bindingValues.apply(token);
				if (value == null) { 
					throw new NullPointerException("não pode ser nulo");
				}
				// parâmetro é resolvido aqui, e valor colocado no topo da pilha
				pilha.add(value);
			}
		}
		// Exactly one value must remain. "1 2" leaves two and an empty formula leaves none, and
		// both throw.
		if (pilha.size() != 1) {
			throw new RuntimeException("não deveria ser mais de 1");
		}
		return pilha.get(0);
	}

	/**
	 * Counts only the stack depth. Non-operator tokens are not checked against the number pattern
	 * or any bindings, so "x y +" counts as valid.
	 */
	public static boolean valido(String polyRpn) {
	    String[] tokens = polyRpn.split(" ");
	    int tamPilha = 0;
		for (String token : tokens) {
			if (token.isEmpty()) continue;
			BiFunction<BigDecimal, BigDecimal, BigDecimal> op = getOperator(token);
			if (op != null) {
				// operador consome dois operandos e empilha um resultado
				if (tamPilha < 2) {
					return false;
				}
				tamPilha -= 1;
			}
			else {
			    tamPilha += 1;
			}
		}
		if (tamPilha == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Like the single-argument check, but it also fails when a non-number token has no value, and
	 * it prints the reason for each failure to standard error.
	 */
	public static boolean valido(String polyRpn, Function<String, BigDecimal> bindingValues) {
		String[] tokens = polyRpn.split(" ");
		int tamPilha = 0;
		for (String token : tokens) {
			if (token.isEmpty()) continue;
			BiFunction<BigDecimal, BigDecimal, BigDecimal> op = getOperator(token);
			if (op != null) {
				// operador consome dois operandos e empilha um resultado
				if (tamPilha < 2) {
					System.err.println("mais operador do que operando...");
					return false;
				}
				tamPilha -= 1;
			}
			else {
				if (!token.matches(NUMBER_PATTERN) && bindingValues.apply(token) == null) {
					System.err.println("faltando bindingValue para " + token );
					return false;
				}
				tamPilha += 1;
			}
		}
		if (tamPilha == 1) {
			return true;
		} else {
			System.err.println("tamanho da pilha deveria ser 1, mas foi " + tamPilha);
			return false;
		}
	}

	/**
	 * Names go into a set, so "x x *" gives only {x}.
	 */
	public static Set<String> myBindingValues(String polyRpn) {
		HashSet<String> answer = new HashSet<String>();
		String[] tokens = polyRpn.split(" ");
		for (String token : tokens) {
			if (token.isEmpty()) continue;
			BiFunction<BigDecimal, BigDecimal, BigDecimal> op = getOperator(token);
			if (op != null) {
				// operadores não são variáveis
				continue;
			}
			if (token.matches(NUMBER_PATTERN)) {
				continue;
			}
			answer.add(token);
		}
		return answer;
	}

}
