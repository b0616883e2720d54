/*
 * Maps each kind of order date to its matching Pedido field, so callers can write or read a date
 * chosen at run time. Emission and export dates are held by Pedido as Time, so both directions
 * convert for those two cases.
 */
package br.com.solbeno.geosales.Nucleo.enumeration.etc;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

public enum TipoDataPedido implements IsSerializable {

	DATA_ENTREGA,
	DATA_FATURAMENTO,
	DATA_VENCIMENTO,
	DATA_EMISSAO,
	DATA_EXPORTACAO,
	DATA_APROVACAO_ERP;

	public void alteraDataPedido(Pedido pedido, Date data) {

		switch (this) {

		case DATA_ENTREGA:
			pedido.setDtEntrega(data);
			break;

		case DATA_FATURAMENTO:
			pedido.setDtFaturamento(data);
			break;

		case DATA_EMISSAO:
			// The emission field takes a Time, so the Date is converted with Time::new through
			// getIfNotNull.
			pedido.setDtEmissao(Toolbox.getIfNotNull(data, Time::new));
			break;

		case DATA_EXPORTACAO:
			pedido.setDataExportacao(Toolbox.getIfNotNull(data, Time::new));
			break;

		case DATA_VENCIMENTO:
			pedido.setDtVencimento(data);
			break;

		case DATA_APROVACAO_ERP:
			pedido.setDtAprovacaoERP(data);
			break;

		default:
			break;
		}
	}

	/**
	 * Mirror of alteraDataPedido. The Time held for emission or export is turned back into a Date
	 * with Date::new.
	 */
	public Date resgataDataPedido(Pedido pedido){
		
		switch(this){
		
		case DATA_EMISSAO:
			return Toolbox.getIfNotNull(pedido.getDtEmissao(), Date::new);
		case DATA_ENTREGA:
			return pedido.getDtEntrega();
		case DATA_EXPORTACAO:
			return Toolbox.getIfNotNull(pedido.getDataExportacao(), Date::new);
		case DATA_FATURAMENTO:
			return pedido.getDtFaturamento();
		case DATA_VENCIMENTO:
			return pedido.getDtVencimento();
		case DATA_APROVACAO_ERP:
			return pedido.getDtAprovacaoERP();
		default:
			return null;
		
		}
		
	}
}
