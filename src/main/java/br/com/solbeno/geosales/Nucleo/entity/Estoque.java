/*
 * Represents a stock location and caches per-item balances in a map keyed by text that names
 * either a lot or a product. Balances are written and read through getStrRep keys. The available
 * quantity for an order item is the cached balance minus the quantities already taken by
 * stock-updating items of the same order. Identity for equals, hashCode and getKey is cdEstoque.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.HashMap;

public class Estoque implements IsSerializable, HasKey<Integer>, HasLabel {

	private String dsEstoque;
	private String idAtivo;
	/**
	 * Cached balances keyed by getStrRep text; reads of a missing key return zero through
	 * getSaldoDB.
	 */
	private HashMap<String,BigDecimal> saldoDB = new HashMap<String,BigDecimal>();
	
	public Integer getCdEstoque() {
		return cdEstoque;
	}

	public void setCdEstoque(Integer cdEstoque) {
		this.cdEstoque = cdEstoque;
	}

	public String getDsEstoque() {
		return dsEstoque;
	}

	public void setDsEstoque(String dsEstoque) {
		this.dsEstoque = dsEstoque;
	}

	public String getIdAtivo() {
		return idAtivo;
	}

	public void setIdAtivo(String idAtivo) {
		this.idAtivo = idAtivo;
	}
	
	public Estoque(){ }
	
	public Estoque(Integer cdEstoque){
		this.cdEstoque = cdEstoque;
	}
	
	private Integer cdEstoque;
	
	public static String getStrRep(ItemPedido item) {
		return getStrRep(item.getProduto(), item.getLote());
	}

	/**
	 * The lot takes precedence: lot 12 gives "L12", while no lot and product 34 give "P34", so one
	 * product has separate entries per lot and without a lot. The fallback string is built before
	 * the call, so produto must be non-null even when a lot is given.
	 */
	public static String getStrRep(Produto produto, Lote lote) {
		return Toolbox.getIfNotNull(lote, l -> "L" + l.getCdLote(),   "P" + produto.getCdProduto());

	}

	/**
	 * Integer form of the same key; a null cdProduto with no lot yields "Pnull".
	 */
	public static String getStrRep(Integer cdProduto, Integer cdLote) {
		return Toolbox.getIfNotNull(cdLote, cdl -> "L" + String.valueOf(cdl), "P" + cdProduto);
	}

	public BigDecimal getSaldoDB(ItemPedido item) {
		return getSaldoDB(item.getProduto(), item.getLote());
	}	

	public BigDecimal getSaldoDB(Produto produto, Lote lote) {
		return getSaldoDB(getStrRep(produto, lote));
	}

	/**
	 * Toolbox.elvis supplies BigDecimal.ZERO when no balance was stored under the key.
	 */
	public BigDecimal getSaldoDB(String strRep) {
		return Toolbox.elvis(saldoDB.get(strRep), BigDecimal.ZERO);
	}

	/**
	 * Returns the live map itself, so changes made through it affect every later balance lookup
	 * here.
	 */
	public HashMap<String, BigDecimal> getSaldoDBGeral(){
		return this.saldoDB;
	}
	
	public BigDecimal getQtdEstoqueDisponivelItem(ItemPedido item) {

		return getQtdEstoqueDisponivelItem(item, item.getPedido());

	}

	public BigDecimal getQtdEstoqueDisponivelItem(ItemPedido item, Pedido pedido) {

		String strRep = getStrRep(item);

		return getQtdEstoqueDisponivelItem(strRep, pedido);

	}

	/**
	 * Subtracts from the cached balance the getQtItemConv quantities of every order item with the
	 * same key whose movement type updates stock. For example, a balance of 100 with such items of
	 * 30 and 20 gives 50. The item being asked about is counted too if it is in the order's list,
	 * and nothing stops the result going negative.
	 */
	public BigDecimal getQtdEstoqueDisponivelItem(String strRep, Pedido pedido) {

		Stream<ItemPedido> s = new Stream<ItemPedido>(pedido.getItensPedidoComQtd()).filter(i -> {
			return strRep.equals(getStrRep(i));
		}).filter(i -> {
			return i.getTipoMovimentoItemOuPedido().isAtualizaEstoque();
		});

		BigDecimal saldoEstoque = getSaldoDB(strRep).subtract(s.map(ItemPedido::getQtItemConv).collect(BigDecimalUtils.summing()));

		return saldoEstoque;

	}

	public void setSaldoDB(ItemPedido item, BigDecimal valor) {

		setSaldoDB(item.getProduto(), item.getLote(), valor);

	}	

	/**
	 * Stores under the product-only key because lote is null.
	 */
	public void setSaldoDB(Produto produto, BigDecimal valor) {

		setSaldoDB(produto, null, valor);

	}	

	public void setSaldoDB(Produto produto, Lote lote, BigDecimal valor) {

		saldoDB.put(getStrRep(produto,lote), valor);

	}		

	/**
	 * Drops all cached balances; later reads return zero until setSaldoDB runs again.
	 */
	public void flushOut() {
		saldoDB.clear();
	}

	@Override
	public String getLabel() {
		return dsEstoque;
	}

	@Override
	public Integer getKey() {
		return cdEstoque;
	}

	@Override
	public boolean equals(Object o) {
		
		if (o == null) {
			return false;
		}
		
		if ( o == this){
			return true;
		}
		
		if( !(o instanceof Estoque)){
			return false;
		}
		
		Estoque estoque = (Estoque) o;
		
		Integer cod1 = this.cdEstoque;
		Integer cod2 = estoque.cdEstoque;
		
		// Two stock objects without cdEstoque count as equal.
		if(cod1 == null){
			if(cod2 == null){
				return true;					
			}else {
				return false;
			}
		}else {
			if(cod2 != null){
				if(cod1.equals(cod2)){
					return true; 
				}else {
					return false;
				}
			}else{
				return false;
			}
		}
	}
	
	@Override
	public String toString() {
		Integer cdEstoque = this.cdEstoque;
		String dsEstoque = this.dsEstoque;

		return cdEstoque + " - " +  dsEstoque;
	}

	@Override
	public int hashCode() {
		return cdEstoque == null ? 0 : cdEstoque.hashCode();
	}
}
