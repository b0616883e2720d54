package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemCampanha;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Campaign rules for an order. Each validator collects every failure into a list instead of
 * stopping at the first one.
 */
public class CampanhaPrometheus {


    /**
     * Active when the order has any campaign, even one whose items all have zero quantity.
     */
    public static boolean imAlive(Pedido pedido) {
        return !pedido.getCampanhas().isEmpty();
    }

    /**
     * Narrows imAlive to orders that hold at least one open campaign.
     */
    public static boolean imAliveCampanhaAberta(Pedido pedido) {

        // Verificando se existe alguma campanha aberta no pedido
        return imAlive(pedido) && new Stream<>(pedido.getCampanhas()).anyMatch(Campanha::isAberta);
    }

    /**
     * Checks only open campaigns. Items come from getItensPedidoCampanha, which is not filtered by
     * quantity here, unlike buscarCampanhasNoPedido. Returns an empty list when nothing fails.
     */
    public static List<Explode> validaItensCampanhaAberta(Pedido pedido) {

        // para cada campanha aberta utilizada neste pedido
        return new Stream<>(pedido.getCampanhas())
                .filter(Campanha::isAberta)

                // validando os itens do pedido que pertencem a campanha
                .flatMap(campanha -> {
                    // inicializando uma lista de mensagens (possiveis erros)
                    List<Explode> listaExplode = new ArrayList<>();

                    // Each item appends its own errors, up to two per item.
                    pedido.getItensPedidoCampanha(campanha).forEach(itemPedido -> validaItemCampanha(itemPedido, listaExplode));

                    // gerando um stream da lista de possiveis mensagens / erros para concatenar com os outros
                    return new Stream<>(listaExplode);
                })

                // coletando todas os erros em uma lista
                .collect(Collectors.toList());
    }

    // Metodo utilizado para validar os descontos de um item em uma campanha aberta.
    private static void validaItemCampanha(ItemPedido itemPedido, List<Explode> listaExplode){

        // buscando o item da campanha do item atual
        ItemCampanha itemCampanha = itemPedido.getCampanha().getItemCampanha(itemPedido);

        // verificando se o item é de campanha
        if (itemCampanha != null) {

            // se o item de campanha for de familia
            if(itemCampanha.getFamilia() != null &&
                    itemPedido.getProduto().getFamilia().getFamiliasAncestrais().contains(itemCampanha.getFamilia())) {

                // validando o desconto padrao (comercial) do item caso ele exista, pois o desconto padrao é fixo para itens de campanha
                if(itemCampanha.getPercentualDescontoComercial() != null &&
                        !BigDecimalUtils.equalsWithPrecision(itemPedido.getDesconto(TipoDesconto.DESC_PADRAO), itemCampanha.getPercentualDescontoComercial())) {
                    // Reached only when the campaign family is among the ancestors of the product
                    // family. A campaign item whose family does not match falls through to the
                    // product branch below.
                    listaExplode.add(new Explode("O desconto comercial não pode ser diferente do que foi definido na campanha: " + itemCampanha.getPercentualDescontoComercial().toPlainString() + "."));
                }

                // validando o desconto adicional do item caso ele exista, pois o desconto adicional é fixo para itens de campanha
                if(itemCampanha.getPercentualDescontoAdicional() != null &&
                        !BigDecimalUtils.equalsWithPrecision(itemPedido.getDesconto(TipoDesconto.DESC_ADICIONAL), itemCampanha.getPercentualDescontoAdicional())) {
                    // Both discount checks run independently, so one item can produce both
                    // messages. A null campaign percentage leaves that discount unchecked.
                    listaExplode.add(new Explode("O desconto adicional não pode ser diferente do que foi definido na campanha: " + itemCampanha.getPercentualDescontoAdicional().toPlainString() + "."));
                }
            }

            // senao se o item de campanha for de produto
            else if (itemCampanha.getProduto() != null && itemCampanha.getProduto().getCdProduto().equals(itemPedido.getProduto().getCdProduto())) {

                // se o item for de bonificacao
                if(itemCampanha.isBonificacao()){

                    // validando o item de bonificacao para ver se algum desconto foi alterado para o item em questao
                    if((itemCampanha.getPercentualDescontoComercial() != null && !BigDecimalUtils.equalsWithPrecision(itemPedido.getDesconto(TipoDesconto.DESC_PADRAO), itemCampanha.getPercentualDescontoComercial())) ||
                            (itemCampanha.getPercentualDescontoAdicional() != null && !BigDecimalUtils.equalsWithPrecision(itemPedido.getDesconto(TipoDesconto.DESC_ADICIONAL), itemCampanha.getPercentualDescontoAdicional())))
                    {
                        // A bonus item gets a single message, without the expected values, when
                        // either discount differs.
                        listaExplode.add(new Explode("O item de bonificação não pode ser alterado."));
                    }
                }
                else {

                    // validando o desconto padrao (comercial) do item caso ele exista, pois o desconto padrao é fixo para itens de campanha
                    if(itemCampanha.getPercentualDescontoComercial() != null &&
                            !BigDecimalUtils.equalsWithPrecision(itemPedido.getDesconto(TipoDesconto.DESC_PADRAO), itemCampanha.getPercentualDescontoComercial())) {
                        // Same checks as the family branch, applied to a non-bonus item matched by
                        // product code.
                        listaExplode.add(new Explode("O desconto comercial não pode ser diferente do que foi definido na campanha: " + itemCampanha.getPercentualDescontoComercial().toPlainString() + "."));
                    }

                    // validando o desconto adicional do item caso ele exista, pois o desconto adicional é fixo para itens de campanha
                    if(itemCampanha.getPercentualDescontoAdicional() != null &&
                            !BigDecimalUtils.equalsWithPrecision(itemPedido.getDesconto(TipoDesconto.DESC_ADICIONAL), itemCampanha.getPercentualDescontoAdicional())) {
                        listaExplode.add(new Explode("O desconto adicional não pode ser diferente do que foi definido na campanha: " + itemCampanha.getPercentualDescontoAdicional().toPlainString() + "."));
                    }
                }
            }
        }
    }

    /**
     * Checks the header conditions of every campaign that has a nonzero-quantity item, whether
     * open or not.
     */
    public static List<Explode> validaCabecalhosCampanha(Pedido pedido) {

        // inicializando uma lista de mensagens (possiveis erros)
        List<Explode> listaExplode = new ArrayList<>();

        // validando campanhas que já existem no pedido
        new Stream<>(buscarCampanhasNoPedido(pedido))
                .forEach(campanha -> {
                    // verificando se o meio e a condicao de pagamento utilizadas no pedido são iguais às da campanha, caso elas estejam definidas
                    MeioPagamento meioPagamentoCampanha = campanha.getAplicacaoCampanha().getMeioPagamento();
                    // A null payment method, condition or region on the campaign means no
                    // restriction on that field.
                    CondicaoPagamento condicaoPagamentoCampanha = campanha.getAplicacaoCampanha().getCondicaoPagamento();
                    Regiao regiaoCampanha = campanha.getAplicacaoCampanha().getRegiao();

                    // somando o valor dos itens do pedido que pertencem a aplicacao da campanha
                    BigDecimal valorCampanha = new Stream<>(pedido.getItensPedidoCampanha(campanha))
                            .collect(BigDecimalUtils.summing(ItemPedido::getVrItemImpostosTotal));

                    // verificando se o valor do pedido e dos itens do pedido que possuem a campanha conferem
                    if(BigDecimalUtils.compareWithPrecision(pedido.getVrPedidoSemDesconto(), Toolbox.elvis(campanha.getValorMinimo(), BigDecimal.ZERO)) < 0){
                        // A null minimum counts as zero, and the check fails only when the total
                        // is strictly below it, so an equal total passes.
                        listaExplode.add(new Explode("Valor total do pedido não pode ser menor que o valor de pedido mínimo da campanha " + campanha.getDescricao()));
                    }

                    // The campaign value is the tax-inclusive total of the campaign's items. It is
                    // compared apart from the order total without discount checked above.
                    if(BigDecimalUtils.compareWithPrecision(valorCampanha, Toolbox.elvis(campanha.getValorMinimoCampanha(),BigDecimal.ZERO)) < 0 ) {
                        listaExplode.add(new Explode("Valor total da campanha não pode ser menor que o valor de campanha mínimo da campanha " + campanha.getDescricao()));
                    }
                    if((meioPagamentoCampanha != null && !meioPagamentoCampanha.getCdMeioPgto().equals(pedido.getMeioPagamento().getCdMeioPgto())) ||
                            (condicaoPagamentoCampanha != null && !condicaoPagamentoCampanha.getCdCondPgto().equals(pedido.getCondPgto().getCdCondPgto()))) {
                        listaExplode.add(new Explode("Meio e condição de pagamento da campanha " +
                                campanha.getDescricao() + " não são iguais aos do pedido"));
                    }
                    // Regions are compared by code. When the campaign sets a region, the client
                    // must have one for the code to be read.
                    if(regiaoCampanha != null && !regiaoCampanha.getCdRegiao().equals(pedido.getCliente().getRegiao().getCdRegiao()))
                        listaExplode.add(new Explode("Região da campanha " +
                                campanha.getDescricao() + " não é igual à região do cliente do pedido"));
                });

        return listaExplode;

    }

    /**
     * Validates open campaigns that have nonzero items. It checks the minimum total quantity,
     * payment and region match, and a minimum per campaign item by product or by family. The maps
     * use only items with quantity. Duplicate products or families are merged by summing. Example:
     * order lines A with quantity 2 and B with quantity 3 share ancestor family f. The quantity
     * map gives f→5, and the count map gives f→2. The count map counts order lines, so two lines
     * of the same product count twice. The total quantity check uses intValue, so 2.9 against a
     * minimum of 3 fails.
     */
    public static List<Explode> validaCampanhaAberta(Pedido pedido) {

        // inicializando uma lista de mensagens (possiveis erros)
        List<Explode> listaExplode = new ArrayList<>();

        // validando campanhas que já existem no pedido e são abertas
        new Stream<>(buscarCampanhasNoPedido(pedido))
                .filter(Campanha::isAberta)
                .collect(Collectors.toList())
                .forEach((campanha) -> {

                    // mapeando todos os produtos do pedido com a soma das quantidades de item deles
                    Map<?, BigDecimal> mapaProdutosQtdUnidade = new Stream<>(pedido.getItensPedidoComQtdCampanha(campanha))
                            .collect(Collectors.toMap(ItemPedido::getProduto,
                                    ItemPedido::getQtItem,
                                    BigDecimal::add));

                    // mapeando as familias ancestrais dos produtos dos itens do pedido
                    // com a soma das quantidades de itens dentro de cada familia.
                    Map<FamiliaProduto, BigDecimal> mapaProdutosQtdItem = new Stream<>(pedido.getItensPedidoComQtdCampanha(campanha))
                            .filter(i -> i.getProduto().getFamilia() != null)
                            .flatMap(i -> new Stream<>(i.getProduto().getFamilia().getFamiliasAncestrais())
                                    .map(f -> Pair.getPair(f, i.getQtItem())))
                            .collect(Collectors.toMap(Pair::getKey,
                                    Pair::getValue,
                                    BigDecimal::add));

                    // mapeando as familias ancestrais dos produtos dos itens do pedido
                    // com a quantidade de itens diferentes dentro delas.
                    Map<FamiliaProduto, Integer> mapaProdutosQtdUnidadeFamilia = new Stream<>(pedido.getItensPedidoComQtdCampanha(campanha))
                            .filter(i -> i.getProduto().getFamilia() != null)
                            .flatMap(i -> new Stream<>(i.getProduto().getFamilia().getFamiliasAncestrais())
                                    .map(f -> Pair.getPair(f, i.getQtItem())))
                            .collect(Collectors.groupingBy(Pair::getKey,
                                    () -> new HashMap<>(),
                                    Collectors.summingInt(f -> 1)));

                    // somando a quantidade de item de todos os itens do pedido que pertencem a campanha
                    BigDecimal qtdItemBonificados = new Stream<>(pedido.getItensPedidoComQtdCampanha(campanha))
                            .map(ItemPedido::getQtItem)
                            .collect(BigDecimalUtils.summing());


                    // Validando a Quantidade de produtos minima para a campanha.
                    if (Toolbox.elvis(campanha.getQuantidadeItem(), 0) > qtdItemBonificados.intValue()) {

                        // montando mensagem personalizada para exibição ao usuário
                        String mensagemErro = "Quantidade total de produtos do pedido, não pode ser menor que a quantidade parametrizada na campanha " + campanha.getDescricao();

                        // adicionando o erro na lista de erros a ser retornada
                        listaExplode.add(new Explode(mensagemErro));
                    }


                    // verificando se o meio e a condicao de pagamento utilizadas no pedido são iguais às da campanha, caso elas estejam definidas
                    MeioPagamento meioPagamentoCampanha = campanha.getAplicacaoCampanha().getMeioPagamento();
                    // Same payment and region rules as validaCabecalhosCampanha.
                    CondicaoPagamento condicaoPagamentoCampanha = campanha.getAplicacaoCampanha().getCondicaoPagamento();
                    Regiao regiaoCampanha = campanha.getAplicacaoCampanha().getRegiao();
                    if((meioPagamentoCampanha != null && !meioPagamentoCampanha.getCdMeioPgto().equals(pedido.getMeioPagamento().getCdMeioPgto())) ||
                            (condicaoPagamentoCampanha != null && !condicaoPagamentoCampanha.getCdCondPgto().equals(pedido.getCondPgto().getCdCondPgto()))) {

                        // montando mensagem personalizada para exibição ao usuário
                        String mensagemErro = "Meio e condição de pagamento da campanha " +
                                campanha.getDescricao() + " não são iguais aos do pedido";

                        // adicionando o erro na lista de erros a ser retornada
                        listaExplode.add(new Explode(mensagemErro));
                    }
                    if(regiaoCampanha != null && !regiaoCampanha.getCdRegiao().equals(pedido.getCliente().getRegiao().getCdRegiao())) {

                        // montando mensagem personalizada para exibição ao usuário
                        String mensagemErro = "Região da campanha " +
                                campanha.getDescricao() + " não é igual à região do cliente do pedido";

                        // adicionando o erro na lista de erros a ser retornada
                        listaExplode.add(new Explode(mensagemErro));
                    }

                    // validando os itens da campanha em relacao aos itens do pedido
                    for(ItemCampanha itemCampanha : campanha.getItensCampanhas()) {

                        // se o item de campanha for de familia
                        if(itemCampanha.getFamilia() != null) {

                            // verificando se a familia possui uma quantidade de item definida e consequentemente se possui este item no pedido
                            if((itemCampanha.getQtItem() != null && BigDecimalUtils.isPositive(itemCampanha.getQtItem()) && !mapaProdutosQtdItem.containsKey(itemCampanha.getFamilia())) ||
                                    // ou se a quantidade de item na familia do pedido é menor que a definida na familia da campanha
                                    (itemCampanha.getQtItem() != null && BigDecimalUtils.isPositive(itemCampanha.getQtItem()) && mapaProdutosQtdItem.containsKey(itemCampanha.getFamilia()) &&
                                            BigDecimalUtils.compareWithPrecision(mapaProdutosQtdItem.get(itemCampanha.getFamilia()), itemCampanha.getQtItem()) < 0))
                            {
                                // montando mensagem personalizada para exibição ao usuário
                                String mensagemErro = "Quantidade de itens da familia "+ itemCampanha.getFamilia() +", tem que ser maior do " +
                                        "que foi definido na campanha " + campanha.getDescricao() + " (" + itemCampanha.getQtItem() + ")";

                                // adicionando o erro na lista de erros a ser retornada
                                listaExplode.add(new Explode(mensagemErro));
                            }

                            // verificando se a familia possui uma quantidade de unidade definida e consequentemente se possui este unidades no pedido
                            if((itemCampanha.getQtUnidade() != null && itemCampanha.getQtUnidade() > 0 && !mapaProdutosQtdUnidadeFamilia.containsKey(itemCampanha.getFamilia())) ||
                                    // ou se a quantidade de unidades dos itens na familia do pedido é menor que a definida na familia da campanha
                                    (itemCampanha.getQtUnidade() != null && itemCampanha.getQtUnidade() > 0 && mapaProdutosQtdUnidadeFamilia.containsKey(itemCampanha.getFamilia()) &&
                                            mapaProdutosQtdUnidadeFamilia.get(itemCampanha.getFamilia()) < itemCampanha.getQtUnidade()))
                            {
                                // montando mensagem personalizada para exibição ao usuário
                                String mensagemErro = "Quantidade de itens diferentes da mesma familia "+ itemCampanha.getFamilia() +", tem que ser maior do " +
                                        "que foi definido na campanha " + campanha.getDescricao() + " (" + itemCampanha.getQtUnidade() + ")";

                                // adicionando o erro na lista de erros a ser retornada
                                listaExplode.add(new Explode(mensagemErro));
                            }
                        }
                        // senao, se o item de campanha for de produto
                        else if(itemCampanha.getProduto() != null) {

                            // verificando se o item de campanha possui uma quantidade de item e consequentemente se possui este item no pedido
                            if ((itemCampanha.getQtItem() != null && BigDecimalUtils.isPositive(itemCampanha.getQtItem()) && !mapaProdutosQtdUnidade.containsKey(itemCampanha.getProduto())) ||

                                    // ou verificando se a quantidade do item no pedido é menor do que a quantidade de itens definida no item da campanha
                                    (itemCampanha.getQtItem() != null && BigDecimalUtils.isPositive(itemCampanha.getQtItem()) && mapaProdutosQtdUnidade.containsKey(itemCampanha.getProduto()) &&
                                            BigDecimalUtils.compareWithPrecision(mapaProdutosQtdUnidade.get(itemCampanha.getProduto()), itemCampanha.getQtItem()) < 0))
                            {

                                // montando mensagem personalizada para exibição ao usuário
                                String mensagemErro = "Quantidade de itens do produto " + itemCampanha.getProduto().getDsProduto() + ", tem que ser maior do " +
                                        "que foi definido na campanha " + campanha.getDescricao() + " (" + itemCampanha.getQtItem() + ")";

                                // adicionando o erro na lista de erros a ser retornada
                                listaExplode.add(new Explode(mensagemErro));
                            }
                        }
                    }
                });

        // Per campaign item, a null or non-positive qtItem and a null or zero qtUnidade impose no
        // minimum. A missing product or family fails like a quantity below the minimum. The list
        // is empty when every rule holds.
        return listaExplode;

    }

    /**
     * Keeps campaigns in getCampanhas order when at least one of their items has a quantity other
     * than zero within precision. Campaigns with only zero-quantity items are thus ignored by the
     * header, open-campaign and bonus rules.
     */
    public static List<Campanha> buscarCampanhasNoPedido(Pedido pedido) {

        // Montando lista com todas as campanhas existentes no pedido que possuem pelo menos um item com quantidade de item diferente de zero
        return new Stream<>(pedido.getCampanhas())
                .filter(c -> new Stream<>(pedido.getItensPedidoCampanha(c))
                        .anyMatch(i -> !BigDecimalUtils.equalsZeroWithPrecision(i.getQtItem())))
                .collect(Collectors.toList());

    }


}
