/*
 * Holds a product's last purchase: its code plus the date, quantity and value of that purchase,
 * using the project's own Date and BigDecimal types. Besides the plain accessors, it offers the
 * date formatted day-month-year with "-" separators, which toString also uses.
 */
package br.com.solbeno.numobile.dto;

import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;

public class HistoricoProdutoDTO {

    private Integer codigo;
    private Date dtUltimaCompra;
    private BigDecimal qtUltimaCompra;
    private BigDecimal vrUltimaCompra;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Date getDtUltimaCompra() {
        return dtUltimaCompra;
    }

    /**
     * Returns null instead of formatting when no date is set, so callers must handle a missing
     * date.
     */
    public String getDtUltimaCompraFormatada(){
        return (dtUltimaCompra != null) ? dtUltimaCompra.toString("-", DateFormat.DMY) : null;
    }

    public void setDtUltimaCompra(Date dtUltimaCompra) {
        this.dtUltimaCompra = dtUltimaCompra;
    }

    public BigDecimal getQtUltimaCompra() {

        return qtUltimaCompra;
    }

    public void setQtUltimaCompra(BigDecimal qtUltimaCompra) {
        this.qtUltimaCompra = qtUltimaCompra;
    }

    public BigDecimal getVrUltimaCompra() {
        return vrUltimaCompra;
    }

    public void setVrUltimaCompra(BigDecimal vrUltimaCompra) {
        this.vrUltimaCompra = vrUltimaCompra;
    }

    @Override
    public String toString() {
        // Quantity and value are omitted, and an unset date prints as "null".
        return "codigo = "+codigo+", dtUltimaCompra = "+getDtUltimaCompraFormatada();
    }
}
