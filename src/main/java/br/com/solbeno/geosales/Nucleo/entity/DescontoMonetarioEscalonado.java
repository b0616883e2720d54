/*
 * Holds a tiered monetary discount rule: scope fields (sales organization, channel, customer
 * classification, customer group, price table, validity date, active flag) plus a list of bands,
 * each pairing an order value with a discount percentage. Bands are added, replaced or removed by
 * matching their order value with compareTo. Looking up the band for a given amount goes through
 * FaixaUtils.getFaixa over the current list. Identity for equals, hashCode and getKey rests only
 * on codigo.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.util.FaixaUtils;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;

public class DescontoMonetarioEscalonado implements IsSerializable, HasKey<Integer> {

	private Integer codigo;
	private OrganizacaoVenda organizacaoVenda; 
	private CanalVenda canalVenda;
	private ClassificacaoCliente classificacaoCliente;
	private GrupoCliente grupoCliente;
	private TabelaPreco tabelaPreco;
	private Date dtValidade;
	private boolean ativo;
	
	/**
	 * Starts as an empty list so the add methods work on a new instance. setFaixas can replace it,
	 * and getFaixas returns this same list, so changes made through the returned list alter this
	 * rule's bands directly. A null passed to setFaixas makes later adds throw
	 * NullPointerException.
	 */
	private ArrayList<FaixaDescontoMonetarioEscalonado> faixas = new ArrayList<FaixaDescontoMonetarioEscalonado>();
	
	public Integer getCodigo() {
		return codigo;
	}
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	public OrganizacaoVenda getOrganizacaoVenda() {
		return organizacaoVenda;
	}
	public void setOrganizacaoVenda(OrganizacaoVenda organizacaoVenda) {
		this.organizacaoVenda = organizacaoVenda;
	}
	public CanalVenda getCanalVenda() {
		return canalVenda;
	}
	public void setCanalVenda(CanalVenda canalVenda) {
		this.canalVenda = canalVenda;
	}
	public ClassificacaoCliente getClassificacaoCliente() {
		return classificacaoCliente;
	}
	public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}
	public GrupoCliente getGrupoCliente() {
		return grupoCliente;
	}
	public void setGrupoCliente(GrupoCliente grupoCliente) {
		this.grupoCliente = grupoCliente;
	}
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}
	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}
	public Date getDtValidade() {
		return dtValidade;
	}
	public void setDtValidade(Date dtValidade) {
		this.dtValidade = dtValidade;
	}
	public boolean isAtivo() {
		return ativo;
	}
	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
	public ArrayList<FaixaDescontoMonetarioEscalonado> getFaixas() {
		return faixas;
	}
	public void setFaixas(ArrayList<FaixaDescontoMonetarioEscalonado> faixas) {
		this.faixas = faixas;
	}
	
	public void addFaixa(FaixaDescontoMonetarioEscalonado faixa){
		faixas.add(faixa);		
	}
	
	/**
	 * Builds a band from the two values and appends it without checking for an existing band with
	 * the same order value; verificaVrDuplicado reports such a clash.
	 */
	public void addFaixa(BigDecimal vrPedido,BigDecimal prDesconto){
		FaixaDescontoMonetarioEscalonado faixa = new FaixaDescontoMonetarioEscalonado();
		
		faixa.setVrPedido(vrPedido);
		faixa.setPrDesconto(prDesconto);
		
		faixas.add(faixa);		
	}
	
	/**
	 * Only the argument's vrPedido is read. The scan stops at the first band whose vrPedido
	 * compares equal, removes that band and returns true, so at most one band goes even if several
	 * share the value. A band whose vrPedido is null makes the compareTo call throw
	 * NullPointerException.
	 */
	public boolean removeuFaixaPeloVrPedido(FaixaDescontoMonetarioEscalonado faixa){
		for (FaixaDescontoMonetarioEscalonado faixaAtual : this.faixas) {
			if( faixaAtual.getVrPedido().compareTo( faixa.getVrPedido() ) == 0){
				faixas.remove(faixaAtual);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Replaces rather than updates in place. The band with the same order value is removed and the
	 * new one is appended at the end, so list order changes. For example, bands [100→2, 500→5]
	 * edited with (100, 3) become [500→5, 100→3]. If no band has that order value, nothing is
	 * added.
	 */
	public void editaFaixa(BigDecimal vrPedido, BigDecimal prDesconto){
		FaixaDescontoMonetarioEscalonado faixa = new FaixaDescontoMonetarioEscalonado();
		
		faixa.setPrDesconto(prDesconto);
		faixa.setVrPedido(vrPedido);
		
		if(removeuFaixaPeloVrPedido(faixa)){
			faixas.add(faixa);			
		}
	}
	
	/**
	 * Returns true as soon as a band's order value compares equal to vrPedido; jaExiste stays
	 * false and is the not-found result.
	 */
	public boolean verificaVrDuplicado(BigDecimal vrPedido){
		FaixaDescontoMonetarioEscalonado faixa = new FaixaDescontoMonetarioEscalonado();
		faixa.setVrPedido(vrPedido);
		
		boolean jaExiste = false;
		
		for(FaixaDescontoMonetarioEscalonado faixaAtual: faixas) {
			if( faixaAtual.getVrPedido().compareTo( faixa.getVrPedido() ) == 0) {
				return true;
			}
		}
		
		return jaExiste;
	}
	
	/**
	 * A band counts as a duplicate only when both its discount percentage and its order value
	 * compare equal; the prFrete argument is matched against prDesconto.
	 */
	public boolean verificaFaixaDuplicada(BigDecimal vrPedido, BigDecimal prFrete){
		FaixaDescontoMonetarioEscalonado faixa = new FaixaDescontoMonetarioEscalonado();
		
		faixa.setPrDesconto(prFrete);
		faixa.setVrPedido(vrPedido);
		
		boolean jaExiste = false;
		
		for(FaixaDescontoMonetarioEscalonado faixaAtual: faixas) {
			if( faixaAtual.getPrDesconto().compareTo( faixa.getPrDesconto() ) == 0 && faixaAtual.getVrPedido().compareTo( faixa.getVrPedido() ) == 0) {
				return true;
			}
		}
		
		return jaExiste;
	}
	
	/**
	 * The search over the current bands for the given value is left to FaixaUtils.getFaixa.
	 */
	public FaixaDescontoMonetarioEscalonado getFaixaDescontoMonetarioEscalonadoPorValor(BigDecimal valor){
		return FaixaUtils.getFaixa(valor, faixas);
	}
	
	@Override
	public Integer getKey(){
		return this.codigo;
	}
	
	/**
	 * Uses the code's int value directly, or 0 when it is null, matching equals, which compares
	 * codigo alone.
	 */
	@Override
	public int hashCode()
	{
		return this.codigo == null ? 0 : this.codigo;
	}

	@Override
	public boolean equals(Object o) {
	
		// Verifica se foi passado null
		if (o == null) {
			return false;
		}

		// Se a referencia é a mesma
		if( o == this ) 
		{
			return true;
		}

		// Verifica se a classe e a mesma
		if(!( o instanceof DescontoMonetarioEscalonado )) 
		{
			return false;
		}

		DescontoMonetarioEscalonado outro = (DescontoMonetarioEscalonado) o;

		// Verifica se possui o mesmo codigo
		if(this.codigo == null) {
			if(outro.codigo == null) {
				return true;				
			}else {
				return false;
			}
		}else {
			if(outro.codigo != null) {
				if(this.codigo.equals(outro.codigo)) {
					return true; 
				}else {
					return false;
				}
			} else {
				return false;
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("codigo: ").append(this.codigo);
		
		if(this.organizacaoVenda != null) {
			builder.append(", organizacaoVenda: ").append(this.organizacaoVenda);
		}

		if(this.canalVenda != null) {
			builder.append(", canalVenda: ").append(this.canalVenda);
		}

		if(this.classificacaoCliente != null) {
			builder.append(", classificacaoCliente: ").append(this.classificacaoCliente);
		}

		if(this.grupoCliente != null) {
			builder.append(", grupoCliente: ").append(this.grupoCliente);
		}

		builder.append(", dtValidade: ").append(this.dtValidade);
		builder.append(", ativo: ").append(this.ativo);
		
		// Bands are printed only when present, each by its own toString, joined with " , ".
		// tabelaPreco is not part of this text, and null associations are skipped.
		if(!this.faixas.isEmpty()) {
			
			builder.append(", faixas: ").append(new Stream<FaixaDescontoMonetarioEscalonado>(this.faixas).map(FaixaDescontoMonetarioEscalonado::toString).collect(Collectors.joining(" , ")));
		}
		
		return builder.toString();
	}
}
