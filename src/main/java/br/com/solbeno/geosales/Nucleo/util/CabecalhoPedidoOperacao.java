/*
 * Holds an order header's candidate data and the user's current picks, and narrows each header
 * choice (sales organization, operation type, sales channel, seller, price table, stock) to the
 * options that agree with the other picks. Each setter stores its pick and also copies it into a
 * CabecalhoPedidoMinimo builder, so the builder mirrors the fields. Each public list getter builds
 * a set of allowed codes from the DTO's relation lists, filtered by the picks that are not null.
 * When the DTO enables further relations, it intersects that set with them, then keeps the DTO
 * objects whose code is in the set. Picks can be made in any order; a null pick places no
 * restriction, and each getter reads the picks as they are at call time.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.CabecalhoPedidoMinimo;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Praca;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.dto.CabecalhoPedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.TabelaPrecoRestricaoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Classe intermediária utilizada para operar sobre o cabeçalho do pedido. A classe mantém todas as informações do cabeçalho, assim como o cliente selecionado e os itens selecionados do cabeçalho (org venda; tipo operação; vendedor,...), a partir dos quais restringe os valores possíveis de cada item
 */
public class CabecalhoPedidoOperacao implements IsSerializable {

    /**
     * Leaves every field null; the list getters dereference cabecalhoPedidoDTO and
     * clienteSelecionado, so on an instance built this way they would throw NullPointerException.
     */
    CabecalhoPedidoOperacao() {}

    public CabecalhoPedidoOperacao(Cliente clienteSelecionado, CabecalhoPedidoDTO cabecalhoPedidoDTO) {
        this.cabecalhoPedidoDTO = cabecalhoPedidoDTO;
        // The builder is created with the client already set; every setter writes to it, so it has
        // to exist before any selection is made.
        cabecalhoMinimoBuilder = new CabecalhoPedidoMinimo.CabecalhoPedidoMinimoBuilder();
        cabecalhoMinimoBuilder.setCliente(clienteSelecionado);
        this.clienteSelecionado = clienteSelecionado;
    }

    public CabecalhoPedidoDTO getCabecalhoPedidoDTO() {
        return cabecalhoPedidoDTO;
    }

    public CabecalhoPedidoMinimo.CabecalhoPedidoMinimoBuilder getCabecalhoMinimoBuilder() {
        return cabecalhoMinimoBuilder;
    }

    public Cliente getClienteSelecionado() {
        return clienteSelecionado;
    }

    public OrganizacaoVenda getOrgVendaSelecionada() {
        return orgVendaSelecionada;
    }

    public void setOrgVendaSelecionada(OrganizacaoVenda orgVendaSelecionada) {
        // The builder is written first and the field second, keeping both in step; every setter
        // below follows the same pattern.
        cabecalhoMinimoBuilder.setOrganizacaoVenda(orgVendaSelecionada);
        this.orgVendaSelecionada = orgVendaSelecionada;
    }

    public TipoPedido getTpOperacaoSelecionada() {
        return tpOperacaoSelecionada;
    }

    public void setTpOperacaoSelecionada(TipoPedido tpOperacaoSelecionada) {
        cabecalhoMinimoBuilder.setTipoPedido(tpOperacaoSelecionada);
        this.tpOperacaoSelecionada = tpOperacaoSelecionada;
    }

    public CanalVenda getCanalVendaSelecionada() {
        return canalVendaSelecionada;
    }

    public void setCanalVendaSelecionada(CanalVenda canalVendaSelecionada) {
        cabecalhoMinimoBuilder.setCanalVenda(canalVendaSelecionada);
        this.canalVendaSelecionada = canalVendaSelecionada;
    }

    public Vendedor getVendedorSelecionado() {
        return vendedorSelecionado;
    }

    public void setVendedorSelecionado(Vendedor vendedorSelecionado) {
        cabecalhoMinimoBuilder.setVendedor(vendedorSelecionado);
        this.vendedorSelecionado = vendedorSelecionado;
    }

    public TabelaPreco getTabPrecoSelecionada() {
        return tabPrecoSelecionada;
    }

    public void setTabPrecoSelecionada(TabelaPreco tabPrecoSelecionada) {
        cabecalhoMinimoBuilder.setTabelaPreco(tabPrecoSelecionada);
        this.tabPrecoSelecionada = tabPrecoSelecionada;
    }

    public Estoque getEstoqueSelecionado() {
        return estoqueSelecionado;
    }

    public void setEstoqueSelecionado(Estoque estoqueSelecionado) {
        cabecalhoMinimoBuilder.setEstoque(estoqueSelecionado);
        this.estoqueSelecionado = estoqueSelecionado;
    }

    /**
     * Retorna as contas correntes que o pedido do cliente selecionado pode usar, as mesmas que o
     * pedido recebe em ContaCorrentePedidoYielder; null quando o cliente ainda não tem código, como
     * um prospect.
     */
    public ArrayList<ContaCorrente> getContasCorrentes() {
        return Toolbox.getIfNotNull(clienteSelecionado.getCdCliente(), cdCliente -> PedidoNgc.getInstance().buscarContasCorrentesPedido(cdCliente.longValue()));
    }

    /**
     * Retorna as possíveis organizações de venda para a atual seleção de tipo de operação e, quando há tabelas de preços restrições, de canal de venda e praça do cliente
     */
    public ArrayList<OrganizacaoVenda> getOrganizacoesVendas() {
        // Starts from the organization codes (pair keys) of organization→operation pairs whose
        // operation matches the chosen one, or from all pairs when no operation is chosen.
        Set<String> orgsPermitidas =
                getTpOperacoes2OrgVendas()
                    .map(pair -> pair.getKey())
                    .collect(Collectors.toSet());             
                        
        if (utilizaTabsPrecosRestricoes()) {

            // Always-true seed, so the channel and square conditions can be chained whether or not
            // a channel is chosen.
            Predicate<TripleDTO<String, Integer, Integer>> and = dto -> true;
            if (canalVendaSelecionada != null) {
                int canalSeleciondado = canalVendaSelecionada.getKey();
                and = FunctionUtils.and(and, tab -> tab.getMiddle().equals(canalSeleciondado));
            }            
            Predicate<TripleDTO<String, Integer, Integer>> and2;
            Praca pracaCliente = clienteSelecionado.getPraca();
            // With a client square, a restriction applies when its square (right) is null or equal
            // to it; without one, only restrictions with no square pass.
            if (pracaCliente != null) {
                int pracaSelecionada = pracaCliente.getKey();
                and2 = FunctionUtils.and(and, tab -> tab.right == null || tab.right.equals(pracaSelecionada));
            } else {
                and2 = FunctionUtils.and(and, tab -> tab.right == null);
            }
            
            // Pools the organization codes (left) of passing triples across every restriction
            // table; for example, allowed {A,B} and restrictions yielding {B,C} leave {B}.
            Set<String> collect = new Stream<TabelaPrecoRestricaoDTO>(cabecalhoPedidoDTO.getTabsPrecosRestricoes())
                    .flatMap(tab -> new Stream< TripleDTO<String, Integer, Integer> >(tab.getRestricoes())
                                    .filter(and2))
                    .map(TripleDTO::getLeft)
                    .collect(Collectors.toSet());
            
            orgsPermitidas = intersecao(orgsPermitidas, collect);
        }

        final Set<String> orgsFinal = orgsPermitidas;

        return new Stream<OrganizacaoVenda>(cabecalhoPedidoDTO.getOrganizacoesVendas())
                .filter(organizacaoVenda -> orgsFinal.contains(organizacaoVenda.getCdOrgVenda()))
                .collect(Collectors.toCollection(ArrayList<OrganizacaoVenda>::new));
    }

    /**
     * Retorna os possíveis tipos de operações para a atual seleção de organização de venda e, quando há relação tipo operação -> tabela preço, de tabela de preços
     */
    public ArrayList<TipoPedido> getTiposOperacoes() {
        // Operation codes (pair values) of organization→operation pairs for the chosen
        // organization, or of all pairs when none is chosen.
        Set<String> tiposPermitidos = getOrgs2TpOperacoes().map(pair -> pair.getValue()).collect(Collectors.toSet());
        
        if ( cabecalhoPedidoDTO.utilizaTpOperacao2TabPreco() ) {

            // This filter is replaced rather than chained: with a chosen table, only pairs that
            // point to that table code count; otherwise every pair counts.
            Predicate<Pair<String, Integer>> filtroTab = pair -> true;
            if (tabPrecoSelecionada != null) {
                Integer codTab = tabPrecoSelecionada.getKey();
                filtroTab = pair -> pair.getValue().equals(codTab);
            }            

            Set<String> collect = new Stream<Pair<String, Integer>>(cabecalhoPedidoDTO.getTpO2TabsPreco())
                    .filter(filtroTab)
                    .map(Pair::getKey).collect(Collectors.toSet());
            
            // Example: organization allows {T1,T2}, chosen table 5 is linked only to T2 and T3,
            // result {T2}.
            tiposPermitidos = intersecao(tiposPermitidos, collect);            
        }

        final Set<String> tiposFinal = tiposPermitidos;
        
        // Keeps the header's operation types whose code is in the final set.
        return new Stream<TipoPedido>(cabecalhoPedidoDTO.getTiposOperacoes())
                .filter(tipoPedido -> tiposFinal.contains(tipoPedido.getCodTipo()))
                .collect(Collectors.toCollection(ArrayList<TipoPedido>::new));
    }

    /**
     * Retorna os canais de vendas possíveis dentre os canais de venda do cabeçalho
     * 
     * um filtro adicional será pelas tabelas de preços restrições, a partir da organização de venda selecionada e da praça do cliente
     */
    public ArrayList<CanalVenda> getCanaisVendas() {

        // Starts from every channel key in the header, so when restrictions are off all channels
        // pass.
        Set<Integer> canaisPermitidos =
                new Stream<CanalVenda>(cabecalhoPedidoDTO.getCanaisVendas()).map(CanalVenda::getKey).collect(Collectors.toSet());
                

        if (utilizaTabsPrecosRestricoes()) {
            Predicate<TripleDTO<String, Integer, Integer>> and = dto -> true;
            if (orgVendaSelecionada != null) {
                String orgSeleciondada = orgVendaSelecionada.getKey();
                and = FunctionUtils.and(and, tab -> orgSeleciondada.equals(tab.getLeft()));
            }            
            Predicate<TripleDTO<String, Integer, Integer>> and2;
            Praca pracaCliente = clienteSelecionado.getPraca();
            if (pracaCliente != null) {
                int pracaSelecionada = pracaCliente.getKey();
                // Same square rule as in getOrganizacoesVendas.
                and2 = FunctionUtils.and(and, tab -> tab.right == null || tab.right.equals(pracaSelecionada));
            } else {
                and2 = FunctionUtils.and(and, tab -> tab.right == null);
            }
            
            // Collects the channel codes (middle) of the restriction triples that pass the
            // organization and square conditions.
            Set<Integer> tabs = new Stream<TabelaPrecoRestricaoDTO>(cabecalhoPedidoDTO.getTabsPrecosRestricoes())
                    .flatMap(tab -> new Stream<TripleDTO<String, Integer, Integer>>(tab.getRestricoes()).filter(and2))
                    .map(TripleDTO::getMiddle)
                    .collect(Collectors.toSet());
            
            canaisPermitidos = intersecao(canaisPermitidos, tabs);
        }

        final Set<Integer> canaisFinal = canaisPermitidos;
        
        return new Stream<CanalVenda>(cabecalhoPedidoDTO.getCanaisVendas()).filter(canal -> canaisFinal.contains(canal.getCodigo()))
                .collect(Collectors.toCollection(ArrayList<CanalVenda>::new));
    }

    /**
     * Retorna os vendedores a partir das seleções de organização de venda e vendedor
     */
    public ArrayList<Vendedor> getVendedores() {
        
        // Seller codes are the middle of getX triples; getX also filters by the chosen seller, so
        // once one is chosen only sellers with that code remain.
        Set<Integer> vendedoresPermitidos = getX().map(TripleDTO::getMiddle).collect(Collectors.toSet());
        
        return new Stream<Vendedor>(cabecalhoPedidoDTO.getVendedores())
                .filter(vendedor -> vendedoresPermitidos.contains(vendedor.getCdVendedor()))
                .collect(Collectors.toCollection(ArrayList<Vendedor>::new));
    }

    /**
     * Retorna as tabelas de preços possíveis a partir das seleções
     */
    public ArrayList<TabelaPreco> getTabsPreco() {
        
        // Table codes are the right of the getX triples allowed by the chosen organization and
        // seller.
        Set<Integer> tabsBase = getX().map(TripleDTO::getRight).collect(Collectors.toSet());
        
        if (cabecalhoPedidoDTO.utilizaTpOperacao2TabPreco()) {
            // getTpO2TabsPreco falls back to every pair when the chosen operation has none, so in
            // that case this step only narrows to tables named anywhere in the relation.
            Set<Integer> collect = getTpO2TabsPreco().map(pair -> pair.getValue()).collect(Collectors.toSet());
            tabsBase = intersecao(tabsBase, collect);
        }
        
        final Set<Integer> finalTabs = tabsBase;
        
        Set<Integer> tabs;
        if (utilizaTabsPrecosRestricoes()) {
            
            // A table survives only if it has an entry in the restrictions list and at least one
            // of its triples passes the organization, channel and square filter; a base table with
            // no entry is dropped. Example: base {10,20,30}, entries for 10 and 20, only 10
            // matching, gives {10}.
            tabs = intersecao(finalTabs, new Stream<>(cabecalhoPedidoDTO.getTabsPrecosRestricoes())
                    .filter(tab -> finalTabs.contains(tab.getCodTabPreco()))
                    .filter(tab -> getTabsPrecosRestricoes(tab.getRestricoes()).findAny().isPresent())
                    .map(TabelaPrecoRestricaoDTO::getCodTabPreco)
                    .collect(Collectors.toSet()));
            
        } else {
            tabs = finalTabs;
        }

        // Keeps the header's price tables whose code is in the final set.
        return new Stream<TabelaPreco>(cabecalhoPedidoDTO.getTabsPrecos())
                .filter(tab -> tabs.contains(tab.getCdTabPreco()))
                .collect(Collectors.toCollection(ArrayList<TabelaPreco>::new));
    }

    public boolean utilizaTpOperacao2TabPreco() {
        // True only when the DTO enables the relation and an operation is chosen;
        // getTiposOperacoes and getTabsPreco check the DTO flag alone.
        return cabecalhoPedidoDTO.utilizaTpOperacao2TabPreco() && tpOperacaoSelecionada != null;
    }

    public boolean utilizaTabsPrecosRestricoes() {
        return cabecalhoPedidoDTO.utilizaTabsPrecosRestricoes();
    }

    /**
     * Única possibilidade de retorno sem combinação. Esta definição está relacionada apenas a organização de venda selecionada.
     */
    public ArrayList<Estoque> getEstoques() {
        // With an organization chosen, only stocks paired with its key; otherwise the stock of
        // every pair, one entry per pair.
        if (orgVendaSelecionada != null)
            return new Stream<>(cabecalhoPedidoDTO.getOrgVend2Estoque())
                    .filter(pair -> orgVendaSelecionada.getKey().equals(pair.getKey()))
                    .map(Pair::getValue)
                    .collect(Collectors.toCollection(ArrayList<Estoque>::new));
        return new Stream<>(cabecalhoPedidoDTO.getOrgVend2Estoque())
                .map(Pair::getValue)
                .collect(Collectors.toCollection(ArrayList<Estoque>::new));
    }

    /**
     * Triples read as (organization, seller, table), matching how the getters use left, middle and
     * right. The header's own list is used when it is not empty; a prospect client falls back to
     * the parameter list; otherwise the stream is empty and sellers and tables come out empty.
     */
    private Stream<TripleDTO<String, Integer, Integer>> getX() {
        // Conjunto total x
        List<TripleDTO<String, Integer, Integer>> lista = new ArrayList<>();
        
        if (Toolbox.isNotNullNorEmpty(cabecalhoPedidoDTO.getOrgsVendsTabs())) {
            lista.addAll(cabecalhoPedidoDTO.getOrgsVendsTabs());            
        } else if (clienteSelecionado.isProspect() &&
                Toolbox.isNotNullNorEmpty(cabecalhoPedidoDTO.getParamVendasOrgsVendsTabs())) {
            lista.addAll(cabecalhoPedidoDTO.getParamVendasOrgsVendsTabs());
        }
        
        return new Stream<TripleDTO<String, Integer, Integer>>(lista)
                .filter(getFiltroOvcFromSelecionados());
    }

    /**
     * Filtro para utilização das seleções de organizações de venda e vendedores
     */
    private Predicate<TripleDTO<String, Integer, Integer>> getFiltroOvcFromSelecionados() {
        // Always-true start; each chosen pick adds one condition.
        Predicate<TripleDTO<String, Integer, Integer>> filtro = dto -> true;

        if (orgVendaSelecionada != null) {
            String key = orgVendaSelecionada.getKey();
            // Keys are copied into locals so the lambdas capture the values present when the
            // filter is built.
            filtro = FunctionUtils.and(filtro, dto -> key.equals(dto.getLeft()));
        }

        if (vendedorSelecionado != null) {
            int key = vendedorSelecionado.getKey();
            filtro = FunctionUtils.and(filtro, dto -> dto.getMiddle().equals(key));
        }

        return filtro;
    }

    /**
     * Obter possíveis tipo operações para a seleção de organização de venda
     */
    private Stream<Pair<String, String>> getOrgs2TpOperacoes() {
        // Same pair list as getTpOperacoes2OrgVendas, filtered on the organization side (key)
        // instead of the operation side (value).
        return new Stream<Pair<String, String>>(cabecalhoPedidoDTO.getOrgsVendas2TpOps()).filter(getFiltroOrgVendaFromSelecionados());
    }

    private Stream<Pair<String, String>> getTpOperacoes2OrgVendas() {
        return new Stream<Pair<String, String>>(cabecalhoPedidoDTO.getOrgsVendas2TpOps()).filter(getFiltroTpOperacaoFromSelecionados());        
    }

    
    private Predicate<Pair<String, String>> getFiltroOrgVendaFromSelecionados() {
        Predicate<Pair<String, String>> retorno = p -> true;
        
        if (orgVendaSelecionada != null) {
            String key = orgVendaSelecionada.getKey();
            retorno = FunctionUtils.and(retorno, par -> key.equals(par.getKey()));
        }
        
        return retorno;
    }

    private Predicate<Pair<String, String>> getFiltroTpOperacaoFromSelecionados() {
        // Matches the operation against the pair value, since these pairs are (organization,
        // operation).
        Predicate<Pair<String, String>> retorno = p -> true;
        
        if (tpOperacaoSelecionada != null) {
            String key = tpOperacaoSelecionada.getKey();
            retorno = FunctionUtils.and(retorno, pair -> key.equals(pair.getValue()));
        }
        
        return retorno;
    }

    /**
     * Obter relação tipo operação -> tabela preço a partir da seleção de tipo operação; se nenhuma relação atende à seleção, retorna todas
     */
    private Stream<Pair<String, Integer>> getTpO2TabsPreco() {
        // With no operation chosen the filter is always true, so noneMatch holds only for an empty
        // list, and both branches then give the same empty stream.
        if (new Stream<Pair<String, Integer>>(cabecalhoPedidoDTO.getTpO2TabsPreco())                    
                    .noneMatch(getFiltroTpO2TabPrecoFromSelecionados())) {
            return new Stream<Pair<String, Integer>>(cabecalhoPedidoDTO.getTpO2TabsPreco());
        } else {
            return new Stream<Pair<String, Integer>>(cabecalhoPedidoDTO.getTpO2TabsPreco()).filter(getFiltroTpO2TabPrecoFromSelecionados());            
        }
    }

    private Predicate<Pair<String, Integer>> getFiltroTpO2TabPrecoFromSelecionados() {
        Predicate<Pair<String, Integer>> retorno = p -> true;
        
        if (tpOperacaoSelecionada != null) {
            String key = tpOperacaoSelecionada.getKey();
            retorno = FunctionUtils.and(retorno, pair -> key.equals(pair.getKey()));
        }
        
        return retorno;
    }

    private Stream<TripleDTO<String, Integer, Integer>> getTabsPrecosRestricoes(List<TripleDTO<String, Integer, Integer>> se) {
        // Applies the selection filter to one table's restriction triples; getTabsPreco only asks
        // whether any remain.
        return new Stream<TripleDTO<String, Integer, Integer>>(se).filter(getFiltroTabPrecoFromSelecionados());
    }
    
    /**
     * Filtro para utilização das seleções de organizações de venda, canal de venda e praça
     */
    private Predicate<TripleDTO<String, Integer, Integer>> getFiltroTabPrecoFromSelecionados() {
        Predicate<TripleDTO<String, Integer, Integer>> filtro = dto -> true;

        if (orgVendaSelecionada != null) {
            String key = orgVendaSelecionada.getKey();
            filtro = FunctionUtils.and(filtro, dto -> key.equals(dto.getLeft()));
        }
        
        if (canalVendaSelecionada != null) {
            int key = canalVendaSelecionada.getKey();
            filtro = FunctionUtils.and(filtro, dto -> dto.getMiddle().equals(key));
        }
        
        // Organization and channel conditions are chained first; the square condition matches the
        // inline filters in getOrganizacoesVendas and getCanaisVendas.
        Predicate<TripleDTO<String, Integer, Integer>> and;
        Praca pracaCliente = clienteSelecionado.getPraca();
        if (pracaCliente != null) {
            int pracaSelecionada = pracaCliente.getKey();
            and = FunctionUtils.and(filtro, tab -> tab.right == null || tab.right.equals(pracaSelecionada));
        } else {
            and = FunctionUtils.and(filtro, tab -> tab.right == null);
        }        

        return and;

    }
    
    private static <T> Set<T> intersecao(Set<T> s1, Set<T> s2) {
        // Swaps the sets so the smaller one is iterated and the larger one probed: sizes 3 and
        // 1000 give 3 lookups. The result is a new set, and an empty input yields an empty set.
        if (s1.size() > s2.size()) {
            Set<T> tmp = s1;
            s1 = s2;
            s2 = tmp;
        }
        
        final Set<T> s2Final = s2;
        return new Stream<T>(s1).filter(s -> s2Final.contains(s)).collect(Collectors.toSet());        
    }

    /**
     * Source of every candidate list and relation; set only by the public constructor.
     */
    private CabecalhoPedidoDTO cabecalhoPedidoDTO;
    /**
     * Mirrors the client and each pick; exposed through getCabecalhoMinimoBuilder.
     */
    private CabecalhoPedidoMinimo.CabecalhoPedidoMinimoBuilder cabecalhoMinimoBuilder;
    private Cliente clienteSelecionado;
    
    /**
     * Each selection is null until set; a null pick drops its condition from every filter.
     */
    private OrganizacaoVenda orgVendaSelecionada;
    private TipoPedido tpOperacaoSelecionada;
    private CanalVenda canalVendaSelecionada;
    private Vendedor vendedorSelecionado;    
    private TabelaPreco tabPrecoSelecionada;
    private Estoque estoqueSelecionado;

}
