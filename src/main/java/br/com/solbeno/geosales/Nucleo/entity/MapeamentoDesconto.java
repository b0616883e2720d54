/*
 * Collects the discounts applied to an item, keyed by DescontoKey, and works out the total for
 * each MomentoDesconto from them. A discount type's moment comes from a per-instance override map
 * and, when no override exists, from the type itself. That result is then stored in the map.
 * Totals are computed lazily into the descontosMomentos cache. Every put and remove clears that
 * cache, so the next getDescontosMomentos call rebuilds it from the current entries.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado.DescontoKey;
import br.com.solbeno.geosales.Nucleo.enumeration.MomentoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapeamentoDesconto implements IsSerializable {
    /**
     * Applied discounts by key. Putting a second discount with an equal key replaces the first.
     */
    private HashMap<DescontoKey, DescontoAplicado> descontos = new HashMap();
	/**
     * Mapa contendo as excecoes de situacao para aplicacao do desconto
     */
    private HashMap<TipoDesconto, MomentoDesconto> overridingMomentoDesconto = new HashMap();

	/**
     * Mapa que serve para realizar o cache dos calculos de desconto
     */
    private HashMap<MomentoDesconto, BigDecimal> descontosMomentos;
    
    public MapeamentoDesconto() {
	}
	
    public MapeamentoDesconto(Map<TipoDesconto, MomentoDesconto> overridingMomentoDesconto) {
		this();
		this.overridingMomentoDesconto.putAll(overridingMomentoDesconto);
	}

	/**
	 * Copies the override map and the entry map. The copy and the source then share the same
	 * DescontoAplicado objects. The cache is not copied and starts empty.
	 */
	public MapeamentoDesconto(MapeamentoDesconto descontos) {
		this(descontos.overridingMomentoDesconto);
		this.descontos.putAll(descontos.descontos);
	}

	/**
	 * Keys are gathered first and removed in a second loop, because removing from the key set
	 * while iterating it would throw ConcurrentModificationException. Keys are matched on getKey()
	 * by reference.
	 */
	public void removeAll(TipoDesconto key) {
		Set<DescontoKey> where = new HashSet();
		for (DescontoKey k : keySet()) {
			if (k.getKey() != key) {
				continue;
			}
			where.add(k);
		}
		for (DescontoKey k : where) {
			remove(k);
		}
		prepararRecalculoDescontos();
	}

	public Set<DescontoKey> keySet() {
		return this.descontos.keySet();
	}
    
    /**
     * On a miss, the type's own moment is stored in the override map, so later calls and
     * getDescontosMomentos see the same value. A null type with no entry fails when
     * momentoDesconto() is called on it.
     */
    public MomentoDesconto getMomentoDesconto(TipoDesconto tipoDesconto) {
		MomentoDesconto momento = this.overridingMomentoDesconto.get(tipoDesconto);
		if (momento == null) {
		    momento = tipoDesconto.momentoDesconto();
		    this.overridingMomentoDesconto.put(tipoDesconto, momento);
		}
		return momento;
	}
	
    /**
     * Returns the cached map itself when it exists, so changes a caller makes to it last until the
     * next invalidation. Relative discounts are stored as percentages: 10 becomes 0.10 before
     * BigDecimalUtils.acumularDesconto combines it with the running value for its moment. Absolute
     * discounts are added to the same running value. Every moment then gets at least ZERO. The
     * three moments listed below are multiplied by 100, so an accumulated 0.145 is returned as
     * 14.5, while other moments keep their accumulated scale.
     */
    public Map<MomentoDesconto, BigDecimal> getDescontosMomentos() {
	if (this.descontosMomentos != null) return descontosMomentos;
	
	this.descontosMomentos = new HashMap<>();
	for (DescontoAplicado descontoAplicado : this.values()) {
	    MomentoDesconto momento = this.getMomentoDesconto(descontoAplicado.getTipoDesconto());
	    BigDecimal vrDesconto = this.descontosMomentos.get(momento);
	    if (vrDesconto == null) {
	    	vrDesconto = BigDecimal.ZERO;
	    }
	    if (descontoAplicado.isRelativo())
	    	vrDesconto = BigDecimalUtils.acumularDesconto(vrDesconto, descontoAplicado.getPrDesconto().movePointLeft(2));
	    else
	    	vrDesconto = vrDesconto.add(descontoAplicado.getVrDesconto());
	    
		descontosMomentos.put(momento, vrDesconto);
	}
	for (MomentoDesconto momento : MomentoDesconto.values()) {
	    if (this.descontosMomentos.get(momento) != null) {
	    	continue;
	    }
	    this.descontosMomentos.put(momento, BigDecimal.ZERO);
	}
	
	for (MomentoDesconto momento : new MomentoDesconto[] {MomentoDesconto.MANUAIS, MomentoDesconto.POSSIBILIDADE, MomentoDesconto.RELATIVOS_AUTOMATICOS}) {
	    descontosMomentos.put(momento, descontosMomentos.get(momento).movePointRight(2));
	}
	
	return descontosMomentos;
    }
	
	public Collection<DescontoAplicado> values() {
	    return this.descontos.values();
	}

    /**
     * Returns the entry this replaced, or null if there was none, and clears the moment cache.
     */
    public DescontoAplicado put(DescontoKey key, DescontoAplicado desconto) {
		DescontoAplicado value = this.descontos.put(key, desconto);
		prepararRecalculoDescontos();
		return value;
    }

    /**
     * Stores the discount under its own DescontoKey.
     */
    public DescontoAplicado put(DescontoAplicado desconto) {
		return put(desconto.getDescontoKey(), desconto);
    }

    public DescontoAplicado put(TipoDesconto tipoDesconto, BigDecimal vrDesconto) {
    	return put(tipoDesconto, vrDesconto, null);
    }
    
    /**
     * Builds a new DescontoAplicado for the type. The two-argument overload passes a null
     * item-discount type.
     */
    public DescontoAplicado put(TipoDesconto tipoDesconto, BigDecimal vrDesconto, TipoItemPedidoDesconto tipoItemPedidoDesconto) {
		DescontoAplicado descontoAplicado = new DescontoAplicado(tipoDesconto);
		descontoAplicado.setDesconto(vrDesconto);
		descontoAplicado.setTipoItemPedidoDesconto(tipoItemPedidoDesconto);
		
		return put(descontoAplicado);
    }
	
	public BigDecimal getDesconto(TipoDesconto tipoDesconto) {
		return getDesconto(new DescontoKey(tipoDesconto)); 
	}
	
	/**
	 * Returns null when no entry exists for the key, rather than zero.
	 */
	public BigDecimal getDesconto(DescontoKey key) {
	    return Toolbox.getIfNotNull(get(key), DescontoAplicado::getDesconto);
    }

	/**
	 * Clears the cache so the next getDescontosMomentos rebuilds it. Call this after changing a
	 * DescontoAplicado in place, since only put and remove clear the cache on their own.
	 */
	public void prepararRecalculoDescontos() {
		this.descontosMomentos = null;
	}

	public DescontoAplicado get(DescontoKey key) {
		return this.descontos.get(key);
	}

	/**
	 * Clears the cache even when the key was absent and nothing was removed.
	 */
	public DescontoAplicado remove(Object key) {
		DescontoAplicado value = this.descontos.remove(key);
		prepararRecalculoDescontos();
		return value;
    }

    public Collection<DescontoAplicado> getListaDescontos() {
		return this.values();
    }

    public int size() {
		return this.descontos.size();
    }

	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("descontosMomentos: ").append(this.descontosMomentos);
		str.append(" - descontos: ").append(this.descontos);
		str.append(" - overridingMomentoDesconto: ").append(this.overridingMomentoDesconto);
		return str.toString();
	}

}
