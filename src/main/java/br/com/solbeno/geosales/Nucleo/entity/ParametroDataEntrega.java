/*
 * Holds one delivery-date rule: the organization, product family, product, carrier, freight type
 * and destination it refers to, along with quantity limits, a cutoff hour, lead-time numbers and
 * the set of weekdays on which shipping happens. The weekday set can be read and written either as
 * DiaSemana values or as a delimited string of day numbers. It is used to count the days from an
 * order's weekday to the next shipping day. Each of the three deprecated lead-time fields also has
 * a second getter under another name, which toString uses. Equality and hashing rely on
 * cdParametroDtEntrega alone.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashSet;
import java.util.Set;

public class ParametroDataEntrega implements IsSerializable {

    private Integer cdParametroDtEntrega;
    private String dsCidadeDestino;
    private String dsEstadoDestino;
    private FamiliaProduto familiaProduto;
    private String horaCorte;
    /**
     * nrLeadTimeFaturamento is also returned by getMinFaturamento, nrLeadTimeMax by
     * getValidadeEntrega, and nrLeadTimeMin by getDeltaEntrega.
     */
    @Deprecated
    private Integer nrLeadTimeFaturamento;
    @Deprecated
    private Integer nrLeadTimeMax;
    @Deprecated
    private Integer nrLeadTimeMin;
    private OrganizacaoVenda orgVenda;
    private Produtoide produtoide;
    private BigDecimal qtItemMax;
    private BigDecimal qtItemMin;
    private BigDecimal qtMaxima;
    private BigDecimal qtMinima;
    private TipoFrete tipoFrete;
    private Transportadora transportadora;

    /**
     * Starts empty rather than null, so diaValido and qntDiasProximaExpedicao work before any days
     * are set. While the set is empty, qntDiasProximaExpedicao returns 0.
     */
    private HashSet<DiaSemana> diasExpedicao = new HashSet<DiaSemana>();

    public ParametroDataEntrega() {
    }

    public Integer getCdParametroDtEntrega() {
        return cdParametroDtEntrega;
    }

    public void setCdParametroDtEntrega(Integer cdParametroDtEntrega) {
        this.cdParametroDtEntrega = cdParametroDtEntrega;
    }

    public OrganizacaoVenda getOrgVenda() {
        return orgVenda;
    }

    public void setOrgVenda(OrganizacaoVenda organizacaoVenda) {
        this.orgVenda = organizacaoVenda;
    }

    public FamiliaProduto getFamiliaProduto() {
        return familiaProduto;
    }

    public void setFamiliaProduto(FamiliaProduto familiaProduto) {
        this.familiaProduto = familiaProduto;
    }

    public Transportadora getTransportadora() {
        return transportadora;
    }

    public void setTransportadora(Transportadora transportadora) {
        this.transportadora = transportadora;
    }

    public Produtoide getProdutoide() {
        return produtoide;
    }

    public void setProdutoide(Produtoide produtoide) {
        this.produtoide = produtoide;
    }

    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public String getDsEstadoDestino() {
        return dsEstadoDestino;
    }

    public void setDsEstadoDestino(String dsEstadoDestino) {
        this.dsEstadoDestino = dsEstadoDestino;
    }

    public String getDsCidadeDestino() {
        return dsCidadeDestino;
    }

    public void setDsCidadeDestino(String dsCidadeDestino) {
        this.dsCidadeDestino = dsCidadeDestino;
    }

    public BigDecimal getQtMinima() {
        return qtMinima;
    }

    public void setQtMinima(BigDecimal qtMinima) {
        this.qtMinima = qtMinima;
    }

    public BigDecimal getQtMaxima() {
        return qtMaxima;
    }

    public void setQtMaxima(BigDecimal qtMaxima) {
        this.qtMaxima = qtMaxima;
    }

    public Integer getDeltaEntrega() {
        return nrLeadTimeMin;
    }

    public Integer getNrLeadTimeMin() {
        return nrLeadTimeMin;
    }

    public void setNrLeadTimeMin(Integer nLeadTimeMin) {
        this.nrLeadTimeMin = nLeadTimeMin;
    }

    public Integer getValidadeEntrega() {
        return nrLeadTimeMax;
    }

    public Integer getNrLeadTimeMax() {
        return nrLeadTimeMax;
    }

    public void setNrLeadTimeMax(Integer nLeadTimeMax) {
        this.nrLeadTimeMax = nLeadTimeMax;
    }

    public Integer getMinFaturamento() {
        return nrLeadTimeFaturamento;
    }

    public Integer getNrLeadTimeFaturamento() {
        return nrLeadTimeFaturamento;
    }

    public void setNrLeadTimeFaturamento(Integer nMinFaturamento) {
        this.nrLeadTimeFaturamento = nMinFaturamento;
    }

    public String getHoraCorte() {
        return horaCorte;
    }

    public void setHoraCorte(String horaCorte) {
        this.horaCorte = horaCorte;
    }

    public BigDecimal getQtItemMin() {
        return qtItemMin;
    }

    public void setQtItemMin(BigDecimal qtItemMin) {
        this.qtItemMin = qtItemMin;
    }

    public BigDecimal getQtItemMax() {
        return qtItemMax;
    }

    public void setQtItemMax(BigDecimal qtItemMax) {
        this.qtItemMax = qtItemMax;
    }

    /**
     * Joins day values with ";" and no trailing separator; the first flag suppresses the separator
     * before the first value. Order follows HashSet iteration, so days with values 2 and 5 may
     * come out as "2;5" or as "5;2". An empty set gives "".
     */
    public String getNrDiaExpedicao() {
        String resultado = "";
        boolean first = true;
        for (DiaSemana dia : diasExpedicao) {
            if (first)first = false;
            else resultado += ";";
            resultado += dia.getValue();
        }
        return resultado;
    }

    public void setNrDiaExpedicao(String nrDiaExpedicao) {
        HashSet<DiaSemana> diasNovos = new HashSet<DiaSemana>();
        // Splits on runs of non-digits, so "2;5", "2, 5" and "2 5" all give ["2","5"], and "2;2"
        // leaves one day in the set. A string that starts with a non-digit yields an empty first
        // token, and an empty string yields one empty token; Integer.valueOf then throws
        // NumberFormatException. A null argument throws NullPointerException.
        String[] split = nrDiaExpedicao.split("[^0-9]+");
        for (String dia : split) {
            diasNovos.add(DiaSemana.getDiaSemana(Integer.valueOf(dia)));
        }
        // Goes through setDiasExpedicao so that any INVALIDO returned by getDiaSemana is dropped.
        setDiasExpedicao(diasNovos);
    }

    public HashSet<DiaSemana> getDiasExpedicao() {
        return diasExpedicao;
    }

    public void setDiasExpedicao(Set<DiaSemana> diasExpedicao) {
        // Removes INVALIDO from the caller's own set before storing the result of
        // CollectionUtils.getHashSet. The argument must therefore be a mutable Set, and the caller
        // sees the removal.
        diasExpedicao.remove(DiaSemana.INVALIDO);
        this.diasExpedicao = CollectionUtils.getHashSet(diasExpedicao);
    }

    public boolean diaValido(DiaSemana diaExpedicao) {
        return diasExpedicao.contains(diaExpedicao);
    }

    public int qntDiasProximaExpedicao(DiaSemana diaPedido) {
        // Without this guard an empty set would never satisfy contains and the loop below would
        // not end. An INVALIDO order day also returns 0.
        if (diasExpedicao.size() == 0 || diaPedido == DiaSemana.INVALIDO)return 0;
        int deltaDias;
        DiaSemana proximaExp = diaPedido;
        // Counts proximo() steps until it reaches a shipping day: 0 when diaPedido itself is a
        // shipping day, and 2 when the only shipping day lies two proximo() calls after diaPedido.
        // The loop ends only once proximo() reaches a member of the set.
        for (deltaDias = 0; !diasExpedicao.contains(proximaExp); deltaDias++) {
            proximaExp = proximaExp.proximo();
        }
        return deltaDias;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParametroDataEntrega)) {
            return false;
        }
        ParametroDataEntrega other = (ParametroDataEntrega) obj;
        // Two parameters with null codes are equal; hashCode returns 0 for both of them, which
        // keeps the two methods consistent.
        if (cdParametroDtEntrega == null) {
            if (other.cdParametroDtEntrega != null) {
                return false;
            }
        } else if (!cdParametroDtEntrega.equals(other.cdParametroDtEntrega)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return cdParametroDtEntrega == null ? 0 : cdParametroDtEntrega.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Starts with the code, which prints as "null" when unset. Each later part is added only
        // when it is non-null, so setting only the code 5 and nrLeadTimeMin 3 gives "5 - Delta
        // Entrega: 3".
        sb.append(this.cdParametroDtEntrega);
        if (this.orgVenda != null) sb.append(" - orgVenda: ").append(this.orgVenda.toString()); //$NON-NLS-1$
        if (this.familiaProduto != null) sb.append(" - familiaProduto: ").append(this.familiaProduto.toString()); //$NON-NLS-1$
        if (this.getDeltaEntrega() != null) sb.append(" - Delta Entrega: ").append(this.getDeltaEntrega()); //$NON-NLS-1$
        if (this.getValidadeEntrega() != null) sb.append(" - Validade Entrega: ").append(this.getValidadeEntrega()); //$NON-NLS-1$
        if (this.getMinFaturamento() != null) sb.append(" - Min. Fatuarmento: ").append(this.getMinFaturamento()); //$NON-NLS-1$
        return sb.toString();
    }

}
