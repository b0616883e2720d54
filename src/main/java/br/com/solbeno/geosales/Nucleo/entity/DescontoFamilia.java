/*
 * Discount for a product family that presents itself as a keyed, labelled choice, taking both key
 * and label from its FamiliaProduto.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoFamilia extends Desconto implements IsSerializable, HasKey<Integer>, HasLabel {
	
	/*
	 * Atributos
	 */
	
	private FamiliaProduto familiaProduto;

	/*
	 * Gets and Sets
	 */	
	
	public FamiliaProduto getFamiliaProduto() {
		return familiaProduto;
	}

	public void setFamiliaProduto(FamiliaProduto familiaProduto) {
		this.familiaProduto = familiaProduto;
	}

	@Override
	public String getLabel() {
		// Here and in getKey familiaProduto must be set; a family labelled A with vrDesconto 5
		// gives "A - 5%", and an unset amount prints as "null%".
		return familiaProduto.getLabel()
				+ " - "
				+ vrDesconto + "%";
	}

	@Override
	public Integer getKey() {
		return familiaProduto.getKey();
	}

}
