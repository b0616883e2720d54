/*
 * Mutable, serializable holder of the parts of a DescontoAplicado as plain values, with the
 * discount type kept as its string dsDesconto. build turns that string back into a TipoDesconto
 * through TipoDesconto.getTipoDesconto and pairs it with modif to form the key. It then copies
 * both amounts and the item-discount type onto the new object, so the fields can be set in any
 * order before build.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoAplicadoBuilder  implements IsSerializable  {

    private BigDecimal prDesconto;
    
    private TipoItemPedidoDesconto tipoItemPedidoDesconto;
    
    private BigDecimal vrDesconto;
    
    private String dsDesconto;
    
    private String modif;

	public BigDecimal getPrDesconto() {
		return prDesconto;
	}

	public void setPrDesconto(BigDecimal prDesconto) {
		this.prDesconto = prDesconto;
	}

	public BigDecimal getVrDesconto() {
		return vrDesconto;
	}

	public void setVrDesconto(BigDecimal vrDesconto) {
		this.vrDesconto = vrDesconto;
	}
	
	public DescontoAplicadoBuilder() {
		this(TipoDesconto.DESC_PADRAO);
	}

	public DescontoAplicadoBuilder(TipoDesconto tipoDesconto) {
		// The type name serves as both description and modifier, matching the default key that
		// DescontoAplicado(tipoDesconto) produces.
		this(tipoDesconto.toString(), tipoDesconto.toString());
	}
	
	public DescontoAplicadoBuilder(String desconto, String modif) {
		this.dsDesconto = desconto;
		this.modif = modif;
	}
	
	
	public String getModif() {
		return modif;
	}

	public void setModif(String modif) {
		this.modif = modif;
	}

	public String getDsDesconto() {
		return dsDesconto;
	}

	public void setDsDesconto(String dsDesconto) {
		this.dsDesconto = dsDesconto;
	}

	public TipoItemPedidoDesconto getTipoItemPedidoDesconto() {
		return tipoItemPedidoDesconto;
	}

	public void setTipoItemPedidoDesconto(
			TipoItemPedidoDesconto tipoItemPedidoDesconto) {
		this.tipoItemPedidoDesconto = tipoItemPedidoDesconto;
	}
	
	public DescontoAplicado build() {
		DescontoAplicado descontoAplicado = new DescontoAplicado(TipoDesconto.getTipoDesconto(dsDesconto), modif);
		// Amounts are set directly rather than through setDesconto, so both prDesconto and
		// vrDesconto carry over whether or not the type is relative.
		descontoAplicado.setPrDesconto(prDesconto);
		descontoAplicado.setVrDesconto(vrDesconto);
		descontoAplicado.setTipoItemPedidoDesconto(tipoItemPedidoDesconto);
		
		return descontoAplicado;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder("dsDesconto: ")
		.append(dsDesconto)
		.append(" - ")
		.append("modif: ")
		.append(modif)
		.append(" - ")
		.append("prDesconto: ")
		.append(prDesconto)
		.append(" - ")
		.append("vrDesconto: ")
		.append(vrDesconto)
		.append(" - ")
		.append("tipoItemPedidoDesconto: ")
		.append(tipoItemPedidoDesconto);
		
		return sb.toString();
	}
    
}
