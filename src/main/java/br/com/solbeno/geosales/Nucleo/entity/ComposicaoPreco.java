/*
 * Derives a new price band from an existing one by evaluating a stored formula with Rpn.eval. The
 * same formula runs three times, and each time TipoComposicaoPreco.resolvePreco resolves its
 * symbols against the order item and one base price: the band's minimum, suggested or maximum. The
 * three results form a new FaixaPrecoProduto that keeps the original band's sequence and minimum
 * quantity. An empty formula returns the given band unchanged.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoComposicaoPreco;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Rpn;
import br.com.solbeno.toolbox.IsSerializable;

public class ComposicaoPreco implements IsSerializable {

	private Integer cdComposicaoPreco;
	private String formulaComposicaoPreco;

	public	FaixaPrecoProduto calculaComposicaoPreco(ItemPedido itemPedido) {
		// Uses the item's gross price band (getFaixaPrecoBrutoUsada) as the starting band.
		return calculaComposicaoPreco(itemPedido.getFaixaPrecoBrutoUsada(), itemPedido);
	}
	
	public	FaixaPrecoProduto calculaComposicaoPreco(FaixaPrecoProduto faixaPreco, ItemPedido itemPedido) {
		// isEmpty is called directly, so formulaComposicaoPreco must be set before this method
		// runs.
		if(!formulaComposicaoPreco.isEmpty()) {
			// Only the base price bound in each lambda differs between the three evaluations, so
			// one formula yields three different results.
			BigDecimal precoMinimo = Rpn.eval(formulaComposicaoPreco, s -> {
				return TipoComposicaoPreco.resolvePreco(s, itemPedido, faixaPreco.getVrPrecoMinimo());
			});
			BigDecimal precoSugerido = Rpn.eval(formulaComposicaoPreco, s -> {
				return TipoComposicaoPreco.resolvePreco(s, itemPedido, faixaPreco.getVrPrecoSugerido());
			});
			BigDecimal precoMaximo = Rpn.eval(formulaComposicaoPreco, s -> {
				return TipoComposicaoPreco.resolvePreco(s, itemPedido, faixaPreco.getVrPrecoMaximo());
			});
			
			return new FaixaPrecoProduto(
					faixaPreco.getCdSequencial(),
					faixaPreco.getQtMinFaixa(),
					precoMinimo,
					precoSugerido,
					precoMaximo);
		} else {
			return faixaPreco;
		}
	}
	
	public Integer getCdComposicaoPreco() {
		return cdComposicaoPreco;
	}
	
	public void setCdComposicaoPreco(Integer cdComposicaoPreco) {
		this.cdComposicaoPreco = cdComposicaoPreco;
	}

	public String getFormulaComposicaoPreco() {
		return formulaComposicaoPreco;
	}
	
	public void setFormulaComposicaoPreco(String formulaComposicaoPreco) {
		this.formulaComposicaoPreco = formulaComposicaoPreco;
	}
}
