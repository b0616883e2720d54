/*
 * Holds one product characteristic value as a BigDecimal, Integer, String or Date, with tipo
 * recording which of the four fields is in use. The typed constructors set both the value and
 * tipo, and getValor reads the field that tipo selects. retornaCaracteristicaValor builds an
 * instance from a one-letter type code and a text value.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.CaracteristicasDeProduto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

public class CaracteristicaValor implements IsSerializable {

    private BigDecimal vrBigDecimal;
    private CaracteristicasDeProduto tipo;
    private Date vrDate;
    private Integer vrInt;
    private String vrString;

    public CaracteristicaValor() {
    }

    public CaracteristicaValor(BigDecimal vrBigDecimal) {
        this.vrBigDecimal = vrBigDecimal;
        this.tipo = CaracteristicasDeProduto.BIGDECIMAL;
    }

    public CaracteristicaValor(Integer vrInt) {
        this.vrInt = vrInt;
        this.tipo = CaracteristicasDeProduto.INTEGER;
    }

    public CaracteristicaValor(String vrString) {
        this.vrString = vrString;
        this.tipo = CaracteristicasDeProduto.STRING;
    }

    public CaracteristicaValor(Date vrDate) {
        this.vrDate = vrDate;
        this.tipo = CaracteristicasDeProduto.DATE;
    }

    public CaracteristicasDeProduto getTipo() {
        return tipo;
    }

    public void setTipo(CaracteristicasDeProduto tipo) {
        this.tipo = tipo;
    }

    public BigDecimal getVrBigDecimal() {
        return this.vrBigDecimal;
    }

    public Integer getVrInt() {
        return this.vrInt;
    }

    public String getVrString() {
        return this.vrString;
    }

    public Date getVrDate() {
        return this.vrDate;
    }

    public Object getValor() {

        // tipo must be set before this call: the no-argument constructor leaves it null, and
        // switching on null throws NullPointerException. UNIVERSO_LIMITADO values are read from
        // vrString.
        switch (tipo) {
            case BIGDECIMAL:
                return getVrBigDecimal();
            case INTEGER:
                return getVrInt();
            case UNIVERSO_LIMITADO:
            case STRING:
                return getVrString();
            case DATE:
                return getVrDate();
            default:
                return null;
        }
    }

    public static CaracteristicaValor retornaCaracteristicaValor(String tpCaracteristica, String valor) {
        // An unknown code returns null, and a null code throws NullPointerException from the
        // switch.
        switch (tpCaracteristica) {

            // Valor Numerico
            case "B":
                return new CaracteristicaValor(new BigDecimal(valor));
            // Valor Data
            case "D":
                return new CaracteristicaValor((new Date(valor, DateFormat.YMD)));
            // Valor Inteiro
            case "I":
                // Integer.parseInt throws NumberFormatException for text that is not a whole
                // number.
                return new CaracteristicaValor(Integer.valueOf(Integer.parseInt(valor)));
            // Valor String
            case "S":
            // "U" shares the string constructor, so the result's tipo is STRING, not
            // UNIVERSO_LIMITADO.
            case "U":
                return new CaracteristicaValor(valor);
        }
        return null;
    }

}
