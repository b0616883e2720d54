package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.optional.Optional;

public enum TipoCacheUnidadeBase implements IsSerializable {
    VENDEDOR,
    CLIENTE,
    USUARIO,
    NENHUM;

    /**
     * Matching is case-sensitive and untrimmed. "S" and "V" both give VENDEDOR, while null, "s" or
     * any other text gives NENHUM.
     */
    public static TipoCacheUnidadeBase getTipoCacheUnidadeBase(String value) {
        return Optional.ofNullable(value)
                .map(s -> switch (s) {
                    case "S", "V" -> VENDEDOR;
                    case "C" -> CLIENTE;
                    case "U" -> USUARIO;
                    default -> NENHUM;
                })
                .orElse(NENHUM);
    }

    public boolean possuiCache() {
        return this != NENHUM;
    }
}
