package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * Campo de preço da faixa de preço
 */
public enum FaixaPrecoSlot implements IsSerializable{
	/**
	 * The declaration order starts with MAX, so values() and ordinal() do not follow the MIN, SUG,
	 * MAX order used below.
	 */
	MAX, MIN,SUG;
	/**
	 * Ordered from lowest to highest: MIN, SUG, MAX.
	 */
	public static final FaixaPrecoSlot[] TODOS_SLOTS=new FaixaPrecoSlot[]{MIN,SUG,MAX};
	public static final FaixaPrecoSlot[] APENAS_MIN=new FaixaPrecoSlot[]{MIN};
}
