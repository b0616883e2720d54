/*
 * Extends Desconto with the seller, held as a VendedorDTO, and the product family the discount
 * applies to; it adds only these two plain properties.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoVendedorFamilia extends Desconto implements IsSerializable {

	private VendedorDTO vendedorDTO;
	private FamiliaProduto familiaProduto;
	
	public VendedorDTO getVendedorDTO() {
		return vendedorDTO;
	}
	public void setVendedorDTO(VendedorDTO vendedorDTO) {
		this.vendedorDTO = vendedorDTO;
	}
	public FamiliaProduto getFamiliaProduto() {
		return familiaProduto;
	}
	public void setFamiliaProduto(FamiliaProduto familiaProduto) {
		this.familiaProduto = familiaProduto;
	}
}
