/*
 * A plain two-constant enum, percentage or value, with no codes or lookups.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum TipoGraficoControleLicenca implements IsSerializable {
    PORCENTAGEM,
    VALOR
}
