/*
 * One line of a price breakdown: a description with a percentage and/or an absolute value, a flag
 * marking lines to emphasise, and an optional running total. The constructors chain down to the
 * four- or five-argument forms, which are the only ones that assign fields. The running total is
 * set only by the five-argument constructor or its setter, so it is null otherwise.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class DecomposicaoPreco implements IsSerializable {

	/*
	 * Atributos
	 */

	private String desc;

	private BigDecimal porcentagem;

	private BigDecimal valorAbsoluto;

	/**
	 * False unless a constructor is given true; isHighlight is the only reader.
	 */
	private boolean highlight;

	private BigDecimal valorAbsolutoAcumulado;

	/*
	 * Construtores
	 */

	protected DecomposicaoPreco() {

		// Fills every value with null and highlight with false; the no-argument constructor of
		// DecomposicaoPrecoTaxaCambial also ends here.
		this(null, null, null, false);
	}

	public DecomposicaoPreco(String desc, BigDecimal porcentagem) {

		this(desc, porcentagem, false);
	}

	public DecomposicaoPreco(String desc,
						       BigDecimal porcentagem, boolean highlight) {

		this(desc, null, porcentagem, highlight);
	}

	public DecomposicaoPreco(String desc, BigDecimal porcentagem,
								BigDecimal valorAbsoluto) {
		this(desc, porcentagem, valorAbsoluto, false);
	}

	public DecomposicaoPreco(String desc, BigDecimal porcentagem,
								BigDecimal valorAbsoluto, boolean highlight) {
		this.desc = desc;

		this.porcentagem = porcentagem;

		this.valorAbsoluto = valorAbsoluto;

		this.highlight = highlight;
	}

	public DecomposicaoPreco(String desc, BigDecimal porcentagem,
								BigDecimal valorAbsoluto,
								BigDecimal valorAbsolutoAcumulado,
								boolean highlight) {
		this.desc = desc;

		this.porcentagem = porcentagem;

		this.valorAbsoluto = valorAbsoluto;
		this.highlight = highlight;

		this.valorAbsolutoAcumulado = valorAbsolutoAcumulado;
	}

	/*
	 * Auxiliares
	 */

	public boolean isHighlight() {
		return highlight;
	}

	/*
	 * Gets and Sets
	 */

	public String getDesc() {
		return desc;
	}

	public BigDecimal getPorcentagem() {
		return porcentagem;
	}

	public BigDecimal getValorAbsoluto() {
		return valorAbsoluto;
	}

	public BigDecimal getValorAbsolutoAcumulado() {
		return valorAbsolutoAcumulado;
	}

	public void setValorAbsolutoAcumulado(
			BigDecimal valorAbsolutoAcumulado) {
		this.valorAbsolutoAcumulado = valorAbsolutoAcumulado;
	}
}
