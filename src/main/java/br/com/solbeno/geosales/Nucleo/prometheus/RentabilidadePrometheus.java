/*
 * Computes an order's profitability and turns the resulting verdict into pending flags.
 * calculaRentabilidade hydrates product families and gathers the suppliers, families and items
 * that have quantity. It asks PedidoNgc for the order totals, then has it fill per-family and
 * per-supplier maps, and stores those values, the totals and the worse of the two verdicts on the
 * order. The two setPendencia methods read only that stored verdict, so they give current flags
 * only after calculaRentabilidade has run. imAlive restricts all of this to non-prospect,
 * non-fractioned orders when profitability is enabled.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.FamiliaProdutoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Fornecedor;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFamiliaPedido;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFornecedorPedido;
import br.com.solbeno.geosales.Nucleo.entity.ValoresRentabilidade;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoJulgamento;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RentabilidadePrometheus {

    public static boolean imAlive(Pedido pedido) {
        return !pedido.getCliente().isProspect() &&
                !pedido.ehFracionado() &&
                ConfiguracaoNgc.getInstance().usaRentabilidade();
    }

    public static void calculaRentabilidade(Pedido pedido) {
        // Hydration runs before the supplier and family sets below are gathered from the order.
        FamiliaProdutoNgc.getInstance().hidratarFamiliasPedido(pedido);

        Set<Fornecedor> fornecedores = pedido.getAllFornecedoresComQtd();
        Set<FamiliaProduto> familiasProduto = pedido.getAllFamiliasComQtd();
        // The item list is copied into a HashSet, which collapses items that are equal to each
        // other. The same set is passed to all three PedidoNgc calls.
        HashSet<ItemPedido> itensPedido =
                new HashSet<>(pedido.getItensPedidoComQtd());

        ValoresRentabilidade valoresRentabilidade =
                PedidoNgc.getInstance()
                        .getValoresRentablidade(itensPedido, pedido);

        // The map starts empty and is read back after the call, so calcularRentabilidadeFamilia
        // acts as its filler. The verdict comes back separately as the return value.
        Map<FamiliaProduto, RentabilidadeFamiliaPedido> rentabilidadeFamilia = new HashMap<>();
        SituacaoJulgamento situacaoFamilia = PedidoNgc.getInstance()
                .calcularRentabilidadeFamilia(
                        rentabilidadeFamilia,
                        pedido,
                        familiasProduto,
                        itensPedido,
                        valoresRentabilidade
                );

        pedido.setRentabilidadesFamiliaPedido(rentabilidadeFamilia.values());

        // Same out-parameter pattern as the family map, keyed by supplier.
        Map<Fornecedor, RentabilidadeFornecedorPedido> rentabilidadeFornecedor = new HashMap<>();
        SituacaoJulgamento situacaoFornecedor = PedidoNgc.getInstance()
                .calcularRentabilidadeFornecedor(
                        rentabilidadeFornecedor,
                        pedido,
                        fornecedores,
                        itensPedido,
                        valoresRentabilidade
                );

        pedido.setRentabilidadeFornecedorPedido(rentabilidadeFornecedor.values());

        pedido.setVrRentabilidadePedido(valoresRentabilidade.getVrRentabilidadePedido());
        pedido.setPrRentabilidadePedido(valoresRentabilidade.getPrRentabilidadePedido());
        pedido.setVrCustoPedido(valoresRentabilidade.getVrCustoPedido());
        // The order keeps the worse of the family and supplier verdicts, as
        // SituacaoJulgamento.worst picks it.
        pedido.setJulgamentoRentabilidade(
                SituacaoJulgamento.worst(situacaoFamilia, situacaoFornecedor)
        );
    }

    public static void setPendenciaRentabilidadeRuim(Pedido pedido) {
        // The flag is written every time: true only for RUIM, and cleared for any other verdict,
        // including null, since equals on the constant returns false for null.
        pedido.setPendencia(
                TipoPedidoPendente.RENTABILIDADE_RUIM,
                SituacaoJulgamento.RUIM.equals(pedido.getJulgamentoRentabilidade())
        );

    }

    public static void setPendenciaRentabilidadeRegular(Pedido pedido) {
        // True only for REGULAR. Because the stored verdict is a single value, this flag and the
        // RENTABILIDADE_RUIM flag cannot both be true from one calculation.
        pedido.setPendencia(
                TipoPedidoPendente.RENTABILIDADE_ENTRE_VR_MINIMO_VR_IDEAL,
                SituacaoJulgamento.REGULAR.equals(pedido.getJulgamentoRentabilidade())
        );
    }
}
