/*
 * Describes a period tied to a sales organization, a channel and an optional customer group, with
 * a maximum discount. dataDentroPeriodo decides whether a date falls inside the period by
 * combining a day window (diaInicio to diaFim) with a date range that starts at inicio and ends at
 * fim; a null fim leaves the range open-ended. pedidoDentroPeriodo applies that test to the
 * order's getDtFaturamento date. getLog needs organization, channel, inicio and prMaxDesc to be
 * set, while toString needs only inicio and prMaxDesc.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

public class PeriodoLogistico implements IsSerializable, HasKey<Integer> {

    private CanalVenda canalVenda;
    private Integer codigo;
    private GrupoCliente grupoCliente;
    private OrganizacaoVenda organizacaoVenda;
    /**
     * Null means no end date; inicio, by contrast, is read without a null check.
     */
    private Date fim;
    private Date inicio;
    private boolean ativo;
    private int diaFim;
    private int diaInicio;
    private BigDecimal prMaxDesc;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public OrganizacaoVenda getOrganizacaoVenda() {
        return organizacaoVenda;
    }

    public void setOrganizacaoVenda(OrganizacaoVenda organizacaoVenda) {
        this.organizacaoVenda = organizacaoVenda;
    }

    public CanalVenda getCanalVenda() {
        return canalVenda;
    }

    public void setCanalVenda(CanalVenda canalVenda) {
        this.canalVenda = canalVenda;
    }

    public GrupoCliente getGrupoCliente() {
        return grupoCliente;
    }

    public void setGrupoCliente(GrupoCliente grupoCliente) {
        this.grupoCliente = grupoCliente;
    }

    public Date getInicio() {
        return inicio;
    }

    public void setInicio(Date inicio) {
        this.inicio = inicio;
    }

    public Date getFim() {
        return fim;
    }

    public void setFim(Date fim) {
        this.fim = fim;
    }

    public int getDiaInicio() {
        return diaInicio;
    }

    public void setDiaInicio(int diaInicio) {
        this.diaInicio = diaInicio;
    }

    public int getDiaFim() {
        return diaFim;
    }

    public void setDiaFim(int diaFim) {
        this.diaFim = diaFim;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public BigDecimal getPrMaxDesc() {
        return prMaxDesc;
    }

    public void setPrMaxDesc(BigDecimal prMaxDesc) {
        this.prMaxDesc = prMaxDesc;
    }

    public boolean pedidoDentroPeriodo(Pedido pedido) {
        // pedido must be non-null; a null date on it yields false through the check below.
        return dataDentroPeriodo(pedido.getDtFaturamento());
    }

    public boolean dataDentroPeriodo(Date date) {
        if (date == null) {
            return false;
        }
        // All four bounds are inclusive. For example, with diaInicio 5, diaFim 20, inicio before
        // the date and fim null, a getDay() of 10 passes, 21 fails, and 5 or 20 pass. inicio must
        // be set, since inicio.compareTo is called directly.
        int day = date.getDay();
        return diaInicio <= day
                && day <= diaFim
                && inicio.compareTo(date) <= 0
                && (fim == null || date.compareTo(fim) <= 0);

    }

    public String getLog() {
        Integer codigo = getCodigo();
        String cdOrgVenda = getOrganizacaoVenda().getCdOrgVenda();
        Integer codigoCanal = getCanalVenda().getCodigo();
        // Optional parts use Toolbox.getIfNotNull with "" as the fallback, so a null group or end
        // date prints as empty. The other getters are dereferenced directly and must be non-null.
        Object ifNotNull = Toolbox.getIfNotNull(getGrupoCliente(), GrupoCliente::getCdGrupoCliente, "");
        String inicioStr = getInicio().toString("/", DateFormat.DMY);
        String fimVigencia = Toolbox.getIfNotNull(getFim(), date -> date.toString("/", DateFormat.DMY), "");
        int diaInicio = getDiaInicio();
        int diaFim = getDiaFim();
        boolean ativo = isAtivo();
        String descStr = getPrMaxDesc().toPlainString();
        return "PeriodoLogistico{"
                + "codigo= " + codigo
                + ", cdOrganizacaoVenda= " + cdOrgVenda
                + ", cdCanalVenda= " + codigoCanal
                + ", cdGrupoCliente= " + ifNotNull
                + ", inicioVigencia= " + inicioStr
                + ", fimVigencia= " + fimVigencia
                + ", diaInicio= " + diaInicio
                + ", diaFim= " + diaFim
                + ", ativo= " + ativo
                + ", desconto= " + descStr
                + "}";
    }

    @Override
    public Integer getKey() {
        return codigo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("codigo: ");
        builder.append(codigo);
        if (organizacaoVenda != null) {
            builder.append(", orgVenda: ").append(organizacaoVenda);
        }
        if (canalVenda != null) {
            builder.append(", canalVenda: ").append(canalVenda);
        }
        if (grupoCliente != null) {
            builder.append(", grupoCliente: ").append(grupoCliente);
        }
        // Organization, channel and group are optional here, but inicio and prMaxDesc are
        // dereferenced and must be set; fim and the day window are not printed.
        builder.append(", inicio: ").append(getInicio().toString("/", DateFormat.DMY));
        builder.append(", ativo: ").append(isAtivo());
        builder.append(", desconto: ").append(prMaxDesc.toPlainString());
        return builder.toString();
    }
}
