package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

/**
 * Commission lookup by profitability. It uses the interop BigDecimal, not java.math.BigDecimal.
 */
public interface IRentabilidadeDAO {

    /**
     * Busca a comissao correspondente ao valor informado na tabela de rentabilidade.
     * @param comissao
     */
    BigDecimal buscarComissaoPorRentabilidade(BigDecimal comissao);
}
