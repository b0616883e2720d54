package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

/**
 * Permite armazenar resultado do n-plio do item pedido
 */
public class ItemPedidoResumoDTO implements IsSerializable {
	/**
	 * itemPedidoDTO must be set before getVrMarkup is called, because both markup formulas read
	 * from it.
	 */
	private ItemPedidoDTO itemPedidoDTO;
	private BigDecimal rentabilidadeUltPed;
	private BigDecimal qtdeItemUltPed;
	private BigDecimal vrItemUltPed;
	private BigDecimal vrSugerido;
	private BigDecimal vrMinimo;
	private String ultPedido;

	/**
	 * Retorna o itemPedido da iteracao atual
	 * @return
	 */
	public ItemPedidoDTO getItemPedidoDTO() {
		return itemPedidoDTO;
	}

	/**
	 * Seta o itemPedido da iteracao atual
	 * @param itemPedidoDTO
	 */
	public void setItemPedidoDTO(ItemPedidoDTO itemPedidoDTO) {
		this.itemPedidoDTO = itemPedidoDTO;
	}

	/**
	 * Retorna o Markup do ItemPedido
	 * 
	 * @return
	 */
	public BigDecimal getVrMarkup() {
		// When there is no alternative markup, the formula is (vrItem - sellin) / sellin * 100.
		// For example, an item at 12 with a sellin of 10 gives 0.2 and then 20. The formula is
		// only applied through Toolbox.getIfNotNull on vrSellin.
		return itemPedidoDTO.isUtilizaMarkupAlternativo() ? getVrMarkupAlternativo()
				: Toolbox.getIfNotNull(itemPedidoDTO.getVrSellin(), i -> itemPedidoDTO.getVrItem().subtract(i).divide(i, 2).movePointRight(2));
	}

	/**
	 * Calcula o markup alternativo, a partir do custo do item
	 * 
	 * @return BigDecimal
	 */
	private BigDecimal getVrMarkupAlternativo() {
		// A cost equal to zero within the precision is replaced by 1 so that the division cannot
		// fail. In that case the result becomes vrItem * 100 - 100.
		BigDecimal sellin = BigDecimalUtils.equalsZeroWithPrecision(itemPedidoDTO.getVrCusto()) ? BigDecimal.ONE : itemPedidoDTO.getVrCusto();
		// The formula is (vrItem / cost - 1) * 100. For example, an item at 15 with a cost of 10
		// gives 1.5 - 1 = 0.5, and then 50.
		return itemPedidoDTO.getVrItem().divide(sellin, 2).subtract(BigDecimal.ONE).movePointRight(2); // multiplica por 100;
	}

	/**
	 * @return the rentabilidadeUltPed
	 */
	public BigDecimal getRentabilidadeUltPed() {
		return rentabilidadeUltPed;
	}

	/**
	 * @param rentabilidadeUltPed
	 *            the rentabilidadeUltPed to set
	 */
	public void setRentabilidadeUltPed(BigDecimal rentabilidadeUltPed) {
		this.rentabilidadeUltPed = rentabilidadeUltPed;
	}

	/**
	 * @return the qtdeItemUltPed
	 */
	public BigDecimal getQtdeItemUltPed() {
		return qtdeItemUltPed;
	}

	/**
	 * @param qtdeItemUltPed
	 *            the qtdeItemUltPed to set
	 */
	public void setQtdeItemUltPed(BigDecimal qtdeItemUltPed) {
		this.qtdeItemUltPed = qtdeItemUltPed;
	}

	/**
	 * @return the vrItemUltPed
	 */
	public BigDecimal getVrItemUltPed() {
		return vrItemUltPed;
	}

	/**
	 * @param vrItemUltPed
	 *            the vrItemUltPed to set
	 */
	public void setVrItemUltPed(BigDecimal vrItemUltPed) {
		this.vrItemUltPed = vrItemUltPed;
	}

	/**
	 * @return the vrSugerido
	 */
	public BigDecimal getVrSugerido() {
		return vrSugerido;
	}

	/**
	 * @param vrSugerido
	 *            the vrSugerido to set
	 */
	public void setVrSugerido(BigDecimal vrSugerido) {
		this.vrSugerido = vrSugerido;
	}

	/**
	 * @return the vrMinimo
	 */
	public BigDecimal getVrMinimo() {
		return vrMinimo;
	}

	/**
	 * @param vrMinimo
	 *            the vrMinimo to set
	 */
	public void setVrMinimo(BigDecimal vrMinimo) {
		this.vrMinimo = vrMinimo;
	}

	public String getUltPedido() {
		return ultPedido;
	}

	public void setUltPedido(String ultPedido) {
		this.ultPedido = ultPedido;
	}

}
