/*
 * Carries an order summary between layers: the order, its item summaries, invoices, analysis and
 * profitability data, plus stored profitability figures. Tax, commission, weight and discount
 * totals are not stored. They are recomputed on every call by streaming the item summaries, taking
 * each one's ItemPedidoDTO and summing with BigDecimalUtils. Item-based totals therefore reflect
 * whatever list setItensPedidoResumoDTO last installed. The discount getters that go through
 * getPedidoDTO need setPedidoDTO to have been called first, or Java throws NullPointerException.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Objects;

public class PedidoResumoDTO implements IsSerializable {
	
	private AnalisePedidoDTO analisePedidoDTO;
	private ArrayList<ItemPedidoResumoDTO> itensPedidoResumoDTO;
	private String motivoCadastroDoPedido;
	private ArrayList<NotaFiscalDTO> notasFicaisDTO;	
	private PedidoDTO pedidoDTO;
	/**
	 * The percentage and value profitability fields are plain stored values set by the caller;
	 * nothing in this class derives them from the items.
	 */
	private BigDecimal percentRentabilidade;
	private BigDecimal percentRentabilidadeComBonificacao;
	private boolean permiteEdicao;
	private RentabilidadePedidoDTO rentabilidadePedidoDTO;	
	private BigDecimal vrRentabilidade;
	private BigDecimal vrRentabilidadeComBonificacao;
	private BigDecimal vrRentabilidadeCustoMedio;
	
	public PedidoResumoDTO() {
		super();
	}

	public PedidoDTO getPedidoDTO() {
		return this.pedidoDTO;
	}

	public void setPedidoDTO(PedidoDTO pedidoDTO) {
		this.pedidoDTO = pedidoDTO;
	}

	public String getMotivoCadastroDoPedido() {
		return this.motivoCadastroDoPedido;
	}

	public ArrayList<ItemPedidoResumoDTO> getItensPedidoResumoDTO() {
		return this.itensPedidoResumoDTO;
	}

	public void setItensPedidoResumoDTO(ArrayList<ItemPedidoResumoDTO> itensPedidoResumoDTO) {
		this.itensPedidoResumoDTO = itensPedidoResumoDTO;
	}

	public ArrayList<NotaFiscalDTO> getNotasFicaisDTO() {
		return this.notasFicaisDTO;
	}

	public void setNotasFicaisDTO(ArrayList<NotaFiscalDTO> notasFicaisDTO) {
		this.notasFicaisDTO = notasFicaisDTO;
	}	

	public void setMotivoCadastroDoPedido(String motivoCadastroDoPedido) {
		this.motivoCadastroDoPedido = motivoCadastroDoPedido;
	}

	public BigDecimal getPercentRentabilidade() {
		return percentRentabilidade;
	}

	public void setPercentRentabilidade(BigDecimal percentRentabilidade) {
		this.percentRentabilidade = percentRentabilidade;
	}

	public boolean isPermiteEdicao() {
		return permiteEdicao;
	}

	public void setPermiteEdicao(boolean permiteEdicao) {
		this.permiteEdicao = permiteEdicao;
	}

	public BigDecimal getVrRentabilidade() {
		return vrRentabilidade;
	}

	public void setVrRentabilidade(BigDecimal vrRentabilidade) {
		this.vrRentabilidade = vrRentabilidade;
	}
	
	public BigDecimal getPercentRentabilidadeComBonificacao() {
		return percentRentabilidadeComBonificacao;
	}
	

	public void setPercentRentabilidadeComBonificacao(
			BigDecimal percentRentabilidadeComBonificacao) {
		this.percentRentabilidadeComBonificacao = percentRentabilidadeComBonificacao;
	}

	public BigDecimal getVrRentabilidadeComBonificacao() {
		return vrRentabilidadeComBonificacao;
	}

	public void setVrRentabilidadeComBonificacao(
			BigDecimal vrRentabilidadeComBonificacao) {
		this.vrRentabilidadeComBonificacao = vrRentabilidadeComBonificacao;
	}

	public BigDecimal getVrRentabilidadeCustoMedio() {
		return vrRentabilidadeCustoMedio;
	}

	public void setVrRentabilidadeCustoMedio(BigDecimal vrRentabilidadeCustoMedio) {
		this.vrRentabilidadeCustoMedio = vrRentabilidadeCustoMedio;
	}

	public AnalisePedidoDTO getAnalisePedidoDTO() {
		return analisePedidoDTO;
	}

	public void setAnalisePedidoDTO(AnalisePedidoDTO analisePedidoDTO) {
		this.analisePedidoDTO = analisePedidoDTO;
	}

	public RentabilidadePedidoDTO getRentabilidadePedidoDTO() {
		return rentabilidadePedidoDTO;
	}

	public void setRentabilidadePedidoDTO(
			RentabilidadePedidoDTO rentabilidadePedidoDTO) {
		this.rentabilidadePedidoDTO = rentabilidadePedidoDTO;
	}

	/**
	 * Multiplies the per-unit IPI by the item quantity before summing, unlike the ICMS, PIS and
	 * Cofins getters, which add a per-item total as it stands; e.g. vrIPI 2.50 with qtItem 4 adds
	 * 10.00.
	 */
	public BigDecimal getIpiTotal() {
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.collect(BigDecimalUtils.summing(itemPedidoDTO -> {
					return itemPedidoDTO.getVrIPI().multiply(itemPedidoDTO.getQtItem());
				}));
	}
	
	/**
	 * Sums each item's precomputed getVrICMSTotal; the PIS and Cofins getters below follow the
	 * same shape.
	 */
	public BigDecimal getIcmsTotal() {
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.map(ItemPedidoDTO::getVrICMSTotal)
				.collect(BigDecimalUtils.summing());
	}
	
	/**
	 * Uses the same per-unit times quantity pattern as getIpiTotal, applied to getVrICMSST.
	 */
	public BigDecimal getIcmsStTotal() {
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.collect(BigDecimalUtils.summing(itemPedidoDTO -> itemPedidoDTO.getVrICMSST().multiply(itemPedidoDTO.getQtItem())));
	}
	
	public BigDecimal getPisTotal() {
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.map(ItemPedidoDTO::getVrPISTotal)
				.collect(BigDecimalUtils.summing());
	}
	
	public BigDecimal getCofinsTotal() {
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.map(ItemPedidoDTO::getVrCofinsTotal)
				.collect(BigDecimalUtils.summing());
	}
	
	/**
	 * Adds each item's getVrComissao as returned, with no quantity factor.
	 */
	public BigDecimal getComissao() {
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.collect(BigDecimalUtils.summing(ItemPedidoDTO::getVrComissao));
	}
	
	public BigDecimal getPesoTotal() {
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.collect(BigDecimalUtils.summing(ItemPedidoDTO::getPsTotal));
	}	
	
	/**
	 * Reads the order-level DESC_MONETARIO_ESCALONADO discount and passes BigDecimal.ZERO to
	 * Toolbox.elvis as the fallback value.
	 */
	public BigDecimal getDescontoMonetario() {
		return Toolbox.elvis(getPedidoDTO().getDesconto(TipoDesconto.DESC_MONETARIO_ESCALONADO), BigDecimal.ZERO);
	}
	
	/**
	 * Does the same lookup with TipoDesconto.PERIODO_LOGISTICO.
	 */
	public BigDecimal getDescontoPeriodoLogisco() {
		return Toolbox.elvis(getPedidoDTO().getDesconto(TipoDesconto.PERIODO_LOGISTICO), BigDecimal.ZERO);
	}
	
	/**
	 * Flattens every item's getMapeamentoDescontosFinanceiros values into one stream, drops null
	 * entries and sums their getVrDesconto, so it totals amounts across all financial discounts of
	 * all items.
	 */
	public BigDecimal getValorVerba() {		
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.flatMap(dto -> new Stream<>(dto.getMapeamentoDescontosFinanceiros().values()))
				.filter(Objects::nonNull)
				.collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getVrDesconto));
	}
	
	/**
	 * Sums getPrDesconto over the order-level map from getDescontoFinanceirosAplicadosPedido, not
	 * over the items, so percentages simply add; e.g. entries of 2 and 3 give 5.
	 */
	public BigDecimal getPercVerba() {
		return new Stream<>(getPedidoDTO().getDescontoFinanceirosAplicadosPedido().values())
				.collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getPrDesconto));
	}

	/**
	 * Looks up the given discount's getDsDesconto key in each item's mapping, skips items without
	 * that key and sums the matches' getVrDesconto; e.g. three items where two hold the key with
	 * 10 and 5 give 15.
	 */
	public BigDecimal getVrDescontoFinanceiroAplicado(DescontoFinanceiroAplicado descontoFinanceiroAplicado) {
		return new Stream<>(getItensPedidoResumoDTO())
				.map(ItemPedidoResumoDTO::getItemPedidoDTO)
				.map(itemPedido -> itemPedido.getMapeamentoDescontosFinanceiros().get(descontoFinanceiroAplicado.getDsDesconto()))
				.filter(Objects::nonNull)
				.collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getVrDesconto));
	}

}
