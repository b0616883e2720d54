/*
 * Models a sales campaign and decides how it applies to an order. Given a product or an order
 * item, it picks the matching campaign item, and given an order, it tests payment terms and
 * minimum values. Item lookup first keeps the items in itensCampanhas of the requested bonus kind.
 * It then tries a direct product restriction and falls back to a product-family restriction, both
 * through one generic filter helper. Identity rests only on cdCampanha, which equals, hashCode and
 * getKey all use, so an order item is tied to this campaign only when the campaign codes match.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Campanha implements IsSerializable, HasKey<Integer> {

    private AplicacaoCampanha aplicacaoCampanha;
    private Date dataFim;
    private Date dataInicio;
    private String descricao;
    private Imagem imagem;
    /**
     * Campaign items searched by the getItemCampanha lookups. The bonus-aware lookups can only
     * return items that have a product and no family, or a family and no product.
     */
    private ArrayList<ItemCampanha> itensCampanhas;
    private ArrayList<ItemPedido> itensPedido;
    private ArrayList<Produto> produtos;
    private Integer quantidadeItem;
    private String tipo;
    private TipoPedido tipoPedido;
    /**
     * Lower bound for the whole order value without discount, checked by julgaValorMinimoPedido;
     * null counts as zero.
     */
    private BigDecimal valorMinimo;
    /**
     * Lower bound for the summed values of this campaign's order items, checked by
     * julgaValorMinimoCampanha; null counts as zero.
     */
    private BigDecimal valorMinimoCampanha;
    /**
     * Starts true in both constructors; only setValida changes it, and toString reports it.
     */
    private boolean valida;

    private Integer cdCampanha;


    public Campanha() {
        valida = true;
    }

    public Campanha(Integer cdCampanha) {
        this.cdCampanha = cdCampanha;
        valida = true;
    }

    public Integer getCdCampanha() {
        return this.cdCampanha;
    }

    public void setCdCampanha(Integer cdCampanha) {
        this.cdCampanha = cdCampanha;
    }

    public ArrayList<Produto> getProdutos() {
        return produtos;
    }

    public void setProdutos(ArrayList<Produto> produtos) {
        this.produtos = produtos;
    }


    /**
     * A campaign counts as open only when tipo is exactly "1"; a null or any other tipo gives
     * false.
     */
    public boolean isAberta() {
        return "1".equals(tipo);
    }

    public String getTipo() {
        return tipo;
    }

    public AplicacaoCampanha getAplicacaoCampanha() {
        return aplicacaoCampanha;
    }

    public void setAplicacaoCampanha(AplicacaoCampanha aplicacaoCampanha) {
        this.aplicacaoCampanha = aplicacaoCampanha;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BigDecimal getValorMinimo() {
        return valorMinimo;
    }

    public void setValorMinimo(BigDecimal valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    public BigDecimal getValorMinimoCampanha() {
        return valorMinimoCampanha;
    }

    public void setValorMinimoCampanha(BigDecimal valorMinimoCampanha) {
        this.valorMinimoCampanha = valorMinimoCampanha;
    }

    public Integer getQuantidadeItem() {
        return quantidadeItem;
    }

    public void setQuantidadeItem(Integer quantidadeItem) {
        this.quantidadeItem = quantidadeItem;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public Imagem getImagem() {
        return imagem;
    }

    public void setImagem(Imagem imagem) {
        this.imagem = imagem;
    }

    public ArrayList<ItemCampanha> getItensCampanhas() {
        return itensCampanhas;
    }

    public void setItensCampanhas(ArrayList<ItemCampanha> itensCampanhas) {
        this.itensCampanhas = itensCampanhas;
    }

    public TipoPedido getTipoPedido() {
        return tipoPedido;
    }

    public void setTipoPedido(TipoPedido tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public ArrayList<ItemPedido> getItensPedido() {
        return itensPedido;
    }

    public void setItensPedido(ArrayList<ItemPedido> itensPedido) {
        this.itensPedido = itensPedido;
    }

    public boolean isValida() {
        return valida;
    }

    public void setValida(boolean valida) {
        this.valida = valida;
    }

    public ItemCampanha getItemCampanha(Produto produto) {

        // Returns the first campaign item whose own getItemCampanha check accepts the product, or
        // null. Unlike the ItemPedido overload, it ignores the bonus flag.
        return new Stream<>(itensCampanhas)
                .filter(campanha -> campanha.getItemCampanha(produto))
                .findFirst()
                .orElse(null);

    }

    public ItemCampanha getItemCampanha(ItemPedido pedido) {

        // pedido.getCampanha() must be non-null, since equals is called on it. An order item of
        // another campaign, judged by campaign code, gets null.
        if (!pedido.getCampanha().equals(this)) {
            return null;
        }

        final Produto produto = pedido.getProduto();

        // Bonus order items may only match bonus campaign items, and regular items only non-bonus
        // ones, so the same product can map to different campaign items depending on the movement
        // type.
        if (pedido.getTipoMovimentoItemOuPedido().getTipoMovimentoMnemonico().isBonificacao()) {

            return getItemCampanhaBonificado(produto);

        } else {

            return getItemCampanhaNaoBonificado(produto);

        }
    }

    public boolean isItemBonificacaoCampanha(Produto produto) {
        return getItemCampanhaBonificado(produto) != null;
    }

    public boolean isItemCampanhaNaoBonificado(Produto produto) {
        return getItemCampanhaNaoBonificado(produto) != null;
    }

    public boolean julgaCondPgtoEMeioPedido(final Pedido pedido) {

        final CondicaoPagamento condicaoPagamento = getAplicacaoCampanha().getCondicaoPagamento();

        // Se a condição de pagamento da campanha for null (qualquer condição) ou o tipo de pagamento for null (qualquer tipo),
        // então a campanha é válida.
        if ((condicaoPagamento == null) || (getAplicacaoCampanha().getMeioPagamento() == null)) {
            return true;
        }
        // Se uma condição de pagamento e tipo de pagamento foram selecionados para correspondência,
        // então ambos os atributos de pagamento também devem ser setados no pedido
        if ((pedido.getCondPgto() == null) || (pedido.getMeioPagamento() == null)) {
            return false;
        }

        // Both codes must match. For example, campaign condition 10 with payment medium 2 accepts
        // an order with 10 and 2 but rejects one with 10 and 3.
        return getAplicacaoCampanha().getCondicaoPagamento().getCdCondPgto().equals(pedido.getCondPgto().getCdCondPgto()) && getAplicacaoCampanha().getMeioPagamento().getCdMeioPgto().equals(pedido.getMeioPagamento().getCdMeioPgto());
    }

    public boolean julgaValorMinimoPedido(final Pedido pedido) {

        // A missing order total or missing minimum becomes zero, so a campaign without valorMinimo
        // passes any order whose total is zero or more. A total of 150 against a minimum of 200
        // compares below zero and fails.
        final BigDecimal valorPedido = Toolbox.elvis(pedido.getVrPedidoSemDesconto(), BigDecimal.ZERO);
        final BigDecimal valorMinimoCampanha = Toolbox.elvis(getValorMinimo(), BigDecimal.ZERO);
        return BigDecimalUtils.compareWithPrecision(valorPedido, valorMinimoCampanha) >= 0;
    }

    public boolean julgaValorMinimoCampanha(final Pedido pedido) {

        // Only the items pedido.getItensPedidoCampanha returns for this campaign are summed, not
        // the whole order.
        final List<ItemPedido> itensPedidoCampanha = pedido.getItensPedidoCampanha(this);

        // Each item contributes getVrItemImpostosTotal, and a null sum falls back to zero. Items
        // of 40 and 70 give 110, which passes a minimum of 100 and fails one of 120.
        final BigDecimal valorPedido = Toolbox.elvis(
                new Stream<>(itensPedidoCampanha).collect(BigDecimalUtils.summing(ItemPedido::getVrItemImpostosTotal)),
                BigDecimal.ZERO);
        final BigDecimal valorMinimoCampanha = Toolbox.elvis(getValorMinimoCampanha(), BigDecimal.ZERO);
        return BigDecimalUtils.compareWithPrecision(valorPedido, valorMinimoCampanha) >= 0;
    }

    private ItemCampanha getItemCampanhaNaoBonificado(Produto produto) {

        return getItemCampanha(campanha -> !campanha.isBonificacao(), produto);
    }

    private ItemCampanha getItemCampanhaBonificado(final Produto produto) {

        return getItemCampanha(campanha -> campanha.isBonificacao(), produto);
    }

    private ItemCampanha getItemCampanha(final Predicate<ItemCampanha> predicado, final Produto produto) {

        // Keeps only items of the requested bonus kind before any product or family matching.
        final List<ItemCampanha> itensCampanhaOrdenados = new Stream<>(itensCampanhas)
                .filter(predicado)
                .collect(Collectors.toList());

        // first try to restrain the product...
        return Optional
                .ofNullable(getItemCampanhaPorProduto(itensCampanhaOrdenados, produto))
                .orElse(getItemCampanhaPorFamiliaProduto(itensCampanhaOrdenados, produto));
    }

    /**
     * Considers only items restricted to a product with no family, and matches them by product
     * equality.
     */
    private ItemCampanha getItemCampanhaPorProduto(final List<ItemCampanha> itensCampanhaOrdenados, final Produto produto) {

        return getRestricao(itensCampanhaOrdenados,
                campanha -> (campanha.getProduto() != null && campanha.getFamilia() == null),
                campanha -> produto.equals(campanha.getProduto()));
    }

    private ItemCampanha getItemCampanhaPorFamiliaProduto(final List<ItemCampanha> itensCampanhaOrdenados, final Produto produto) {

        final FamiliaProduto familiaProduto = produto.getFamilia();

        // A product without a family cannot match any family restriction, so this lookup gives
        // null.
        if (familiaProduto == null) {
            return null;
        }

        // Considers only items restricted to a family with no product. An item matches on equal
        // family or by the child-family rule below.
        return getRestricao(itensCampanhaOrdenados,
                campanha -> campanha.getFamilia() != null && campanha.getProduto() == null,
                campanha -> {

                    if (familiaProduto.equals(campanha.getFamilia())) {
                        return true;
                    } else {

                        // Failing direct equality, the item matches when the product's family has
                        // child families and every one of them equals the item's family.
                        return Optional
                                .of(familiaProduto)
                                .filter(produto1 -> new Stream<>(produto1.getFamiliasFilhas()).findAny().isPresent()
                                        && new Stream<>(produto1.getFamiliasFilhas())
                                        .allMatch(produto2 -> produto2.equals(campanha.getFamilia())))
                                .isPresent();
                    }
                });
    }

    /**
     * Two-stage filter: the first predicate picks the kind of restriction and the second tests it
     * against the product. It returns an element passing both, or null when none does. When
     * several match, findAny decides which one comes back, not the list order.
     */
    private <T> T getRestricao(final List<T> restricoesOrdenadas, final Predicate<T> filtro,
                               final Predicate<T> restricaoPorProduto) {

        return new Stream<>(restricoesOrdenadas)
                .filter(filtro)
                .filter(restricaoPorProduto)
                .findAny()
                .orElse(null);
    }

    /**
     * Without a code, returns zero, matching equals for campaigns without a code.
     */
    @Override
    public int hashCode() {
        return (cdCampanha != null ? cdCampanha : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (!(obj instanceof Campanha)) return false;
        Campanha other = (Campanha) obj;
        // Compares codes null-safely: both null counts as equal, and one null does not.
        if (this.cdCampanha == null) {
            if (other.cdCampanha != null) return false;
        } else if (!this.cdCampanha.equals(other.cdCampanha)) return false;
        return true;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("codigo: ").append(cdCampanha)
                .append(" - descricao: ").append(descricao)
                .append(" - valida: ").append(valida);

        return sb.toString();
    }

    @Override
    public Integer getKey() {
        // The campaign code is the key, the same value that drives equals and hashCode.
        return cdCampanha;
    }
}
