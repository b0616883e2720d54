/*
 * Holds the gate conditions and steps of the order-save cycle, and each step delegates to
 * PedidoNgc. imAlive is always true, so imNotExist and imExist reduce to whether the order already
 * exists, and imAliveNotProspect reduces to the client not being a prospect. imAliveContaCorrente
 * does not call imAlive and needs an existing order that has a current account. salvarPedido is
 * the only step that reads the cycle cache.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.toolbox.indirection.BooleanIndirection;

public class SalvarPedidoPrometheus {

    //Salvar Pedido Condições

    public static boolean imNotExist(Pedido pedido){
        return !pedido.existe() && imAlive(pedido);
    }

    public static boolean imExist(Pedido pedido){
        return pedido.existe() && imAlive(pedido);
    }

    public static boolean imAliveNotProspect(Pedido pedido){
        return !pedido.getCliente().isProspect() && imAlive(pedido);
    }

    public static boolean imAliveContaCorrente(Pedido pedido){
        return pedido.existe() && pedido.getContaCorrente() != null;
    }

    //Salvar Pedido
    //setCdPedidoPalm
    public static void setCdPedidoPalm(Pedido pedido){
        // When PedidoNgc returns null, both the code and the saved state are left untouched. When
        // it returns a new code, the order takes it and is marked not saved.
        Long novoCodigo = PedidoNgc.getInstance().getNovoCdPedidoPalm();
        if(novoCodigo != null) {
            pedido.setCdPedidoPalm(novoCodigo);
            pedido.setSaved(false);
        }
    }
    //setDtEmissao
    public static void setDtEmissao(Pedido pedido){
        // The emission date is set to the moment this step runs, overwriting any earlier value.
        pedido.setDtEmissao(new Time());
    }

    //Salvar Pedido
    public static void salvarPedido(Pedido pedido, CycleCache cache){
        // The cache must hold a BooleanIndirection under ESTADO_ORIGINAL/isEdicao, because a
        // different type fails the cast. Its x value is passed to upsertPedido as the edit flag.
        BooleanIndirection booleanIndirection = (BooleanIndirection) cache.getCache("ESTADO_ORIGINAL", "isEdicao");
        PedidoNgc.getInstance().upsertPedido(pedido, booleanIndirection.x);
    }

    //Salvar Informações Extras
    public static void salvarInformacoesExtras(Pedido pedido){
        PedidoNgc.getInstance().salvarInformacoesExtras(pedido);
    }

    //Salvar Pendências Pedido
    public static void salvarPendenciasPedido(Pedido pedido){
        PedidoNgc.getInstance().salvarPendenciasPedido(pedido);
    }

    //Salvar Bloqueios Pedido
    public static void salvarBloqueiosPedido(Pedido pedido){
        PedidoNgc.getInstance().salvarBloqueiosPedido(pedido);
    }

    //Salvar Descontos
    public static void salvarDescontos(Pedido pedido){
        PedidoNgc.getInstance().salvarDescontos(pedido);
    }

    //Salvar Descontos Evo
    public static void salvarDescontosEvo(Pedido pedido){
        PedidoNgc.getInstance().salvarDescontosEvo(pedido);
    }

    //Salvar Itens Pedido
    public static void salvarItensPedido(Pedido pedido){
        PedidoNgc.getInstance().salvarItensPedido(pedido);
    }

    //Salvar Movimentos Estoques
    public static void salvarMovimentosEstoques(Pedido pedido){
        PedidoNgc.getInstance().salvarMovimentosEstoques(pedido);
    }

    //Salvar Tramitacao
    public static void salvarTramitacao(Pedido pedido){
        PedidoNgc.getInstance().salvarTramitacao(pedido);
    }


    //Salvar Rentabilidade Famílias Pedido
    public static void salvarRentabilidadeFamiliasPedido(Pedido pedido){
        PedidoNgc.getInstance().salvarRentabilidadeFamiliasPedido(pedido);
    }


    //Salvar Característica Valor
    public static void salvarCaracteriscaValor(Pedido pedido){
        PedidoNgc.getInstance().salvarCaracteriscaValor(pedido);
    }

    //Salvar Conta Corrente Utilizada
    public static void salvarContaCorrenteUtilizada(Pedido pedido){
        PedidoNgc.getInstance().salvarContaCorrenteUtilizada(pedido);
    }


    /**
     * Constant true, so the gates built on it depend only on their other conditions.
     */
    public static boolean imAlive(Pedido pedido){
        return true;
    }

}
