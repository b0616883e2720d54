/*
 * Sets the primary and secondary payment method and payment condition on an order.
 * adicionaMeioPgto must run before adicionaCondPgto, which picks a condition from the conditions
 * of the method just set. Secondary data is only re-resolved: the order's current secondary method
 * and condition are replaced by the equal instances found in the price table's methods and that
 * method's conditions. Every lookup goes through settarIfPresent, which passes the first matching
 * element to the setter and leaves the field untouched when nothing matches.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class InformacoesPagamentoYielder {

    /**
     * Secondary payment applies only when isVendaFator holds for the order type's movement
     * mnemonic.
     */
    public static boolean imAlivePgtoSecundario(Pedido pedido){
        return imAliveVendaFator(pedido);
    }

    private static boolean imAliveVendaFator(Pedido pedido){
        return pedido.getTipoPedido().getTipoMovimentoMnemonico().isVendaFator();
    }

	public static boolean imAlive(Pedido pedido){
		return true;
	}
	
    public static void adicionaInformacoesPgtos(Pedido pedido){
        adicionaMeioPgto(pedido);
        adicionaCondPgto(pedido);
    }

    public static void adicionaInformacoesPgtosSecundarios(Pedido pedido){
            Predicate<MeioPagamento> predicateFindMeioPgtoSecundario = 
					meioGenerico -> meioGenerico.equals(pedido.getMeioPgtoSecundario());
            settarIfPresent(pedido.getTabPreco().getMeiosPagamento(), predicateFindMeioPgtoSecundario, pedido::setMeioPgtoSecundario);
            // The condition lookup needs a secondary method with at least one condition. It is
            // checked after the method has been re-resolved above.
            if (pedido.getMeioPgtoSecundario() != null && 
			   Toolbox.isNotNullNorEmpty(pedido.getMeioPgtoSecundario().getCondicoesPagamento())){
            	Predicate<CondicaoPagamento> predicateFindCondPgtoSecundario =
                            condGenerica -> condGenerica.equals(pedido.getCondPgtoSecundario());
                settarIfPresent(pedido.getMeioPgtoSecundario().getCondicoesPagamento(), predicateFindCondPgtoSecundario, pedido::setCondPgtoSecundario);
            }
    }
    
    private static void adicionaMeioPgto(Pedido pedido){
        MeioPagamento meioPgtoPadrao = pedido.getCliente().getMeioPagamentoPadrao();
        // The customer default is used only when the order has no method yet. Otherwise the
        // existing method is swapped for the equal entry in the price table's list, or kept if it
        // is not there.
        if (meioPgtoPadrao != null && pedido.getMeioPagamento() == null) {
            pedido.setMeioPagamento(meioPgtoPadrao);
        }else{
            Predicate<MeioPagamento> predicateFindMeioPgto = meioGenerico -> meioGenerico.equals(pedido.getMeioPagamento());
            settarIfPresent(pedido.getTabPreco().getMeiosPagamento(), predicateFindMeioPgto, pedido::setMeioPagamento);
        }
    }
    
    private static void adicionaCondPgto(Pedido pedido){
        if (pedido.getMeioPagamento() != null &&
                Toolbox.isNotNullNorEmpty(pedido.getMeioPagamento().getCondicoesPagamento())){
            // Toolbox.elvis takes the order's own condition, or the customer's default in its
            // place. The chosen value is then matched against the method's conditions by equals.
            CondicaoPagamento condicaoPagamento = Toolbox.elvis(pedido.getCondPgto(),pedido.getCliente().getCondPgtoPadrao());
            Predicate<CondicaoPagamento> predicateFindCondPgto = condGenerica -> condGenerica.equals(condicaoPagamento);
            settarIfPresent(pedido.getMeioPagamento().getCondicoesPagamento(), predicateFindCondPgto, pedido::setCondPgto);
        }
    }
    
    /**
     * Streams the list, passes the first element satisfying the predicate to the setter, and does
     * nothing when none does.
     */
    private static <T> void settarIfPresent(List<T> list, Predicate<T> predicate, Consumer<T> setter){
    	new Stream<>(list)
    	     .filter(predicate)
    	     .findFirst()
    	     .ifPresent(setter);
    }
}
