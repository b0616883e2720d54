/*
 * Names cost application kinds and parses a text value into one of them. Each kind uses its
 * constant name as its key.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

public enum TipoAplicacaoCusto implements IsSerializable, HasKey<String> {
    COMISSAO,
    FRETE,
    VERBAS,
    IMPOSTO,
    TAXA_VENCIMENTO,
    ADICIONAL_CLIENTE,
    ADICIONAL_PRODUTO;


    /**
     * The first lambda trims and upper-cases the input, and the second matches exact constant
     * names, so " frete " can resolve to FRETE. Text that matches no constant name yields null
     * from the default case.
     */
    public static TipoAplicacaoCusto getTipoAplicacaoCusto(String value) {
        return ChaveAutoConsciente.getTipoSelecionadoKeyremapped(value, t -> t.trim().toUpperCase(), s ->
        switch (s) {
            case "ADICIONAL_PRODUTO" -> ADICIONAL_PRODUTO;
            case "VERBAS" -> VERBAS;
            case "IMPOSTO" -> IMPOSTO;
            case "ADICIONAL_CLIENTE" -> ADICIONAL_CLIENTE;
            case "FRETE" -> FRETE;
            case "COMISSAO" -> COMISSAO;
            case "TAXA_VENCIMENTO" -> TAXA_VENCIMENTO;
            default -> null;
        });
    }

    @Override
    public String getKey() {
        return toString();
    }

}
