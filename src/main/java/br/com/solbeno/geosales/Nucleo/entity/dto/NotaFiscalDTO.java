/*
 * Holds one fiscal note's header values, its items and the order it belongs to, as a serializable
 * object filled through setters and read through getters. It does no computation or validation.
 * Every monetary and weight value uses the interop BigDecimal type and is returned exactly as
 * stored, with no rescaling, unlike several order values in PedidoDTO. The item list starts empty
 * and is handed out by reference, so callers add items through the getter's result.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.entity.MotivoDevolucao;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class NotaFiscalDTO implements IsSerializable {
	
	
	private Long cdNotaFiscal;
	
	private Date dataEmissao;

	private String nmSerie;
	
	private MotivoDevolucao motivoDevolucao;
	
	/**
	 * The totals, tax bases and tax amounts below are independent fields, and nothing here checks
	 * that they agree (for example, that vrTotalProdutos minus vrDescontos matches vrTotalNF). Any
	 * consistency must come from whoever fills them.
	 */
	private BigDecimal vrTotalNF; 
	
	private BigDecimal vrSeguro; 
	
	private BigDecimal vrICMSFrete; 
	
	private BigDecimal vrBaseICMS; 
	
	private BigDecimal vrICMS; 
	
	private BigDecimal vrBaseIPI; 
	
	private BigDecimal vrIPI; 
	
	private BigDecimal vrBaseICMSST; 
	
	private BigDecimal vrICMSST; 
	
	private BigDecimal vrICMSRetido; 
	
	private BigDecimal qtPesoLiquido; 
	
	private BigDecimal qtPesoBruto; 
	
	private BigDecimal vrOutrasDespesas; 
	
	private BigDecimal vrDescontos; 
	
	private BigDecimal vrTotalProdutos; 
	
	/**
	 * This is the order the note belongs to. Nothing in this class keeps it in step with the
	 * order's own values, and it stays null until set.
	 */
	private PedidoDTO pedidoDTO;
	
	/**
	 * Starts as an empty list so a new note can receive items without a setter call; only
	 * setItensNotasFiscaisDTO can make it null.
	 */
	private ArrayList<ItemNotaFiscalDTO> itensNotasFiscaisDTO  = new ArrayList<ItemNotaFiscalDTO>();
	
	
	public Long getCdNotaFiscal() {
		return cdNotaFiscal;
	}

	public void setCdNotaFiscal(final Long cdNotaFiscal) {
		this.cdNotaFiscal = cdNotaFiscal;
	}
	
	public String getNmSerie() {
		return nmSerie;
	}

	public void setNmSerie(final String nmSerie) {
		this.nmSerie = nmSerie;
	}

	public BigDecimal getVrTotalNF() {
		return vrTotalNF;
	}

	public void setVrTotalNF(final BigDecimal vrTotalNF) {
		this.vrTotalNF = vrTotalNF;
	}

	public BigDecimal getVrSeguro() {
		return vrSeguro;
	}

	public void setVrSeguro(final BigDecimal vrSeguro) {
		this.vrSeguro = vrSeguro;
	}

	public BigDecimal getVrICMSFrete() {
		return vrICMSFrete;
	}

	public void setVrICMSFrete(final BigDecimal vrICMSFrete) {
		this.vrICMSFrete = vrICMSFrete;
	}

	public BigDecimal getVrBaseICMS() {
		return vrBaseICMS;
	}

	public void setVrBaseICMS(final BigDecimal vrBaseICMS) {
		this.vrBaseICMS = vrBaseICMS;
	}

	public BigDecimal getVrICMS() {
		return vrICMS;
	}

	public void setVrICMS(final BigDecimal vrICMS) {
		this.vrICMS = vrICMS;
	}

	public BigDecimal getVrBaseIPI() {
		return vrBaseIPI;
	}

	public void setVrBaseIPI(final BigDecimal vrBaseIPI) {
		this.vrBaseIPI = vrBaseIPI;
	}

	public BigDecimal getVrIPI() {
		return vrIPI;
	}

	public void setVrIPI(final BigDecimal vrIPI) {
		this.vrIPI = vrIPI;
	}

	public BigDecimal getVrBaseICMSST() {
		return vrBaseICMSST;
	}

	public void setVrBaseICMSST(final BigDecimal vrBaseICMSST) {
		this.vrBaseICMSST = vrBaseICMSST;
	}

	public BigDecimal getVrICMSST() {
		return vrICMSST;
	}

	public void setVrICMSST(final BigDecimal vrICMSST) {
		this.vrICMSST = vrICMSST;
	}

	public BigDecimal getVrICMSRetido() {
		return vrICMSRetido;
	}

	public void setVrICMSRetido(final BigDecimal vrICMSRetido) {
		this.vrICMSRetido = vrICMSRetido;
	}

	public BigDecimal getQtPesoLiquido() {
		return qtPesoLiquido;
	}

	public void setQtPesoLiquido(final BigDecimal qtPesoLiquido) {
		this.qtPesoLiquido = qtPesoLiquido;
	}

	public BigDecimal getQtPesoBruto() {
		return qtPesoBruto;
	}

	public void setQtPesoBruto(final BigDecimal qtPesoBruto) {
		this.qtPesoBruto = qtPesoBruto;
	}

	public BigDecimal getVrOutrasDespesas() {
		return vrOutrasDespesas;
	}

	public void setVrOutrasDespesas(final BigDecimal vrOutrasDespesas) {
		this.vrOutrasDespesas = vrOutrasDespesas;
	}

	public BigDecimal getVrDescontos() {
		return vrDescontos;
	}

	public void setVrDescontos(final BigDecimal vrDescontos) {
		this.vrDescontos = vrDescontos;
	}

	public BigDecimal getVrTotalProdutos() {
		return vrTotalProdutos;
	}

	public void setVrTotalProdutos(final BigDecimal vrTotalProdutos) {
		this.vrTotalProdutos = vrTotalProdutos;
	}
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public MotivoDevolucao getMotivoDevolucao() {
		return motivoDevolucao;
	}

	public void setMotivoDevolucao(final MotivoDevolucao motivoDevolucao) {
		this.motivoDevolucao = motivoDevolucao;
	}

	public PedidoDTO getPedidoDTO() {
		return pedidoDTO;
	}

	public void setPedidoDTO(final PedidoDTO pedidoDTO) {
		this.pedidoDTO = pedidoDTO;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through the result
	 * changes this note.
	 */
	public ArrayList<ItemNotaFiscalDTO> getItensNotasFiscaisDTO() {
		return itensNotasFiscaisDTO;
	}

	/**
	 * Replaces the whole list and keeps the caller's reference, so later changes the caller makes
	 * to that list show up here. Passing null leaves getItensNotasFiscaisDTO returning null.
	 */
	public void setItensNotasFiscaisDTO(
			final ArrayList<ItemNotaFiscalDTO> itensNotasFiscaisDTO) {
		this.itensNotasFiscaisDTO = itensNotasFiscaisDTO;
	}
	
	
}
