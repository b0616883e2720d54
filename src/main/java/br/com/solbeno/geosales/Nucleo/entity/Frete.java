/*
 * Models a freight table and works out freight values for order items. It holds flat rates, such
 * as a price per kg, and per-ClasseFrete band lists for price per kg and for valorisation. Bands
 * are chosen through FaixaUtils.getFaixa, using the item's weight or the order's base value.
 * getValorFrete adds up what each AplicacaoFrete returns, and these applications receive this
 * Frete so they can read its rates. When no applications are registered but a price per kg or
 * price bands exist, a default PRECO_KG application is added to the stored list and kept from then
 * on.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoAplicacaoFrete;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.FaixaUtils;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Frete implements IsSerializable,HasKey<Integer> {
	
	
	private int cdFrete;
	
	private String idTipoFrete;
	
	private BigDecimal pcGris;
	private BigDecimal pcValorizacao;
	private BigDecimal vrExcedenteTara;
	private BigDecimal vrMinimoGris;
	private BigDecimal vrPedagio;
	private BigDecimal vrPesoLimitante;
	private BigDecimal vrPesoTara;
	private BigDecimal vrPrecoKg;
	private BigDecimal vrTaxaDespacho;
	private BigDecimal vrTaxaTara;
	
	/**
	 * Both band maps are keyed by ClasseFrete, so lookups depend on ClasseFrete's equals and
	 * hashCode.
	 */
	private HashMap<ClasseFrete, ArrayList<FaixaPrecoFrete>> mapfaixaPrecoFretes=new HashMap<ClasseFrete, ArrayList<FaixaPrecoFrete>>();
	private HashMap<ClasseFrete, ArrayList<FaixaValorizacaoFrete>> mapfaixaValorizacaoFretes=new HashMap<ClasseFrete, ArrayList<FaixaValorizacaoFrete>>();
	
	private ArrayList<AplicacaoFrete> aplicacoesFrete=new ArrayList<AplicacaoFrete>();

	public int getCdFrete() {
		return cdFrete;
	}
	public void setCdFrete(int cdFrete) {
		this.cdFrete = cdFrete;
	}

	/**
	 * Considera o vrPrecoKg da faixa da classe frete do produto, se houver;
	 * caso contrario, o vrPrecoKg deste frete
	 * 
	 * @param itemPedido
	 * @return
	 */
	public BigDecimal getVrPrecoKg(ItemPedido itemPedido) {
		
		BigDecimal vrPrecoKgConsiderado = this.vrPrecoKg;
		
		// sem classe frete sempre considera vrprecokg contido no frete
		if (itemPedido.getProduto().getClasseFrete() != null) {
			
			// The price band list is chosen by the product's freight class, and the band within it
			// by the item's weight used for freight scaling. The class may have no entry in the
			// map, in which case a null list is passed on.
			FaixaPrecoFrete faixa=FaixaUtils.getFaixa(itemPedido.getPesoConsideradoEscalonamentoFrete(), this.mapfaixaPrecoFretes.get(itemPedido.getProduto().getClasseFrete()));
			
			// If no band matches, the flat vrPrecoKg of this freight is kept, and it may itself be
			// null.
			if (faixa != null)
				vrPrecoKgConsiderado = faixa.getVrPrecoKg();
		}
		
		
		return vrPrecoKgConsiderado;
	}
	
	public FaixaValorizacaoFrete getValorizacaoPorValorPedido(ItemPedido itemPedido)
	{
		
		// There are three ways to get null here: the product has no freight class, the class has
		// no valorisation bands, or getFaixa finds no band for the order's base value. Each one
		// empties the Optional, so orElse returns null.
		return Optional.ofNullable(itemPedido.getProduto().getClasseFrete())
		.map(this.mapfaixaValorizacaoFretes::get)
		.map((faixaFrete)-> FaixaUtils.getFaixa(itemPedido.getPedido().getVrBaseDefinicaoFaixaValorizacaoFrete(),faixaFrete))
		.orElse(null);
		
	}
	
	/**
	 * This replaces the whole map, so earlier band entries are dropped. Each list is copied into
	 * an ArrayList, and the merge function keeps the first value if two entries share a key.
	 */
	public void setMapfaixaPrecoFretes(Map<ClasseFrete, List<FaixaPrecoFrete>> mapfaixaFretes) {
		// convertendo as lists para Arraylist
		this.mapfaixaPrecoFretes = new Stream<Map.Entry<ClasseFrete,List<FaixaPrecoFrete>>>(mapfaixaFretes.entrySet())
				.map((Map.Entry<ClasseFrete, List<FaixaPrecoFrete>> v) -> Pair.getPair(v.getKey(),
						CollectionUtils.getArrayList(v.getValue())))
				.collect(Collectors.toMap((Pair<ClasseFrete, ArrayList<FaixaPrecoFrete>> p) -> p.getKey(),
						(Pair<ClasseFrete, ArrayList<FaixaPrecoFrete>> p) -> p.getValue(), (v1, v2) -> v1,() -> new HashMap<>()));
	}
	
	public void setMapfaixaValorizacaoFretes(
			Map<ClasseFrete, List<FaixaValorizacaoFrete>> mapfaixaValorizacaoFretes) {
		
		this.mapfaixaValorizacaoFretes = new Stream<Map.Entry<ClasseFrete,List<FaixaValorizacaoFrete>>>(mapfaixaValorizacaoFretes.entrySet())
				.map((Map.Entry<ClasseFrete, List<FaixaValorizacaoFrete>> v) -> Pair.getPair(v.getKey(),
						CollectionUtils.getArrayList(v.getValue())))
				.collect(Collectors.toMap((Pair<ClasseFrete, ArrayList<FaixaValorizacaoFrete>> p) -> p.getKey(),
						(Pair<ClasseFrete, ArrayList<FaixaValorizacaoFrete>> p) -> p.getValue(), (v1, v2) -> v1,() -> new HashMap<>()));

	}
	
	/**
	 * This returns the live price band map, so changes made by a caller affect later getVrPrecoKg
	 * lookups.
	 */
	public HashMap<ClasseFrete,ArrayList<FaixaPrecoFrete>> getFaixasFrete() {
		return mapfaixaPrecoFretes;
	}
	
	public void setAplicacoes(List<AplicacaoFrete> aplicacoesFrete) {
		this.aplicacoesFrete = CollectionUtils.getArrayList(aplicacoesFrete);
	}
	
	/**
	 * Null results are dropped before summing. For example, applications returning 10, null and 5
	 * give 15. If there are no applications or every result is null, the method returns null, not
	 * zero.
	 */
	public BigDecimal getValorFrete(ItemPedido itemPedido,List<ItemPedido> itensPedido) {
				
		return new Stream<>(getAplicacoesFreteConsiderado())
		.map((AplicacaoFrete aplicacaoFrete)-> aplicacaoFrete.calculaAplicacaoFrete(itemPedido,itensPedido,this))
		.filter((BigDecimal valor)-> valor!=null)
		.reduce((BigDecimal acumulador,BigDecimal variacao)-> acumulador.add(variacao))
		.orElse(null);
	}
	
	
	// sem aplicacoes cadastradas, considera o preco por kg quando houver
	private ArrayList<AplicacaoFrete> getAplicacoesFreteConsiderado() {
		// This adds to the stored list, so it runs at most once while the list stays empty. A
		// later call to setAplicacoes replaces the default application.
		if(this.aplicacoesFrete.size()==0)
		{
			// If there is neither a flat price per kg nor any price band, the list stays empty and
			// getValorFrete yields null.
			if(this.vrPrecoKg!=null||this.mapfaixaPrecoFretes.size()!=0)
			{
				this.aplicacoesFrete.add(new AplicacaoFrete(null, TipoAplicacaoFrete.PRECO_KG, 0));
			}
		}
		
		return this.aplicacoesFrete;
	}
	
	public BigDecimal getVrPrecoKg() {
		return vrPrecoKg;
	}
	
	public void setVrPrecoKg(BigDecimal vrPrecoKg) {
		this.vrPrecoKg = vrPrecoKg;
    }
	

	public BigDecimal getPcValorizacao() {
		return pcValorizacao;
	}

	public void setPcValorizacao(BigDecimal pcValorizacao) {
		this.pcValorizacao = pcValorizacao;
	}

	public BigDecimal getVrTaxaTara() {
		return vrTaxaTara;
	}

	public void setVrTaxaTara(BigDecimal vrTaxaTara) {
		this.vrTaxaTara = vrTaxaTara;
	}

	public BigDecimal getVrPesoTara() {
		return vrPesoTara;
	}

	public void setVrPesoTara(BigDecimal vrPesoTara) {
		this.vrPesoTara = vrPesoTara;
	}

	public BigDecimal getVrExcedenteTara() {
		return vrExcedenteTara;
	}

	public void setVrExcedenteTara(BigDecimal vrExcedenteTara) {
		this.vrExcedenteTara = vrExcedenteTara;
	}

	public BigDecimal getVrTaxaDespacho() {
		return vrTaxaDespacho;
	}

	public void setVrTaxaDespacho(BigDecimal vrTaxaDespacho) {
		this.vrTaxaDespacho = vrTaxaDespacho;
	}

	public BigDecimal getVrPedagio() {
		return vrPedagio;
	}

	public void setVrPedagio(BigDecimal vrPedagio) {
		this.vrPedagio = vrPedagio;
	}

	public BigDecimal getVrPesoLimitante() {
		return vrPesoLimitante;
	}

	public void setVrPesoLimitante(BigDecimal vrPesoLimitante) {
		this.vrPesoLimitante = vrPesoLimitante;
	}

	public BigDecimal getVrMinimoGris() {
		return vrMinimoGris;
	}

	public void setVrMinimoGris(BigDecimal vrMinimoGris) {
		this.vrMinimoGris = vrMinimoGris;
	}

	public BigDecimal getPcGris() {
		return pcGris;
	}

	public void setPcGris(BigDecimal pcGris) {
		this.pcGris = pcGris;
	}

	

	public String getIdTipoFrete() {
		return idTipoFrete;
	}

	public void setIdTipoFrete(String idTipoFrete) {
		this.idTipoFrete = idTipoFrete;
	}

	

	public String toString() {

		// Produces "code - type"; for example, cdFrete 7 with no idTipoFrete gives "7 - null".
		return this.cdFrete + " - " + this.idTipoFrete;
	}

	/**
	 * Identity rests on cdFrete alone, in line with equals below. Two Frete objects with the same
	 * code are equal even if their rates or bands differ.
	 */
	public int hashCode() {

		return cdFrete;
	}

	public boolean equals(Object obj) {

		if (obj == null) return false;

		if (obj == this) return true;

		if (!(obj instanceof Frete)) return false;

		Frete outro = (Frete) obj;

		if (this.cdFrete == outro.cdFrete) return true;

		return false;
	}
	
	public Integer getKey() {
		
		return cdFrete;
	}
}
