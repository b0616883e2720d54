package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

/**
 * The three quantities are related: qtSaldoItem is the total balance, qtSaldoConsumidoItem is the
 * part already used, and qtItem is the amount taken by this item.
 */
public class ItemPedidoFracionadoDTO implements IsSerializable {

	private Long nrItemPedido;
	private TipoPedido tipoPedido;
	private Moeda moeda;
	private Produto produto;
	private UnidadeBase unidadeBase;
	private BigDecimal qtItem;
	private BigDecimal qtSaldoItem;
	private BigDecimal qtSaldoConsumidoItem;

	/**
	 * @return the nrItemPedido
	 */
	public Long getNrItemPedido() {
		return nrItemPedido;
	}

	/**
	 * @param nrItemPedido
	 *            the nrItemPedido to set
	 */
	public void setNrItemPedido(Long nrItemPedido) {
		this.nrItemPedido = nrItemPedido;
	}

	/**
	 * @return the tipoPedido
	 */
	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	/**
	 * @param tipoPedido
	 *            the tipoPedido to set
	 */
	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	/**
	 * @return the moeda
	 */
	public Moeda getMoeda() {
		return moeda;
	}

	/**
	 * @param moeda
	 *            the moeda to set
	 */
	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * @return the produto
	 */
	public Produto getProduto() {
		return produto;
	}

	/**
	 * @param produto
	 *            the produto to set
	 */
	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * @return the unidadeBase
	 */
	public UnidadeBase getUnidadeBase() {
		return unidadeBase;
	}

	/**
	 * @param unidadeBase
	 *            the unidadeBase to set
	 */
	public void setUnidadeBase(UnidadeBase unidadeBase) {
		this.unidadeBase = unidadeBase;
	}

	/**
	 * @return the qtItem
	 */
	public BigDecimal getQtItem() {
		return qtItem;
	}

	/**
	 * @param qtItem
	 *            the qtItem to set
	 */
	public void setQtItem(BigDecimal qtItem) {
		this.qtItem = qtItem;
	}

	/**
	 * @return the qtSaldoItem
	 */
	public BigDecimal getQtSaldoItem() {
		return qtSaldoItem;
	}

	/**
	 * @param qtSaldoItem
	 *            the qtSaldoItem to set
	 */
	public void setQtSaldoItem(BigDecimal qtSaldoItem) {
		this.qtSaldoItem = qtSaldoItem;
	}

	/**
	 * @return the qtSaldoConsumidoItem
	 */
	public BigDecimal getQtSaldoConsumidoItem() {
		return qtSaldoConsumidoItem;
	}

	/**
	 * @param qtSaldoConsumidoItem
	 *            the qtSaldoConsumidoItem to set
	 */
	public void setQtSaldoConsumidoItem(BigDecimal qtSaldoConsumidoItem) {
		this.qtSaldoConsumidoItem = qtSaldoConsumidoItem;
	}

	/**
	 * @return the qtSaldoRestanteItem
	 */
	public BigDecimal getQtSaldoRestanteItem() {
		// Remaining balance before this item, for example 10 - 3 = 7. qtSaldoItem must not be null
		// here.
		return qtSaldoItem.subtract(qtSaldoConsumidoItem);
	}

	public BigDecimal getQtdRestante() {
		// Remaining balance after this item is also taken out, for example 10 - 3 - 4 = 3. A
		// negative result means the item takes more than the balance that is left.
		return qtSaldoItem.subtract(qtSaldoConsumidoItem).subtract(qtItem);
	}

	@Override
	public String toString() {

		// produto and its description must not be null, because both are dereferenced here and
		// trim is called on the description.
		Integer cdProduto = getProduto().getCdProduto();
		String dsProduto = getProduto().getDsProduto().trim();
		TipoPedido tpPedido = getTipoPedido();
		// A missing currency is shown as an empty string, not as null.
		String moeda = Toolbox.getIfNotNull(getMoeda(), Moeda::getLabel, ""); //$NON-NLS-1$
		BigDecimal qt = getQtItem();

		return cdProduto + "-" + dsProduto + " - " + tpPedido + " - " + moeda + " (" + qt + ") ";
	}
}
