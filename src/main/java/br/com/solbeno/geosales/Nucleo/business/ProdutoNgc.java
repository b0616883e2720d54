/*
 * Loads products, taxation, quota and characteristic data for sales orders through IProdutoDAO and
 * ICotaProdutoDAO, and enriches the loaded products. The order searches fetch products from the
 * DAO and then run them through produtoYielder, which sets families, grouping codes,
 * characteristics and demand on those Produto objects in place. buscarProdutosMinimoCompleto and
 * the plain lookups skip that enrichment. The DAOs come from Spring injection or the setters, and
 * each query method needs produtoDAO set before it is called.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.ICotaProdutoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IProdutoDAO;
import br.com.solbeno.geosales.Nucleo.entity.AplicacaoCusto;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.CotaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tributacao;
import br.com.solbeno.geosales.Nucleo.entity.dto.CaracteristicaDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.QuartedDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.util.conf.ConfiguracaoTradutor;
import br.com.solbeno.prometheus.lifecycle.Pipeline;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProdutoNgc {

    /**
     * Filled by getInstance with plain new, so it is a different object from the Spring-managed
     * bean and receives its DAOs only through the setters.
     */
    private static ProdutoNgc instance;

    @Autowired
    ICotaProdutoDAO cotaProdutoDAO;

    @Autowired
    IProdutoDAO produtoDAO;

    /**
     * Each modifier's condition returns true, so every run loads families, grouping codes,
     * characteristics and demand, registered in that order. The method references bind this
     * object, so the steps use whatever produtoDAO it holds when run is called.
     */
    private final Pipeline<List<Produto>> produtoYielder = new Pipeline.PipelineBuilder<List<Produto>>()
            .addModifier(produtoList -> true, this::buscarFamiliasProduto)
            .addModifier(produtoList -> true, this::buscarAgrupamentoProdutoPorProdutos)
            .addModifier(produtoList -> true, this::buscarCaracteristicasProduto)
            .addModifier(produtoList -> true, this::buscarDemanda)
            .build();

    public IProdutoDAO getProdutoDAO() {
        return produtoDAO;
    }

    public void setProdutoDAO(
            IProdutoDAO produtoDAO)
    {
        this.produtoDAO = produtoDAO;
    }

    public void setCotaProdutoDAO(ICotaProdutoDAO cotaProdutoDAO) {
        this.cotaProdutoDAO = cotaProdutoDAO;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ProdutoNgc getInstance() {
        if (instance == null)
            instance = new ProdutoNgc();

        return instance;
    }

    public List<Pair<Long, Tributacao>> buscarTributacoes(
            List<ItemPedido> listItemPedido)
    {
        return produtoDAO.buscarTributacoes(listItemPedido);
    }

    public List<AplicacaoCusto> buscarAplicacaoCusto() {
        return produtoDAO.buscarAplicacaoCusto();
    }

    public ArrayList<Produtoide> getItensRemessaveisComSaldo(Cliente cliente) {
        return produtoDAO.getItensRemessaveisComSaldo(cliente);
    }

    public List<Produto> getProdutosPorProdutoide(Cliente cliente, OrganizacaoVenda organizacaoVenda,
                                                  TabelaPreco tabelaPreco, List<Produtoide> comodatosComSaldo) {

        return produtoDAO.getProdutosPorProdutoide(cliente, organizacaoVenda, tabelaPreco, comodatosComSaldo);
    }

    /**
     * An empty filtraItens returns a fresh empty list without querying. Otherwise the DAO result
     * is enriched in place by the pipeline, and that same list is returned.
     */
    public ArrayList<Produto> buscarProdutosCompleto(Pedido pedido, Set<Integer> filtraItens) {

        if (filtraItens.isEmpty())
            return new ArrayList<>();

        ArrayList<Produto> produtos = produtoDAO.buscarProdutosCompleto(pedido, filtraItens);

        produtoYielder.run(produtos);

        return produtos;
    }

    /**
     * Same empty-set short cut as buscarProdutosCompleto, but the products come back as the DAO
     * returns them, with no families, groupings, characteristics or demand loaded.
     */
    public ArrayList<Produto> buscarProdutosMinimoCompleto(Pedido pedido, Set<Integer> idsProdutos) {

        if (idsProdutos.isEmpty())
            return new ArrayList<>();

        return produtoDAO.buscarProdutosMinimoCompleto(pedido, idsProdutos);
    }

    public ArrayList<Produto> buscarProdutosPedido(
            String filtro, int tipoBusca, Pedido pedido,
            Integer cdFabricante, Integer cdFornecedor)
    {
        ArrayList<Produto> produtos = produtoDAO.buscarProdutosPedido(filtro, tipoBusca, pedido, cdFabricante, cdFornecedor);
        // Runs even when the search finds nothing. buscarAgrupamentoProdutoPorProdutos skips its
        // query on an empty list, while the other steps still call their DAO methods.
        produtoYielder.run(produtos);

        return produtos;
    }

    public ArrayList<Produto> buscarProdutosIniciaisPedido(Pedido pedido) {
        ArrayList<Produto> produtos = produtoDAO.buscarProdutosIniciaisPedido(pedido);
        produtoYielder.run(produtos);

        return produtos;
    }

    public ArrayList<Pair<Long, Produto>> buscarProdutosPorPedido(
            OrganizacaoVenda organizacaoVenda, TabelaPreco tabelaPreco,
            Long cdOrganizacaoVenda, Long cdTabelaPreco, Time dataAtual)
    {
        ArrayList<Pair<Long, Produto>> pairs;

        pairs = produtoDAO.buscarProdutosPorPedido(organizacaoVenda, tabelaPreco, cdOrganizacaoVenda, cdTabelaPreco, dataAtual);

        // The pipeline works on a list of products, so the values are taken out of the pairs. The
        // caller gets back the pairs, not this list.
        List<Produto> produtos = new Stream<>(pairs)
                .map(Pair::getValue)
                .collect(Collectors.toList());

        produtoYielder.run(produtos);

        return pairs;
    }

    public ArrayList<Pair<Long, Produto>> buscarProdutosPorPedidoDTO(
            Long cdOrganizacaoVenda, String cdFilial, Integer cdTabelaPreco,
            Time dt, Origem origemPedido)
    {
        ArrayList<Pair<Long, Produto>> produtos;

        produtos = produtoDAO.buscarProdutosPorPedidoDTO(cdOrganizacaoVenda, cdFilial, cdTabelaPreco, dt, origemPedido);

        // Same unwrapping as buscarProdutosPorPedido: the products taken from the pairs are
        // enriched, and the pairs are returned.
        List<Produto> lista = new Stream<>(produtos)
                .map(Pair::getValue)
                .collect(Collectors.toList());

        produtoYielder.run(lista);

        return produtos;
    }

    /**
     * One DAO query covers the whole list and is skipped when the list is empty. Its pairs of
     * product code and group codes become a lookup function. Each product is then paired with each
     * of its codes, and putCodAgrupamentoProduto is called once per pair. For example, product 10
     * mapped to [3, 7] gets two calls, one with 3 and one with 7.
     */
    public void buscarAgrupamentoProdutoPorProdutos(List<Produto> produtos) {

        if (!produtos.isEmpty()) {

            Function<Integer, List<Integer>> agrupamentosProduto = FunctionUtils.toFunction(
                    produtoDAO.buscarAgrupamentoProdutoPorProdutos(produtos), Pair::getKey, Pair::getValue);

            new Stream<>(produtos)
                    .flatMap(produto -> new Stream<>(agrupamentosProduto.apply(produto.getCdProduto()))
                            .map(agrupamentoProduto -> Pair.getPair(produto, agrupamentoProduto)))
                    .forEach(pair -> pair.consume(Produto::putCodAgrupamentoProduto));
        }
    }

    /**
     * Lets the pipeline, which passes lists, reuse the Stream-based public overload.
     */
    private void buscarFamiliasProduto(List<Produto> produtos) {
        buscarFamiliasProduto(new Stream<>(produtos));
    }

    /**
     * Passes FamiliaProdutoNgc two functions: one reads the family code from each product, and
     * setFamilia writes the loaded family back to it.
     */
    public void buscarFamiliasProduto(Stream<Produto> produtos) {
        // The family code comes from produto.getFamilia().getCdFamilia(); a product without a
        // family keeps none.
        FamiliaProdutoNgc.getInstance().hidratarFamilias(produtos,
                produto -> produto.getFamilia() == null ? null : produto.getFamilia().getCdFamilia(), Produto::setFamilia);
    }

    public ArrayList<Pair<Long, Tributacao>> buscarTributacoesPorPedidoDTO(
            Long cdOrganizacaoVenda, TipoPedido tipoPedido, int origemCliente,
            Endereco enderecoCliente, OrganizacaoVenda livro, Origem origem)
    {
        ArrayList<Pair<Long, Tributacao>> tributacoes;
        // Configuration is read once per call. The same three flags are then copied onto every
        // Tributacao returned, so all rows of one call agree on the ICMS, IPI and pauta-with-IPI
        // settings.
        ConfiguracaoTradutor configuracao = ConfiguracaoNgc.getInstance();

        tributacoes = produtoDAO.buscarTributacoesPorPedidoDTO(cdOrganizacaoVenda, tipoPedido, origemCliente, enderecoCliente, livro, origem);

        if (!tributacoes.isEmpty()) {
            tributacoes.forEach(pair -> {
                Tributacao tributacao = pair.getValue();
                tributacao.setCalculoIcms(configuracao.utilizaCalculoICMS());
                tributacao.setCalculoIpi(configuracao.utilizaCalculoIPI());
                tributacao.setValidaValorPautaComIPI(configuracao.validaValorPautaComIPI());
            });
        }

        return tributacoes;
    }

    public List<CotaProduto> getCotasProduto(Pedido pedido) {

        // Only items from getItensPedidoComQtdSemCampanha count. Collecting into a set sends each
        // Produto to the quota query once, even when several items share it, as judged by Produto
        // equality.
        Set<Produto> produtos = new Stream<>(pedido.getItensPedidoComQtdSemCampanha())
            .map(ItemPedido::getProduto)
            .collect(Collectors.toSet());

        return cotaProdutoDAO.getCotasProduto(new ArrayList<>(produtos), pedido);
    }

    public Set<Integer> buscarCodigosProdutoPorFamilias(HashSet<Integer> familias) {
        return produtoDAO.buscarCodigosProdutoPorFamilias(familias);
    }

    /**
     * Nests the demand rows by product code, then by the string key, into a pair of the two
     * decimals. Example: rows (10, "A", 5, 2) and (10, "B", 1, 0) give product 10 the map
     * {A=(5,2), B=(1,0)}. Each product with rows gets its own HashMap copy, and a product without
     * rows keeps its current demand.
     */
    private void buscarDemanda(List<Produto> produtos) {

        ArrayList<QuartedDTO<Integer, String, BigDecimal, BigDecimal>> rawDemanda = produtoDAO.buscarInformacoesDeDemanda(produtos);

        Map<Integer, Map<String, Pair<BigDecimal, BigDecimal>>> demandaPorProduto =
                new Stream<>(rawDemanda)
                    .collect(Collectors.groupingBy(QuartedDTO::getFirst,
                        Collectors.toMap(QuartedDTO::getSecond,
                                quarted -> Pair.getPair(quarted.third, quarted.fourth))));

        produtos.forEach(produto -> {
            if (demandaPorProduto.get(produto.getCdProduto()) != null)
                produto.setDemanda(new HashMap<>(demandaPorProduto.get(produto.getCdProduto())));
        });
    }

    /**
     * Queries the value sets again on every call. The triples are grouped by their left value into
     * an ArrayList of (middle, right) pairs per key.
     */
    public Map<Integer, ArrayList<Pair<String, String>>> buscarConjuntoValores()
    {
        return new Stream<>(produtoDAO.buscarConjuntoValores())
                    .collect(Collectors.groupingBy(tripleDTO -> tripleDTO.left,
                        Collectors.mapping(tripleDTO -> Pair.getPair(tripleDTO.middle, tripleDTO.right),
                                Collectors.toCollection(ArrayList::new))));
    }

    /**
     * Asks for characteristics once for the distinct product codes, groups the rows by product
     * code, and gives each DTO whose cdConjuntoValores has an entry in buscarConjuntoValores that
     * list of value pairs.
     */
    public void buscarCaracteristicasProduto(List<Produto> produtos) {

        ArrayList<Pair<Integer, CaracteristicaDTO>> rawCaracteristicas;
        rawCaracteristicas = produtoDAO.buscarCaracteristicaProduto(produtos.stream().map(Produto::getCdProduto).collect(java.util.stream.Collectors.toSet()));

        Map<Integer, ArrayList<CaracteristicaDTO>> caracteristicas = new HashMap<>();
        Map<Integer, ArrayList<Pair<String, String>>> conjuntoValores = buscarConjuntoValores();

        // computeIfAbsent creates a code's list on its first row, and later rows for that code are
        // appended to it.
        rawCaracteristicas.forEach(pair -> caracteristicas.computeIfAbsent(pair.getKey(), cdProduto -> new ArrayList<>())
                                                          .add(pair.getValue()));

        caracteristicas.values().forEach(arrayList -> {
            arrayList.forEach(caracteristicaDTO -> {
                if (conjuntoValores.containsKey(caracteristicaDTO.getCdConjuntoValores()))
                    caracteristicaDTO.setConjuntoValores(conjuntoValores.get(caracteristicaDTO.getCdConjuntoValores()));
            });
        });

        // Every product is assigned a list, empty when the query returned no rows for it. This
        // replaces any list set earlier.
        produtos.forEach(produto -> {

            if (caracteristicas.containsKey(produto.getCdProduto()))
                produto.setCaracteristicaDTO(caracteristicas.get(produto.getCdProduto()));
            else
                produto.setCaracteristicaDTO(new ArrayList<>());

        });
    }

}
