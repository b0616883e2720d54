/*
 * Abstract base for a sales allowance. It holds the allowance's code, active flag, sales
 * organization, order type, application mode, an optional product family and a product list that
 * starts empty. Subclasses declare their kind through isVerbaContratual and isVerbaFinanceira. The
 * base uses those flags both to offer typed Optional views and to decide in podeAplicarProdutoide
 * whether a product qualifies. Equality and hash come from the code alone.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.optional.Optional;

import java.util.ArrayList;
import java.util.function.Predicate;

public abstract class Verba implements IsSerializable {
    protected boolean ativo;
    protected Integer codigo;
    private FamiliaProduto familia;
    protected String idAplicacao;
    protected OrganizacaoVenda orgVenda;

    protected TipoPedido tipoPedido;

    private ArrayList<Produtoide> produtos = new ArrayList<>();

    public Integer getCodigo() {
        return this.codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public boolean isAtivo() {
        return this.ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public OrganizacaoVenda getOrgVenda() {
        return this.orgVenda;
    }

    public void setOrgVenda(OrganizacaoVenda orgVenda) {
        this.orgVenda = orgVenda;
    }

    public TipoPedido getTipoPedido() {
        return this.tipoPedido;
    }

    public void setTipoPedido(TipoPedido tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public String getIdAplicacao() {
        return this.idAplicacao;
    }

    public void setIdAplicacao(String idAplicacao) {
        this.idAplicacao = idAplicacao;
    }

    public ArrayList<Produtoide> getProdutos() {
        return this.produtos;
    }

    public void setProdutos(ArrayList<Produtoide> produtos) {
        this.produtos = produtos;
    }

    public FamiliaProduto getFamilia() {
        return this.familia;
    }

    public void setFamilia(FamiliaProduto familia) {
        this.familia = familia;
    }

    /**
     * Casts only after the flag check, so the cast holds as long as any subclass reporting true
     * really is a VerbaContratual; otherwise an empty Optional is returned.
     */
    public Optional<VerbaContratual> asVerbaContratual() {
        return isVerbaContratual() ? Optional.of((VerbaContratual) this) : Optional.empty();
    }

    public Optional<VerbaFinanceira> asVerbaFinanceira() {
        return isVerbaFinanceira() ? Optional.of((VerbaFinanceira) this) : Optional.empty();
    }

    public abstract boolean isVerbaContratual();

    public abstract boolean isVerbaFinanceira();

    /**
     * Financial allowances filter by the product list, contractual ones by family, and an
     * allowance reporting neither flag, such as VerbaTransiente, never applies.
     */
    public boolean podeAplicarProdutoide(Produtoide prod) {
        if (this.isVerbaFinanceira()) {
            Predicate<Produtoide> predicate;
            if ("I".equals(getIdAplicacao())) {
                predicate = (x) -> this.getProdutos().contains(x);
            } else if ("E".equals(getIdAplicacao())) {
                predicate = FunctionUtils.negate((x) -> this.getProdutos().contains(x));
            } else {
                return false;
            }
            return predicate.test(prod);
        } else if (this.isVerbaContratual()) {
            // No family means the allowance covers every product. Otherwise possuiFamilia on the
            // allowance family decides, given the product's family, and prod must be non-null for
            // getFamilia to be called.
            if (this.familia == null || this.familia.possuiFamilia(prod.getFamilia())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.codigo == null ? 0 : this.codigo.hashCode();
    }

    /**
     * Instances of different subclasses with the same code compare equal, since the check is
     * against Verba and not the runtime class.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof Verba))
            return false;
        Verba other = (Verba) obj;
        if (this.codigo == null) {
            if (other.codigo != null)
                return false;
        } else if (!this.codigo.equals(other.codigo))
            return false;
        return true;
    }
}
