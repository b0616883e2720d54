package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.Objects;

/**
 * Applied discount for one apportionment type, with a percentage and a monetary value.
 */
public class DescontoRateioAplicado implements IsSerializable{
	
	private BigDecimal prDesconto;
	private TipoRateioDesconto tipoRateioDesconto;
	private BigDecimal vrDesconto;
	
	public TipoRateioDesconto getTipoRateioDesconto() {
		return tipoRateioDesconto;
	}
	public void setTipoRateioDesconto(TipoRateioDesconto tipoRateioDesconto) {
		this.tipoRateioDesconto = tipoRateioDesconto;
	}
	
	public BigDecimal getVrDesconto() {
		return vrDesconto;
	}
	public void setVrDesconto(BigDecimal vrDesconto) {
		this.vrDesconto = vrDesconto;
	}
	public BigDecimal getPrDesconto() {
		return prDesconto;
	}
	public void setPrDesconto(BigDecimal prDesconto) {
		this.prDesconto = prDesconto;
	}
	
	@Override
	public boolean equals(Object o) {

		if (o == null) {
			return false;
		}

		if ( o == this ) {
			return true;
		}

		if(! ( o instanceof DescontoRateioAplicado ) ) {
			return false;
		}

		DescontoRateioAplicado outro = (DescontoRateioAplicado) o;

		// Equality rests only on tipoRateioDesconto; prDesconto and vrDesconto are ignored, so list
		// contains or remove match entries by type alone. A null type equals only another null type.
		if (Objects.equals(this.tipoRateioDesconto, outro.tipoRateioDesconto)) {
			return true; 
		}

		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(tipoRateioDesconto);
	}
}
