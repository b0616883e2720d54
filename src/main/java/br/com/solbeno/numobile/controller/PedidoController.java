/*
 * Backs the order screens: each public method takes a header or an order by its integer key, reads
 * or changes it, and returns plain maps or lists. A header comes from
 * buscarInformacoesCabecalhoPedidoPorCliente and is stored with G.register. handlerCabecalhoPedido
 * updates its selections, and yieldPedido turns it into a Pedido with a new key. Methods that
 * change rule-bound fields send an AlteracaoPedidoCommand through
 * PedidoNgc.handleMudancaPedidoPrometheus, and limonadaPrometheus copies the resulting messages
 * into the reply. Fields with no rules are set directly on the order. Saving releases the order's
 * key only when every check passed, so a failed save leaves the order available under the same
 * key.
 */
package br.com.solbeno.numobile.controller;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.CorrentistaDTO;
import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProdutoDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.MotivoPedido;
import br.com.solbeno.geosales.Nucleo.entity.MovimentoContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.PendenciaPedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.Verba;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoResumoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.PedidoResumoDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.enumeration.Papel;
import br.com.solbeno.geosales.Nucleo.enumeration.PedidoCopiaStatus;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoJulgamento;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoTramitacaoPadrao;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoAlteracaoValor;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoDataPedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.geosales.Nucleo.util.CabecalhoPedidoOperacao;
import br.com.solbeno.nav.NavigationUtils;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.dto.VerbaDTO;
import br.com.solbeno.numobile.nucleo.NucleoBootstrap;
import br.com.solbeno.numobile.nucleo.mngc.ClienteMNgc;
import br.com.solbeno.numobile.nucleo.mngc.PedidoMNgc;
import br.com.solbeno.numobile.nucleo.mngc.TipoFreteMNgc;
import br.com.solbeno.numobile.nucleo.mngc.TipoPedidoMNgc;
import br.com.solbeno.numobile.nucleo.mngc.TransportadoraMNgc;
import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.equalsZeroWithPrecision;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.summing;
import static br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal.ZERO;
import static br.com.solbeno.numobile.Globais.G;
import static br.com.solbeno.toolbox.Toolbox.elvis;
import static br.com.solbeno.toolbox.stream.Collectors.toList;
import static java.util.Comparator.comparingInt;

/**
 * Apart from the item controller, the class keeps no fields of its own. Every header and order is
 * read from and written to objects stored by G.register, so each call must carry the key returned
 * by an earlier call.
 */
public class PedidoController {
    /**
     * Read only by buscarPedidoResumo, which uses it to build the product characteristic maps for
     * each summary item.
     */
    ItemPedidoController itemPedidoController = new ItemPedidoController();

    /**
     * Loads the header options for a client, picks default seller and price table selections, and
     * stores the header. It returns the header itself under "cabPedidoOperacao" and its key, as a
     * decimal string, under "chaveCabPedidoOperacao".
     */
    public Map<String, Object> buscarInformacoesCabecalhoPedidoPorCliente(String cdCliente) {
        // Bootstrap is requested here, before the header lookup, because this is the first call of
        // an order flow; every later method starts from a key this flow produced.
        NucleoBootstrap.getInstance().doBootstrap();
        Map<String, Object> map = new HashMap<>();
        CabecalhoPedidoOperacao cabecalho = PedidoMNgc.getInstance().buscarCabecalhoPedidoOperacaoPorCliente(cdCliente);

        // Seller defaults depend on the user's role. A GESTOR gets the seller whose key equals the
        // client's default seller. If the client has no default, cdVendedorPadrao is null,
        // equals(null) is false for every seller, and the selection becomes null. A VENDEDOR
        // always gets the first listed seller. Any other role leaves the selection as loaded.
        if (cabecalho.getVendedores() != null && cabecalho.getVendedores().size() > 0) {
            Papel papel = Globais.G.getUsuarioDTO().getPapel();
            if (Papel.GESTOR.equals(papel)) {
                Integer cdVendedorPadrao = Toolbox.getIfNotNull(cabecalho.getClienteSelecionado().getVendedorPadrao(), Vendedor::getKey);
                aplicadorRestricao(cabecalho.getVendedores(), vend -> vend.getKey().equals(cdVendedorPadrao), cabecalho::setVendedorSelecionado);
            } else if (Papel.VENDEDOR.equals(papel)) {
                cabecalho.setVendedorSelecionado(cabecalho.getVendedores().get(0));
            }
        }

        // The price table default is applied only once an operation type and a seller are
        // selected. It follows the same rule as the seller: the client's default table, or null
        // when there is none or it is not in the list.
        if (cabecalho.getTpOperacaoSelecionada() != null && cabecalho.getVendedorSelecionado() != null) {
            Integer cdTabelaPrecoPadrao = Toolbox.getIfNotNull(cabecalho.getClienteSelecionado().getTabPrecoPadrao(), TabelaPreco::getKey);
            aplicadorRestricao(cabecalho.getTabsPreco(), tp -> tp.getKey().equals(cdTabelaPrecoPadrao), cabecalho::setTabPrecoSelecionada);
        }

        map.put("cabPedidoOperacao", cabecalho);
        // The key is sent as a string, and handlerCabecalhoPedido and yieldPedido parse it back
        // with Integer.parseInt, so it must stay a plain decimal integer.
        map.put("chaveCabPedidoOperacao", "" + G.register(cabecalho));

        return map;
    }

    /**
     * Sets every selection of a stored header again from the codes the caller sends. Each uses
     * getRestricao, so a null code or a code not found in its list clears that selection to null
     * instead of keeping the old one.
     */
    public Map<String, Object> handlerCabecalhoPedido(String chaveCabPedidoOperacao, String cdOrgVenda, String cdTipoPedido, Integer cdCanalVenda, Integer cdVendedor, Integer cdTabelaPreco, Integer cdEstoque){
        // A non-numeric key throws NumberFormatException before the header is touched.
        Integer chaveOperacao = Integer.parseInt(chaveCabPedidoOperacao);
        CabecalhoPedidoOperacao cabPedidoOperacao = (CabecalhoPedidoOperacao) G.get(chaveOperacao);

        // Organizacao Venda
        cabPedidoOperacao.setOrgVendaSelecionada(getRestricao(cabPedidoOperacao.getOrganizacoesVendas(), origVenda -> origVenda.getKey().equals(cdOrgVenda)));
        // Canal Venda
        cabPedidoOperacao.setCanalVendaSelecionada(getRestricao(cabPedidoOperacao.getCanaisVendas(), canVendaVenda -> canVendaVenda.getKey().equals(cdCanalVenda)));
        // Tipo de Pedido
        cabPedidoOperacao.setTpOperacaoSelecionada(getRestricao(cabPedidoOperacao.getTiposOperacoes(), tipPedidoVenda -> tipPedidoVenda.getKey().equals(cdTipoPedido)));
        //Vendedor
        if (cabPedidoOperacao.getVendedores() != null && cabPedidoOperacao.getVendedores().size() > 0) {
            // The seller rule here differs from the initial load: a GESTOR may pick any listed
            // seller by cdVendedor, while a VENDEDOR is held to the first listed seller.
            Papel papel = Globais.G.getUsuarioDTO().getPapel();

            // Fallback for roles other than GESTOR and VENDEDOR: it matches only a seller whose
            // key is null, so normally no seller is selected.
            Predicate<Vendedor> vendedorPredicate = (vend -> vend.getKey() == null);

            if (Papel.GESTOR.equals(papel)) {
                vendedorPredicate = (vend -> vend.getKey().equals(cdVendedor));
            } else if (Papel.VENDEDOR.equals(papel)) {
                // For a VENDEDOR the requested cdVendedor is ignored. With sellers [12, 30] and
                // cdVendedor 30, seller 12 is still selected.
                Integer cdVendedorPadrao = Toolbox.getIfNotNull(cabPedidoOperacao.getVendedores().get(0), Vendedor::getKey);
                vendedorPredicate = (vend -> vend.getKey().equals(cdVendedorPadrao));
            }

            cabPedidoOperacao.setVendedorSelecionado(getRestricao(cabPedidoOperacao.getVendedores(), vendedorPredicate));
        } else {
            // With no sellers available, any earlier selection is cleared.
            cabPedidoOperacao.setVendedorSelecionado(null);
        }
        //Tabela de preço
        cabPedidoOperacao.setTabPrecoSelecionada(getRestricao(cabPedidoOperacao.getTabsPreco(), tabelaPrecoPredicate -> tabelaPrecoPredicate.getKey().equals(cdTabelaPreco)));
        // estoque
        cabPedidoOperacao.setEstoqueSelecionado(getRestricao(cabPedidoOperacao.getEstoques(), estoquePredicate -> estoquePredicate.getKey().equals(cdEstoque)));

        // The reply holds the same header instance. Its key is not repeated, so the caller keeps
        // the one from buscarInformacoesCabecalhoPedidoPorCliente.
        Map<String, Object> map = new HashMap<>();
        map.put("cabPedidoOperacao", cabPedidoOperacao);
        return map;
    }

    /**
     * Builds the order from the header's current selections, then drops the header key and returns
     * the new order key under "chavePedido".
     */
    public Map<String, Object> yieldPedido(String chave) {
        Integer chaveOperacao = Integer.parseInt(chave);
        CabecalhoPedidoOperacao cabecalhoPedidoOperacao = (CabecalhoPedidoOperacao) G.get(chaveOperacao);
        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        // The order must be built before the header key is forgotten, because the header is read
        // through that key.
        Pedido pedido = pedidoNgc.yieldPedido(cabecalhoPedidoOperacao);

        // After this, the header key no longer resolves. Any further header change needs a new
        // buscarInformacoesCabecalhoPedidoPorCliente call.
        Globais.G.forget(chaveOperacao);

        Map<String, Object> map = new HashMap<>();
        map.put("chavePedido", "" + G.register(pedido));
        return map;
    }

    /**
     * Returns the order's profitability judgement as its enum constant name, for example the text
     * of SituacaoJulgamento.name().
     */
    public Map<String, Object> julgamentoRentabilidade(int chavePedido) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        SituacaoJulgamento julgamentoRentabilidade = pedido.getJulgamentoRentabilidade();
        Map<String, Object> map = new HashMap<>();
        map.put("julgamentoRentabilidade", "" + julgamentoRentabilidade.name());
        return map;
    }


    /**
     * Produces one single-entry map per item of getItensPedido, in list order. For items numbered
     * 1 and 2 the result is [{nr_item_pedido=1}, {nr_item_pedido=2}].
     */
    public ArrayList<Map<String, String>> getNrItens(int chavePedido) {
        return ((Pedido) G.get(chavePedido)).getItensPedido()
                .stream().map(ItemPedido::getNrItemPedidoNu).map(ni -> ImmutableMap.<String, String>builder().put("nr_item_pedido", "" + String.valueOf(ni)).build())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Same shape as getNrItens, but built from getItensPedidoComQtd instead of getItensPedido.
     */
    public ArrayList<Map<String, String>> getNrItensComQtd(int chavePedido) {
        return ((Pedido) G.get(chavePedido)).getItensPedidoComQtd()
                .stream().map(ItemPedido::getNrItemPedidoNu).map(ni -> ImmutableMap.<String, String>builder().put("nr_item_pedido", "" + String.valueOf(ni)).build())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Returns the requested field paths of the order, resolved by getInfo. Paths that resolve to
     * null are left out of the map.
     */
    public Map<String, Object> getInfoPedido(int chavePedido, List<String> nomeCampos) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        return getInfo(pedido, nomeCampos);
    }

    /**
     * Values are rendered with toPlainString so amounts never appear in exponent form. "qtdTotal"
     * is the number of entries in getItensPedidoComQtd, not a sum of their quantities.
     */
    public Map<String, Object> getInfoCarrinhoPedido(int chavePedido) {
        Map<String, Object> mapInfoItemPedido = new HashMap<>();
        Pedido pedido = (Pedido) G.get(chavePedido);
        mapInfoItemPedido.put("valorTotal", pedido.getVrPedidoComDesconto().toPlainString());
        mapInfoItemPedido.put("qtdTotal", pedido.getItensPedidoComQtd().size());
        mapInfoItemPedido.put("diff2sugerido", pedido.diff2sugerido().toPlainString());
        return mapInfoItemPedido;
    }

    /**
     * Sums five tax totals over getItensPedidoComQtd. Unlike getInfoCarrinhoPedido, the values
     * stay BigDecimal objects instead of strings.
     */
    public Map<String, Object> getInfoPedidoResumo(int chavePedido) {
        Map<String, Object> mapInfoItemPedido = new HashMap<>();
        List<ItemPedido> itensPedido = ((Pedido) G.get(chavePedido)).getItensPedidoComQtd();

        BigDecimal vrIpi = new Stream<>(itensPedido).map(ItemPedido::getVrIPITotal).collect(summing());
        BigDecimal vrIcms = new Stream<>(itensPedido).map(ItemPedido::getVrICMSTotal).collect(summing());
        BigDecimal vrIcmsSt = new Stream<>(itensPedido).map(ItemPedido::getVrICMSSTTotal).collect(summing());
        BigDecimal vrPis = new Stream<>(itensPedido).map(ItemPedido::getVrPISTotal).collect(summing());
        BigDecimal vrCofins = new Stream<>(itensPedido).map(ItemPedido::getVrCofinsTotal).collect(summing());

        // elvis turns a null sum into ZERO, so each tax key is always present in the reply.
        mapInfoItemPedido.put("vrIpiTotal", elvis(vrIpi, ZERO));
        mapInfoItemPedido.put("vrIcmsTotal", elvis(vrIcms, ZERO));
        mapInfoItemPedido.put("vrIcmsStTotal", elvis(vrIcmsSt, ZERO));
        mapInfoItemPedido.put("vrPisTotal", elvis(vrPis, ZERO));
        mapInfoItemPedido.put("vrCofinsTotal", elvis(vrCofins, ZERO));

        return mapInfoItemPedido;
    }

    /**
     * Describes each account available to the order as a map, with amounts as strings. The order's
     * current account is flagged with "contaAtualPedido" = 1.
     */
    public List<Map<String, Object>> getInfoContasCorrentes(int chavePedido) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        ContaCorrente contaAutalPedido = pedido.getContaCorrente();
        ArrayList<ContaCorrente> contasCorrentesDisponiveis = pedido.getContasCorrentesDisponiveis();
        // No available accounts and no current account gives an empty list.
        if (contasCorrentesDisponiveis.isEmpty() && contaAutalPedido == null) {
            return new ArrayList<>();
        }
        // When only the current account exists, it is added to the list returned by
        // getContasCorrentesDisponiveis, so the mapping below still produces exactly one entry for
        // it.
        if (contasCorrentesDisponiveis.isEmpty()  && contaAutalPedido != null) {
            contasCorrentesDisponiveis.add(contaAutalPedido);
        }
        return contasCorrentesDisponiveis.stream().map(contaCorrente -> {
            Map<String, Object> mapInfoConta = new HashMap<>();
            // The active flag is sent as 1 or 0. A null flag, or a null account, counts as
            // inactive.
            Integer ativa = Optional.ofNullable(contaCorrente).map(ContaCorrente::isAtiva).map(b -> b ? 1 : 0).orElse(0);
            BigDecimal limite = Optional.ofNullable(contaCorrente).map(ContaCorrente::getLimite).orElse(null);
            String bonificacao = Optional.ofNullable(contaCorrente).map(ContaCorrente::getBonificao).orElse(null);
            String acumulaLimite = Optional.ofNullable(contaCorrente).map(ContaCorrente::getAcumulaLimite).orElse(null);
            String movimentaForaFaixa = Optional.ofNullable(contaCorrente).map(ContaCorrente::getMovimentaForaFaixa).orElse(null);
            int cdUsuario = contaCorrente.getKey();
            String tipoConta = Optional.ofNullable(contaCorrente).map(ContaCorrente::getCorrentista).map(CorrentistaDTO::getTipoConta).map(TipoConta::getValue).orElse(null);
            String nomeCorrentista = Optional.ofNullable(contaCorrente).map(ContaCorrente::getCorrentista).map(CorrentistaDTO::getNomeCorrentista).orElse(null);
            BigDecimal saldo = Optional.ofNullable(contaCorrente).map(ContaCorrente::getSaldoDB).orElse(null);
            BigDecimal saldoArtificial = Optional.ofNullable(contaCorrente).map(ContaCorrente::getSaldoArtificial).orElse(null);
            List<Map<String, Object>> movimentosDisponiveis =  Optional.ofNullable(contaCorrente).map(ContaCorrente::getMovimentos).orElse(new ArrayList<>()).stream().map(mov -> getMovimentoMap(mov)).collect(Collectors.toList());
            List<Map<String, Object>> movimentosArtificiais =  Optional.ofNullable(contaCorrente).map(ContaCorrente::getMovimentosArtificiais).orElse(new ArrayList<>()).stream().map(mov -> getMovimentoMap(mov)).collect(Collectors.toList());
            mapInfoConta.put("ativa", ativa);
            mapInfoConta.put("vrLimiteCredito", elvis(limite, ZERO).toString());
            mapInfoConta.put("debitaBonificacao", bonificacao);
            mapInfoConta.put("acumulaCredito", acumulaLimite);
            mapInfoConta.put("movimentaForaFaixa", movimentaForaFaixa);
            mapInfoConta.put("cdUsuario", cdUsuario);
            mapInfoConta.put("tipoConta", tipoConta);
            mapInfoConta.put("nomeCorrentista", nomeCorrentista);
            mapInfoConta.put("saldo", elvis(saldo, ZERO).toString());
            // Only the artificial balance is rounded, to three decimals with half-up, so 1.23456
            // becomes "1.235". Limit and balance are sent unscaled.
            mapInfoConta.put("saldoArtificial", elvis(saldoArtificial, ZERO).setScale(3, BigDecimal.ROUND_HALF_UP).toString());
            mapInfoConta.put("movimentos", movimentosDisponiveis);
            mapInfoConta.put("movimentosArtificiais", movimentosArtificiais);
            // An entry is the current account only when the order has an account and both the
            // correntista code and the tipoConta match. For example, the same code with a
            // different tipoConta gives 0. On a match, the artificial movements are taken from the
            // order's own account object, replacing those read from the listed one.
            if (!(contaAutalPedido == null || ! contaAutalPedido.getCorrentista().getCodigo().equals(contaCorrente.getCorrentista().getCodigo()) || ! Objects.equals(contaAutalPedido.getCorrentista().getTipoConta(), contaCorrente.getCorrentista().getTipoConta()))) {
                mapInfoConta.put("contaAtualPedido", 1);
                List<Map<String, Object>> movimentosArtificiais2 = Optional.ofNullable(contaAutalPedido)
                                .map(ContaCorrente::getMovimentosArtificiais)
                                .orElse(new ArrayList<>()).stream().map(mov -> getMovimentoMap(mov)).collect(Collectors.toList());
                mapInfoConta.put("movimentosArtificiais", movimentosArtificiais2);

            } else {
                mapInfoConta.put("contaAtualPedido", 0);
            }
            return mapInfoConta;
        }).collect(Collectors.toList());
    }

    /**
     * Flattens one account movement into snake_case keys. Codes and account ids that are null are
     * sent as "", and a null amount as "0". Date and transaction type stay null when absent.
     */
    public Map<String, Object> getMovimentoMap(MovimentoContaCorrente movimento) {
        Map<String, Object> mapInfoMovimento = new HashMap<>();
        String idContaOrigem = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getContaOrigemId).orElse(null);
        String idContaDestino = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getContaDestinoId).orElse(null);
        String nomeCorrentistaOrigem = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getNomeCorrentistaOrigem).orElse(null);
        String nomeCorrentistaDestino = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getNomeCorrentistaDestino).orElse(null);
        BigDecimal valorMovimento = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getValorMovimento).orElse(BigDecimal.ZERO);
        // The movement date is rendered with "/" as separator in day-month-year order.
        String dataHoraMovimento = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getDataMovimento).map(tempo -> tempo.toString("/", DateFormat.DMY)).orElse(null);
        String tipoTransacao = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getTransacao).map(ContaCorrenteTransacao::name).orElse(null);
        boolean isValorEstornado = Optional.ofNullable(movimento).map(MovimentoContaCorrente::isValorEstornado).orElse(null);
        Long cdPedido = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getCdPedido).orElse(null);
        Integer cdProduto = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getCdProduto).orElse(null);
        Long nrItemPedido = Optional.ofNullable(movimento).map(MovimentoContaCorrente::getNrItem).orElse(null);
        mapInfoMovimento.put("id_conta_origem", idContaOrigem == null ? "" : idContaOrigem);
        mapInfoMovimento.put("id_conta_destino", idContaDestino == null ? "" : idContaDestino);
        mapInfoMovimento.put("correntista_origem", nomeCorrentistaOrigem == null ? "" : nomeCorrentistaOrigem);
        mapInfoMovimento.put("correntista_destino", nomeCorrentistaDestino == null ? "" : nomeCorrentistaDestino);
        mapInfoMovimento.put("vr_movimento", "" + valorMovimento.toString());
        mapInfoMovimento.put("data_hora_movimento", dataHoraMovimento);
        mapInfoMovimento.put("tipo_movimento", tipoTransacao);
        mapInfoMovimento.put("is_valor_estornado", isValorEstornado);
        mapInfoMovimento.put("cd_pedido", cdPedido == null ? "" : cdPedido);
        mapInfoMovimento.put("nr_item_pedido", nrItemPedido == null ? "" : nrItemPedido);
        mapInfoMovimento.put("cd_produto", cdProduto == null ? "" : cdProduto);
        return  mapInfoMovimento;
    }
    /**
     * Returns the payment means of the order's price table.
     */
    public List<MeioPagamento> buscarMeiosPgtos(int chavePedido) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        return pedido.getTabPreco().getMeiosPagamento();
    }

    /**
     * A null means code gives an empty list. Otherwise the conditions of every means whose code
     * equals it are concatenated, so two means sharing a code contribute both of their condition
     * lists.
     */
    public List<CondicaoPagamento> buscarCondsPgtos(int chavePedido, String cdMeioPgtoSelecionado) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        if (cdMeioPgtoSelecionado == null){
            return new ArrayList<>();
        }

        return pedido.getTabPreco().getMeiosPagamento().stream()
                .filter(meioPgto -> cdMeioPgtoSelecionado.equals(meioPgto.getCdMeioPgto()))
                .flatMap(meioPgto -> meioPgto.getCondicoesPagamento().stream()).collect(Collectors.toList());
    }

    public ArrayList<TipoFrete> buscarTiposFretePedido(int chavePedido) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        TipoFreteMNgc tipoFreteMNgc = TipoFreteMNgc.getInstance();
        return tipoFreteMNgc.buscarTiposFretePedido(pedido);
    }

    /**
     * "P" returns the standard carriers and "A" the auxiliary ones. Any other value, including
     * null, gives an empty list.
     */
    public ArrayList<Transportadora> buscarTransportadorasPorPedido(int chavePedido, String tipo) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        if ("P".equals(tipo)) {
            return TransportadoraMNgc.getInstance().buscarTransportadorasPadrao(pedido);
        } else if ("A".equals(tipo)) {
            return TransportadoraMNgc.getInstance().buscarTransportadorasAuxiliar(pedido);
        }
        return new ArrayList<>();
    }

    /**
     * The address type is passed through unchanged to the client lookup.
     */
    public ArrayList<Endereco> buscarEnderecosEntregaCliente(int chavePedido, String tipoEndereco) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        return ClienteMNgc.getInstance().buscarEnderecosEntregaCliente(pedido.getCliente(), tipoEndereco);
    }

    /**
     * Loads a saved order by its palm code and stores it. It returns the new key under
     * "chavePedido" and the code under "cdPedidoPalm", both as strings.
     */
    public Map<String, Object> carregarDadosPedido(Long cdPedidoPalm) {
        PedidoNgc pedidoNdc = PedidoNgc.getInstance();
        Pedido pedido = pedidoNdc.buscarDadosPedido(cdPedidoPalm);
        Map<String, Object> map = new HashMap<>();
        map.put("chavePedido", "" + G.register(pedido));
        map.put("cdPedidoPalm", "" + pedido.getCdPedidoPalm());
        Log.d("fim carregarDadosPedido > cdPedidoPalm > ", "" + pedido.getCdPedidoPalm());
        return map;
    }

    /**
     * Returns the child order type codes allowed for the order's type, client and freight type.
     */
    public Map<String, Object> buscarTiposPedidoFilhos(int chavePedido) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        TipoPedidoMNgc mngc = TipoPedidoMNgc.getInstance();
        List<String> codigosTiposItem = mngc.buscarTiposPedidoFilhos(pedido.getTipoPedido().getCodTipo(), pedido.getCliente(), pedido.getTipoFrete());
        // acrescenta o codigo do tipo de pedido pai
        codigosTiposItem.add(pedido.getTipoPedido().getCodTipo());

        // The parent type code is appended last, to the list returned by buscarTiposPedidoFilhos.
        Map<String, Object> map = new HashMap<>();
        map.put("codigosTiposItem", codigosTiposItem);
        return map;
    }

    /**
     * Marks the order as efetivado when the flag equals 1 and false for any other value, runs the
     * save rules, and returns their messages together with the resulting palm code.
     */
    public Map<String, Object> handleSalvarPedidoPrometheus(int chavePedido, Integer efetivado) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        pedido.setEfetivado(efetivado.equals(1));
        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        PrometheusDTO<Pedido> prometheusDTO = pedidoNgc.handleSalvarPedidoPrometheus(pedido);
        Map<String, Object> map = new HashMap<>();
        limonadaPrometheus(prometheusDTO, map);
        // The palm code is read from the object held by the DTO and is added only when it is
        // present.
        if (prometheusDTO.getObj().getCdPedidoPalm() != null) {
            map.put("cdPedidoPalm", prometheusDTO.getObj().getCdPedidoPalm());
        }
        // Until every check passes, the key stays valid, so the caller can correct the order and
        // save again with the same chavePedido.
        if (prometheusDTO.allOk()) {
            // remove pedido da memória
            Globais.G.forget(chavePedido);
        }
        return map;
    }

    /**
     * Wraps the order in a fresh DTO for the validation call. The reply is always an empty map,
     * because no messages from that DTO are copied.
     */
    public Map<String, Object> jahValidouPedidoPrometheus(int chavePedido) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        pedidoNgc.jahValidouPedidoPrometheus(new PrometheusDTO<Pedido>(pedido));
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    /**
     * Works on the saved order's palm code directly. No key is needed, and nothing is registered
     * or released.
     */
    public void cancelarPedido(Long cdPedidoPalm, Integer cdMotivoPedido, String observacao) {
        PedidoMNgc pedidoMNgc = PedidoMNgc.getInstance();
        pedidoMNgc.cancelarPedido(cdPedidoPalm, cdMotivoPedido, observacao);
    }

    /**
     * Copies a saved order. On success, the copy is stored and its key and palm code are returned.
     * On failure, only "msgErro" with the status text is returned, and nothing is stored.
     */
    public Map<String, Object> criarCopiaPedido(Long cdPedidoPalm) {
        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        Pair<PrometheusDTO<Pedido>, PedidoCopiaStatus> criarCopia = pedidoNgc.criarCopiaPedido(cdPedidoPalm);
        Map<String, Object> map = new HashMap<>();
        if (criarCopia.getValue().sucesso()) {
            Pedido pedido = criarCopia.getKey().getObj();
            map.put("chavePedido", "" + G.register(pedido));
            map.put("cdPedidoPalm", "" + pedido.getCdPedidoPalm());
        } else {
            map.put("msgErro", "" + criarCopia.getValue().mensagemFalha());
        }
        return map;
    }

    /**
     * Selects the order's primary or secondary payment means from the price table. A null code, or
     * a code not in the table, selects null.
     */
    public Map<String, Object> alteracaoMeioPgto(int chavePedido, String cdMeioPgto, String secundario) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Map<String, Object> map = new HashMap<>();

        ArrayList<MeioPagamento> meiosPgtos = pedido.getTabPreco().getMeiosPagamento()
                .stream().collect(Collectors.toCollection(ArrayList::new));

        MeioPagamento meioPgtoSelecionado = null;
        if(cdMeioPgto != null)
            meioPgtoSelecionado = getRestricao(meiosPgtos, meioPgto -> meioPgto.getCdMeioPgto().equals(cdMeioPgto));

        // The secondary means is set directly on the order, with no rule evaluation, and the reply
        // stays empty. Only the primary means goes through handleMudancaPedidoPrometheus and
        // returns messages.
        if ("S".equals(secundario)){
            // selecionando Meio de Pagamento secundario
            pedido.setMeioPgtoSecundario(meioPgtoSelecionado);
        } else {
            // selecionando Meio de Pagamento principal

            PedidoNgc pedidoNgc = PedidoNgc.getInstance();
            PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> prometheusDTO = pedidoNgc.handleMudancaPedidoPrometheus(Pair.getPair(pedido, new AlteracaoPedidoCommand(meioPgtoSelecionado)));
                limonadaPrometheus(prometheusDTO, map);
            }

        return map;
    }

    /**
     * Applies each verba as a contract verba, passing null for one that is not contractual. It
     * then reruns the item rules for every item in getItensPedidoComQtd, so all item values
     * reflect the new discounts.
     */
    public Map<String, Object> adicionarVerbaContratualPedido(int chavePedido, List<Pair<Verba, BigDecimal>> verbas) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Map<String, Object> map = new HashMap<>();

        verbas.forEach(verba -> pedido.aplicarVerbaContratual(verba.getKey().asVerbaContratual().orElse(null)));
        // A HashSet holds the item numbers, so each item is passed once even if it appears twice.
        HashSet<Long> nrItens = new HashSet<>();

        pedido.getItensPedidoComQtd().forEach(item -> nrItens.add(item.getNrItemPedido()));
        limonadaPrometheus(PedidoNgc.getInstance().handleItemPrometheus(pedido, nrItens), map);

        return map;
    }

    /**
     * Adds a financial discount built from the verba and its percentage to the order and its
     * items, then reruns the item rules for every item in getItensPedidoComQtd.
     */
    public Map<String, Object> adicionarVerbasPedidoEItens(int chavePedido, Pair<Verba, BigDecimal> verba) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Map<String, Object> map = new HashMap<>();

        pedido.adicionarDescontoFinanceiroAoPedidoEItem(criaDescontoVerbaFinanceira(pedido, verba));
        HashSet<Long> nrItens = new HashSet<>();

        pedido.getItensPedidoComQtd().forEach(item -> nrItens.add(item.getNrItemPedido()));
        limonadaPrometheus(PedidoNgc.getInstance().handleItemPrometheus(pedido, nrItens), map);

        return map;
    }

    /**
     * Mirror of adicionarVerbasPedidoEItens. It builds the same discount object from the verba and
     * asks the order to remove it, then reruns the item rules.
     */
    public Map<String, Object> removerVerbasPedidoEItens(int chavePedido, Pair<Verba, BigDecimal> verba) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Map<String, Object> map = new HashMap<>();

        pedido.removerDescontoFinanceiroDoPedidoEItemNu(criaDescontoVerbaFinanceira(pedido, verba));
        HashSet<Long> nrItens = new HashSet<>();

        pedido.getItensPedidoComQtd().forEach(item -> nrItens.add(item.getNrItemPedido()));
        limonadaPrometheus(PedidoNgc.getInstance().handleItemPrometheus(pedido, nrItens), map);

        return map;
    }

    /**
     * Lists the financial discounts applied to the order, one map per entry. The map key is sent
     * as "descricao", and amount and percentage are sent as plain strings. Entries with no verba
     * are skipped.
     */
    public List<Map<String, Object>> buscarVerbasNoPedido(int chavePedido){
        Pedido pedido = (Pedido) G.get(chavePedido);
        List<Map<String, Object>> verbas = new ArrayList<>();

        pedido.getDescontoFinanceirosAplicadosPedido().forEach((chave, value) -> {
            Optional.ofNullable(value.getVerba())
                    .map(this::verbaToMap)
                    .map(map -> {
                        map.put("descricao", chave);
                        map.put("valor", value.getVrDesconto().toPlainString());
                        map.put("porcentagem", value.getPrDesconto().toPlainString());
                        return map;
                    })
                    .ifPresent(verbas::add);
        });

        return verbas;
    }

    /**
     * Every verba gets "codigo" and "isFinanceira". Financial ones also get "idAplicacao", and
     * "cdTipoBloc" when a blocking situation is set.
     */
    private Map<String, Object> verbaToMap(Verba verba) {
        Map<String, Object> mapVerba = new HashMap<>();
        mapVerba.put("codigo", verba.getCodigo());

        if (verba.isVerbaFinanceira()) {

            mapVerba.put("idAplicacao", verba.getIdAplicacao());
            verba.asVerbaFinanceira()
                    .map(VerbaFinanceira::getTipoBlocPedidoSit)
                    .filter(Objects::nonNull)
                    .ifPresent(tbps -> mapVerba.put("cdTipoBloc", tbps.getCdTipoBloc()));
        }
        mapVerba.put("isFinanceira", verba.isVerbaFinanceira());

        return mapVerba;
    }

    /**
     * Precondition: the verba must be financial, because asVerbaFinanceira().get() throws
     * NoSuchElementException otherwise. The percentage comes from the pair's value.
     */
    private DescontoFinanceiroAplicado criaDescontoVerbaFinanceira(Pedido pedido, Pair<Verba, BigDecimal> verba) {
        DescontoFinanceiroAplicado descontoFinanceiroAplicado = new DescontoFinanceiroAplicado();
        descontoFinanceiroAplicado.setDsDesconto(verba.getKey().asVerbaFinanceira().get().getDsDesconto());
        descontoFinanceiroAplicado.setPrDesconto(verba.getValue());
        descontoFinanceiroAplicado.setVerba(verba.getKey().asVerbaFinanceira().get());
        TipoItemPedidoDesconto tipoItemPedidoDesconto = new TipoItemPedidoDesconto();
        // The order type code is parsed as a number, so type "12" gives 12. A non-numeric type
        // code throws NumberFormatException.
        tipoItemPedidoDesconto.setCdTipoItemPedidoDesconto(Integer.valueOf(pedido.getTipoPedido().getCodTipo()));
        descontoFinanceiroAplicado.setTipoItemPedidoDesconto(tipoItemPedidoDesconto);

        return descontoFinanceiroAplicado;
    }

    /**
     * Reads the client's default payment condition code and applies it through alteracaoCondPgto.
     * The client must have a default condition.
     */
    public Map<String, Object> alteracaoCondPgto2Padrao(int chavePedido, String secundario, boolean isEfetivadoAgora) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Integer cdCondicaoPagtoPadrao = pedido.getCliente().getCondPgtoPadrao().getCdCondPgto();
        return alteracaoCondPgto(chavePedido, cdCondicaoPagtoPadrao, secundario, isEfetivadoAgora);
    }

    /**
     * Selects a payment condition by code, searching the conditions of every payment means in the
     * price table, not only the selected means. A null or unknown code selects null.
     */
    public Map<String, Object> alteracaoCondPgto(int chavePedido, Integer cdCondPgto, String secundario, boolean isEfetivadoAgora) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Map<String, Object> map = new HashMap<>();

        ArrayList<CondicaoPagamento> condsPgtos = pedido.getTabPreco().getMeiosPagamento()
                .stream()
                .flatMap(meioPgto -> meioPgto.getCondicoesPagamento().stream()).collect(Collectors.toCollection(ArrayList::new));

        CondicaoPagamento condicaoPagamentoSelecionado = null;
        if(cdCondPgto != null)
            condicaoPagamentoSelecionado = getRestricao(condsPgtos, condPgto -> condPgto.getCdCondPgto().equals(cdCondPgto));

        // As with payment means, the secondary condition is set directly and returns an empty map.
        // The primary condition goes through the rules with isEfetivadoAgora passed in the
        // command.
        if ("S".equals(secundario)){
            // selecionando Condição de Pagamento secundario
            pedido.setCondPgtoSecundario(condicaoPagamentoSelecionado);
        } else {
            // selecionando Condição de Pagamento principal
            PedidoNgc pedidoNgc = PedidoNgc.getInstance();
            PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> prometheusDTO = pedidoNgc.handleMudancaPedidoPrometheus(Pair.getPair(pedido, new AlteracaoPedidoCommand(condicaoPagamentoSelecionado, isEfetivadoAgora)));
                limonadaPrometheus(prometheusDTO, map);
            }

        return map;
    }

    /**
     * Reports true only when a condition with that code exists and its discount percentage is
     * non-null and not zero. A percentage of 0.00 gives false, and 5 gives true.
     */
    public Map<String, Object> usaDescontoCondPgto(int chavePedido, Integer cdCondPgtoSelecionado) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Map<String, Object> map = new HashMap<>();
        boolean usaDescontoCondPgto = Optional.ofNullable(getRestricao(pedido.getTabPreco().getMeiosPagamento().stream()
                .flatMap(meioPgto -> meioPgto.getCondicoesPagamento().stream()).collect(Collectors.toCollection(ArrayList::new)),
                    condPgto -> condPgto.getCdCondPgto().equals(cdCondPgtoSelecionado)))
                .map(CondicaoPagamento::getPrDesconto)
                .filter(desc -> !equalsZeroWithPrecision(desc))
                .isPresent();

        map.put("usaDescontoCondPgto", usaDescontoCondPgto);

        return map;
    }

    /**
     * A null freight code still sends a command, with a null freight type, so the rules can clear
     * the selection.
     */
    public Map<String, Object> alteracaoTipoFrete(int chavePedido, String cdTipoFrete) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        TipoFrete tipoFrete = null;
        if (cdTipoFrete != null)
            tipoFrete = TipoFreteMNgc.getInstance().buscarTipoFretePorId(cdTipoFrete);
        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> prometheusDTO = pedidoNgc.handleMudancaPedidoPrometheus(Pair.getPair(pedido, new AlteracaoPedidoCommand(tipoFrete)));
        Map<String, Object> map = new HashMap<>();
        limonadaPrometheus(prometheusDTO, map);
        return map;
    }

    /**
     * "P" sets the order note, "NF" the invoice note and "F" the freight note. Other types are
     * ignored. None of these pass through the rules, and the reply is always empty.
     */
    public Map<String, Object> alteracaoObservacao(int chavePedido, String observacao, String tipoObservacao) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        if (pedido != null){
            if ("P".equals(tipoObservacao)){
                pedido.setObservacao(observacao);
            } else if ("NF".equals(tipoObservacao)){
                pedido.setObservacaoNotaFiscal(observacao);
            } else if ("F".equals(tipoObservacao)){
                pedido.setObservacaoFrete(observacao);
            }
        }
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    /**
     * Looks up the full carrier record when a code is given. The carrier type is sent along with
     * it so the rules know which carrier slot is changing.
     */
    public Map<String, Object> alteracaoTransportadora(int chavePedido, Integer cdTransportadora, String tipoTransportadora) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Transportadora transportadora = null;
        if (cdTransportadora != null)
            transportadora = TransportadoraMNgc.getInstance().buscarTransportadoraCompleto(cdTransportadora);
        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> prometheusDTO = pedidoNgc.handleMudancaPedidoPrometheus(Pair.getPair(pedido, new AlteracaoPedidoCommand(transportadora, tipoTransportadora)));
        Map<String, Object> map = new HashMap<>();
        limonadaPrometheus(prometheusDTO, map);
        return map;
    }

    /**
     * The address is looked up by code, type and the order's client code. A null code sends a
     * command with a null address of the given type.
     */
    public Map<String, Object> alteracaoEndereco(int chavePedido, String cdEndereco, String tipoEndereco) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Endereco endereco = null;
        if (cdEndereco != null) {
            ClienteMNgc ensite = ClienteMNgc.getInstance();
            endereco = ensite.buscarEnderecoCliente(cdEndereco, tipoEndereco, pedido.getCliente().getCdCliente());
        }
        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> prometheusDTO = pedidoNgc.handleMudancaPedidoPrometheus(Pair.getPair(pedido, new AlteracaoPedidoCommand(endereco, tipoEndereco)));
        Map<String, Object> map = new HashMap<>();
        limonadaPrometheus(prometheusDTO, map);
        return map;
    }

    /**
     * Parses the date in year-month-day form and maps "E", "F" and "V" to delivery, billing and
     * due dates. Any other code sends a null date type.
     */
    public Map<String, Object> alteraDataPedido(int chavePedido, String dataString, String codigoTipoData, List<String> nomeCampos) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        TipoDataPedido tipoData = null;
        Date data = null;
        if (dataString != null) {
            data = new Date(dataString, DateFormat.YMD);
        }

        if ("E".equals(codigoTipoData)) {
            tipoData = TipoDataPedido.DATA_ENTREGA;
        } else if ("F".equals(codigoTipoData)) {
            tipoData = TipoDataPedido.DATA_FATURAMENTO;
        } else if ("V".equals(codigoTipoData)) {
            tipoData = TipoDataPedido.DATA_VENCIMENTO;
        }

        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> prometheusDTO = pedidoNgc.handleMudancaPedidoPrometheus(Pair.getPair(pedido, new AlteracaoPedidoCommand(data, tipoData)));
        Map<String, Object> map = new HashMap<>();
        limonadaPrometheus(prometheusDTO, map);
        // Fields are read after the rules have run, so "informacoesDatas" shows the dates as the
        // rules left them, which may differ from dataString.
        map.put("informacoesDatas", getInfo(pedido, nomeCampos));
        return map;
    }

    /**
     * Returns the weekday names allowed for delivery, as a comma-separated string. It returns ""
     * when the client has no delivery rules, the order has no items in getItensPedidoComQtd, or no
     * rule applies.
     */
    public Map<String, Object> buscarClienteDataEntregaDiasValidos(int chavePedido){
        Pedido pedido = (Pedido) G.get(chavePedido);
        Map<String, Object> map = new HashMap<>();

        if (pedido.getCliente().getFamiliaProdutoDataEntregas().isEmpty() || pedido.getItensPedidoComQtd().isEmpty()) {
            map.put("diasValidos", "");
            return map;
        }

        // Each item adds every client rule whose product family equals the family of that item's
        // product. Two items of the same family add the same rule twice.
        List<FamiliaProdutoDataEntrega> familiasDataEntregas = new Stream<>(pedido.getItensPedidoComQtd()).flatMap(itp -> new Stream<>(pedido.getCliente().getFamiliaProdutoDataEntregas()).filter(fpp -> fpp.getCdFamiliaProduto() != null &&fpp.getCdFamiliaProduto().equals(itp.getItuto().getProduto().getCdFamilia()))).collect(toList());
        // Family rules are ordered by sequencia. Rules with no family are appended after sorting,
        // in client order, so any matching family rule wins over them.
        familiasDataEntregas.sort(comparingInt(FamiliaProdutoDataEntrega::getSequencia));
        pedido.getCliente().getFamiliaProdutoDataEntregas().stream().filter(fpp -> fpp.getCdFamiliaProduto() == null).forEach(familiasDataEntregas::add);

        if (familiasDataEntregas.isEmpty()) {
            map.put("diasValidos", "");
            return map;
        }

        // Only the first rule is used. For example, an item of family 7 with a family-7 rule of
        // sequence 2 and a generic rule of sequence 1 uses the family-7 rule.
        map.put("diasValidos", traduzDiasDaSemana(familiasDataEntregas.get(0).getDiasSemanaFamiliaProduto()));
        return map;
    }
    /**
     * Splits the text on every run of characters other than 1 to 7 and looks up each remaining run
     * as a day number. "1;3" gives runs "1" and "3", while "13" stays one run, 13. A leading
     * separator yields an empty first run, which is skipped.
     */
    public String traduzDiasDaSemana(String raw){
        HashSet<String> diasValidos = new HashSet<>();
        for(String dia : raw.split("[^1-7]+")){
            if (! "".equals(dia))
                diasValidos.add(DiaSemana.getDescricao(Integer.valueOf(dia)));
        }
        // The HashSet drops repeated days but does not keep input order. Set.toString joins
        // entries with ", ", and the brackets are stripped.
        return diasValidos.toString().replace("[", "").replace("]", "");
    }

    /**
     * Set directly on the order with no rule evaluation. A missing order is ignored, and the reply
     * is always empty.
     */
    public Map<String, Object> alteracaoCodPedidoCliente(int chavePedido, String codPedidoCliente) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        if (pedido != null){
            pedido.setCdPedidoCliente(codPedidoCliente);
        }

        Map<String, Object> map = new HashMap<>();
        return map;
    }

    /**
     * A null or empty string clears the extra days. Any other text must be an integer, or
     * Integer.valueOf throws NumberFormatException.
     */
    public Map<String, Object> alteracaoAcrescimoDias(int chavePedido, String acrescimoDiasString) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        if (pedido != null){
            if (acrescimoDiasString == null || "".equals(acrescimoDiasString)){
                pedido.setAcrescimoDias(null);
            } else {
                pedido.setAcrescimoDias(Integer.valueOf(acrescimoDiasString));
            }
        }

        Map<String, Object> map = new HashMap<>();
        return map;
    }

    public Map<String, Object> alteracaoCdRota(int chavePedido, Integer cdRota) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        if (pedido != null){
            pedido.setCdRota(cdRota);
        }

        Map<String, Object> map = new HashMap<>();
        return map;
    }

    /**
     * A null motive code clears the motive, and the description is then ignored.
     */
    public Map<String, Object> alteracaoMotivoPedido(int chavePedido, Integer cdMotivoPedido, String dsMotivoPedido) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        if (cdMotivoPedido == null){
            pedido.setMotivoPedido(null);
        } else {
            pedido.setMotivoPedido(new MotivoPedido(cdMotivoPedido, dsMotivoPedido));
        }
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    /**
     * Applies an order-level discount of type "DPL" or "DME". It sends a command only when the
     * value really changes; otherwise the reply is an empty map.
     */
    public Map<String, Object> alteracaoDescontoPedido(int chavePedido, String vrDescontoPedidoStr, String motivoDesconto) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        Map<String, Object> map = new HashMap<>();
        AlteracaoPedidoCommand command = null;

        BigDecimal vrDescontoPedido = BigDecimal.ZERO;
        // The value is parsed before the type is checked, so it must be a numeric string for every
        // call.
        BigDecimal descDpl = new BigDecimal(vrDescontoPedidoStr);

        boolean ehParaAplicarValor = false;
        TipoAlteracaoValor tipoAlteracao = null;

        if ("DPL".equals(motivoDesconto)) {
            tipoAlteracao = TipoAlteracaoValor.DESCONTO_PERIODO_LOGISTICO;
            BigDecimal descAtual = pedido.getDescontoPeriodoLogistico();
            boolean pedidoNaoPossuiDesconto = descAtual == null || equalsZeroWithPrecision(descAtual);
            boolean descFormOuZero = equalsZeroWithPrecision(descDpl);
            // The change is skipped when both the current and the new discount are absent or zero,
            // or when Toolbox.equals reports them equal. For example, current null and new "0" is
            // skipped, while current 5 and new "0" is applied.
            ehParaAplicarValor = !(pedidoNaoPossuiDesconto && descFormOuZero) && !Toolbox.equals(descAtual, descDpl);
            vrDescontoPedido = descDpl;

        } else if ("DME".equals(motivoDesconto)) {
            tipoAlteracao = TipoAlteracaoValor.DESCONTO_MONETARIO_ESCALONADO;
            BigDecimal descAtual = pedido.getDescontoMonetarioAplicado();
            boolean pedidoNaoPossuiDesconto = descAtual == null || equalsZeroWithPrecision(descAtual);
            boolean descFormOuZero = equalsZeroWithPrecision(descDpl);
            ehParaAplicarValor = !(pedidoNaoPossuiDesconto && descFormOuZero) && !Toolbox.equals(descAtual, descDpl);
            vrDescontoPedido = descDpl;
        }

        if (ehParaAplicarValor) {
            command = new AlteracaoPedidoCommand(vrDescontoPedido, tipoAlteracao);
        } else {
            return map;
        }

        PedidoNgc pedidoNgc = PedidoNgc.getInstance();
        PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> prometheusDTO = pedidoNgc.handleMudancaPedidoPrometheus(Pair.getPair(pedido, command));
        limonadaPrometheus(prometheusDTO, map);

        return map;
    }


    /**
     * Adds an inclusion tramitação with the given text directly on the order. The reply is always
     * empty.
     */
    public Map<String, Object> adicionarTramitacao(int chavePedido, String descTramitacao) {
        Pedido pedido = (Pedido) G.get(chavePedido);
        pedido.adicionarTramitacao(TipoTramitacaoPadrao.TRAMITACAO_INCLUSAO, descTramitacao);
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    /**
     * Builds a read-only summary of a saved order from its code and origin. It returns an empty
     * map when no summary is found.
     */
    public Map<String, Object> buscarPedidoResumo(long cdPedido, Origem origem, List<String> nomeCamposPedido, List<String> nomeCamposPedidoItem, List<String> nomeCamposNotaFiscal, List<String> nomeCamposItemNotaFiscal) {
        Map<String, Object> mapPedidoResumo = new HashMap<>();
        PedidoResumoDTO pedidoResumoDTO = PedidoNgc.getInstance().buscarPedidoResumoDTO(cdPedido, origem);
        if (pedidoResumoDTO == null) {
            return mapPedidoResumo;
        }

        mapPedidoResumo.put("pedidoResumo", getInfo(pedidoResumoDTO, nomeCamposPedido));
        // Rentabilidade is sent as a percentage by moving the decimal point two places, so 0.1234
        // becomes 12.34. A null value becomes 0.
        mapPedidoResumo.put("porcentagemRentabilidade", elvis(pedidoResumoDTO.getPercentRentabilidade(), BigDecimal.ZERO).movePointRight(2));
        mapPedidoResumo.put("porcentagemRentabilidadeComBonificacao", elvis(pedidoResumoDTO.getPercentRentabilidadeComBonificacao(), BigDecimal.ZERO).movePointRight(2));
        mapPedidoResumo.put("pendenciasPedido", pedidoResumoDTO.getPedidoDTO().getPedidoPendencias().getPendencias().stream().map(PendenciaPedido::getPendencia).collect(Collectors.toList()));
        // Item DTOs are grouped by movement type to give the grouped totals.
        mapPedidoResumo.put("tiposMovimentoAgrupado", ItemPedidoDTO.grupoTipoMovimento(pedidoResumoDTO.getItensPedidoResumoDTO().stream().map(ItemPedidoResumoDTO::getItemPedidoDTO).collect(Collectors.toList())));

        // Notas Fiscais
        if (! pedidoResumoDTO.getNotasFicaisDTO().isEmpty()) {
            // Each note becomes a wrapper map with a single key, "notaFiscalResumo". Note items
            // from all notes are flattened into one list under "itemNotaFiscalResumo".
            mapPedidoResumo.put("notasFiscaisResumo", pedidoResumoDTO.getNotasFicaisDTO().stream().map(nfdto -> ImmutableMap.<String, Map<String, Object>>builder().put("notaFiscalResumo", getInfo(nfdto, nomeCamposNotaFiscal)).build()).collect(Collectors.toCollection(ArrayList::new)));
            mapPedidoResumo.put("itensNotaFiscalResumo", pedidoResumoDTO.getNotasFicaisDTO().stream()
                    .flatMap(nfdto -> nfdto.getItensNotasFiscaisDTO().stream().map(infdto -> Pair.getPair(nfdto, infdto)))
                    .map(infdp -> ImmutableMap.<String, Map<String, Object>>builder().put("itemNotaFiscalResumo", getInfo(infdp.getValue(), nomeCamposItemNotaFiscal)).build()).collect(Collectors.toCollection(ArrayList::new)));
        }
        // VerbasFinaceiras
        if (! pedidoResumoDTO.getPedidoDTO().getDescontoFinanceirosAplicadosPedido().values().isEmpty()) {
            mapPedidoResumo.put("verbas", pedidoResumoDTO.getPedidoDTO().getDescontoFinanceirosAplicadosPedido().values().stream().map(verba -> {
                        // The contract verba code is replaced by its display label. The amount is
                        // calculated by the summary DTO for each discount, and a null percentage
                        // becomes 0.
                        String dsDesconto = "VERBA_CONTRATUAL".equals(verba.getDsDesconto()) ? "Verba Contratual" : verba.getDsDesconto();
                        BigDecimal vrDesconto = pedidoResumoDTO.getVrDescontoFinanceiroAplicado(verba);
                        BigDecimal prDesconto = elvis(verba.getPrDesconto(), BigDecimal.ZERO);
                        return new VerbaDTO(dsDesconto, vrDesconto, prDesconto);
                    }).collect(Collectors.toList()));
        }

        // ItemPedidoResumo
        mapPedidoResumo.put("itensPedidoResumo", pedidoResumoDTO.getItensPedidoResumoDTO().stream().map(ipdto -> {
                    ItemPedidoDTO itemPedidoDTO = ipdto.getItemPedidoDTO();
                    // The table price difference is the original price minus the item price. For
                    // example, 10.00 - 8.50 gives 1.50.
                    BigDecimal diferencaPrecoTabela = itemPedidoDTO.getVrOriginal().subtract(itemPedidoDTO.getVrItem());
                    return ImmutableMap.<String, Object>builder()
                            .put("itemPedidoResumo", getInfo(ipdto, nomeCamposPedidoItem))
                            .put("decomposicaoPreco", ItemPedidoDTO.getDecomposicaoPreco(itemPedidoDTO, pedidoResumoDTO.getPedidoDTO()))
                            .put("descontoComercial", itemPedidoDTO.getDesconto(TipoDesconto.DESC_PADRAO))
                            .put("descontoAdicional", itemPedidoDTO.getDesconto(TipoDesconto.DESC_ADICIONAL))
                            .put("descontoClassificacaoCliente", itemPedidoDTO.getDesconto(TipoDesconto.DESC_CLASSIFICACAO_CLIENTE))
                            .put("valorDiferencaPrecoTabela", diferencaPrecoTabela)
                            .put("caracteristicasProduto", itemPedidoController.getCaracteristicasProdutoDTO(itemPedidoDTO.getProduto(), itemPedidoDTO.getCaracteristicaValorMap()))
                            .build();
                }).collect(Collectors.toCollection(ArrayList::new)));

        return mapPedidoResumo;
    }

    /**
     * Resolves each field path with NavigationUtils.navigate. Paths that resolve to null are left
     * out, because toMap throws NullPointerException on null values. For a repeated path the first
     * value is kept; without the merge function, toMap would throw IllegalStateException.
     */
    private Map<String, Object> getInfo(Object objeto, List<String> nomeDeCampos) {
        return nomeDeCampos
                .stream()
                .map(nomeDeCampos2 -> Pair.getPair(nomeDeCampos2, NavigationUtils.navigate(objeto, nomeDeCampos2)))
                .filter(p -> p.getValue() != null)
                .collect(Collectors.toMap(Pair::getKey, Pair::getValue, (a, b) -> a));
    }

    /**
     * Copies the three message groups into the reply under "informs", "explodes" and "doubts".
     * Informs and doubts are reduced to their message text, while explodes keep their original
     * element type.
     */
    private static void limonadaPrometheus(PrometheusDTO<?> prometheusDTO, Map<String, Object> map) {
        map.put("informs", prometheusDTO.getInforms().stream().map(Inform::getMessage).collect(Collectors.toList()));
        map.put("explodes", prometheusDTO.getExplodes().stream().collect(Collectors.toList()));
        map.put("doubts", prometheusDTO.getDoubts().stream().map(Doubt::getMessage).collect(Collectors.toList()));
    }

    /**
     * Returns a matching element from the list, or null when none matches. The list must not be
     * null.
     */
    private <T> T getRestricao(ArrayList<T> meiosPgtos, Predicate<T> meioPgtoPredicate) {
        return meiosPgtos.stream()
                .filter(meioPgtoPredicate)
                .findAny().orElse(null);
    }

    /**
     * The consumer is called exactly once in every case. An empty list, a null predicate or no
     * match all store null, so any earlier selection is always replaced. Otherwise the first match
     * in list order is stored.
     */
    private <T> void aplicadorRestricao(ArrayList<T> meiosPgtos, Predicate<T> meioPgtoPredicate, Consumer<T> setMeioPgtoSelecionada) {
        if (meiosPgtos.isEmpty() || meioPgtoPredicate == null) {
            setMeioPgtoSelecionada.accept(null);
            return;
        }
        T meioPgtoSelecionado = meiosPgtos.stream()
                .filter(meioPgtoPredicate)
                .findFirst().orElse(null);

        setMeioPgtoSelecionada.accept(meioPgtoSelecionado);
    }
}
