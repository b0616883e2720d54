/*
 * Read-only record of a description with a value and a percentage, using the project's BigDecimal
 * type. The fields can only be set through the three-argument constructor.
 */
package br.com.solbeno.numobile.dto;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

public class VerbaDTO {
    private String descricao;
    private BigDecimal valor;
    private BigDecimal porcentagem;

    /**
     * After this constructor, all three getters return null.
     */
    public VerbaDTO() {

    }

    public VerbaDTO(String descricao, BigDecimal valor, BigDecimal porcentagem) {
        this.descricao = descricao;
        this.valor = valor;
        this.porcentagem = porcentagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public BigDecimal getPorcentagem() {
        return porcentagem;
    }
}
