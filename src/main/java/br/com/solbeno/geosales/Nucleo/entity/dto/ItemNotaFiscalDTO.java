package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.toolbox.IsSerializable;

public class ItemNotaFiscalDTO implements IsSerializable {

	/**
	 * All fields use wrapper types and stay null until set. The series and the CFOP code are kept
	 * as Strings.
	 */
	private Long cdNotaFiscal;
	private Long nrItem;
	private String nmSerie;
	private String cdCfop;
	/**
	 * Points to the order item this invoice line came from. It is held by reference and not
	 * copied.
	 */
	private ItemPedidoDTO itemPedidoDTO;

	/**
	 * @return the cdNotaFiscal
	 */
	public Long getCdNotaFiscal() {
		return cdNotaFiscal;
	}

	/**
	 * @param cdNotaFiscal
	 *            the cdNotaFiscal to set
	 */
	public void setCdNotaFiscal(Long cdNotaFiscal) {
		this.cdNotaFiscal = cdNotaFiscal;
	}

	/**
	 * @return the nrItem
	 */
	public Long getNrItem() {
		return nrItem;
	}

	/**
	 * @param nrItem
	 *            the nrItem to set
	 */
	public void setNrItem(Long nrItem) {
		this.nrItem = nrItem;
	}

	/**
	 * @return the nmSerie
	 */
	public String getNmSerie() {
		return nmSerie;
	}

	/**
	 * @param nmSerie
	 *            the nmSerie to set
	 */
	public void setNmSerie(String nmSerie) {
		this.nmSerie = nmSerie;
	}

	/**
	 * @return the cdCfop
	 */
	public String getCdCfop() {
		return cdCfop;
	}

	/**
	 * @param cdCfop
	 *            the cdCfop to set
	 */
	public void setCdCfop(String cdCfop) {
		this.cdCfop = cdCfop;
	}

	/**
	 * @return the itemPedidoDTO
	 */
	public ItemPedidoDTO getItemPedidoDTO() {
		return itemPedidoDTO;
	}

	/**
	 * @param itemPedidoDTO
	 *            the itemPedidoDTO to set
	 */
	public void setItemPedidoDTO(ItemPedidoDTO itemPedidoDTO) {
		this.itemPedidoDTO = itemPedidoDTO;
	}
}
