/*
 * Holds an order's net and cost totals and derives a profitability ratio from them on request.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class RentabilidadePedidoDTO implements IsSerializable {
	
	private Long cdPedidoPalm;
	private BigDecimal totalCusto;	
	private BigDecimal totalVrNet;
	private BigDecimal vrRentabilidadeBonificacao;
    
	public RentabilidadePedidoDTO() {
		super();
	}

	public Long getCdPedidoPalm() {
		return cdPedidoPalm;
	}

	public void setCdPedidoPalm(Long cdPedidoPalm) {
		this.cdPedidoPalm = cdPedidoPalm;
	}	

	public BigDecimal getVrRentabilidadeBonificacao() {
		return vrRentabilidadeBonificacao;
	}

	public void setVrRentabilidadeBonificacao(
			BigDecimal vrRentabilidadeBonificacao) {
		this.vrRentabilidadeBonificacao = vrRentabilidadeBonificacao;
	}

	public BigDecimal getTotalVrNet() {
		return totalVrNet;
	}

	public void setTotalVrNet(BigDecimal totalVrNet) {
		this.totalVrNet = totalVrNet;
	}

	public BigDecimal getTotalCusto() {
		return totalCusto;
	}

	public void setTotalCusto(BigDecimal totalCusto) {
		this.totalCusto = totalCusto;
	}

	/**
	 * Reads only totalVrNet and totalCusto; vrRentabilidadeBonificacao is not used here.
	 */
	public BigDecimal getPercentRentabilidadeComBonificacao() {
		// Returns ZERO when the net is missing or zero, which also keeps the division below from
		// dividing by zero, or when the cost is missing.
		if(totalVrNet == null || totalVrNet.equals(BigDecimal.ZERO) || totalCusto == null)
			return BigDecimal.ZERO;
		
		// Computes (net minus cost) divided by net; e.g. net 200 and cost 150 give 50 / 200 =
		// 0.25.
		return BigDecimalUtils.divide((totalVrNet.subtract(totalCusto)), totalVrNet);
	}
}
