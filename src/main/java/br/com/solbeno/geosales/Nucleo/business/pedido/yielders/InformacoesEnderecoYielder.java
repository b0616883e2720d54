/*
 * Copies the customer's delivery and billing addresses onto the order, each through its own
 * method. The step is always active.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class InformacoesEnderecoYielder {
	
	public static boolean imAliveInformacoesEndereco(Pedido pedido){
		return true;
	}
	
	public static void adicionaInformacoesEnderecoEntrega(Pedido pedido){
		Endereco enderecoEntrega = pedido.getCliente().getEnderecoEntregaSafeDefault();
		// A null address leaves the order's current delivery address unchanged.
		if(enderecoEntrega != null) {
			pedido.setEnderecoEntrega(enderecoEntrega);
		}
	}

	public static void adicionaInformacoesEnderecoCobranca(Pedido pedido){
		Endereco enderecoCobranca = pedido.getCliente().getEnderecoCobrancaSafeDefault();
		// A null billing address likewise keeps whatever the order already had.
		if(enderecoCobranca != null) {
			pedido.setEnderecoCobranca(enderecoCobranca);
		}
	}
}
