/*
 * Client person types, each keyed by a one-letter code. A static map from code to constant lets a
 * stored letter be turned back into a constant, and evaluate infers the type from the length of a
 * document number. toString and getKey both give the letter, while getLabel gives the Portuguese
 * name from nome.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum TipoPessoaCliente implements IsSerializable, HasKey<String>, HasLabel {
    PESSOA_FISICA("F"), PESSOA_JURIDICA("J"), PESSOA_NJF("T"), ERRO("E");

    /**
     * Built while the class initializes, keyed by getKey. For example, "J" maps to PESSOA_JURIDICA
     * and "E" maps to ERRO.
     */
    private static HashMap<String, TipoPessoaCliente> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoPessoaCliente::getKey, values());
    private final String cod;
    TipoPessoaCliente(String cod) {
        this.cod = cod;
    }

    /**
     * Looks the letter up in the map, with ERRO given as the default argument.
     */
    public static TipoPessoaCliente getTipoPessoaFromSigla(String pessoa) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(pessoa, transformacao, ERRO);
    }

    /**
     * Returns the code rather than the constant name, so string concatenation yields "F", "J", "T"
     * or "E".
     */
    public String toString() {
        return cod;
    }

    /**
     * Leaves out ERRO, so selection lists offer only the three real types.
     */
    public static List<TipoPessoaCliente> getTiposPessoa() {
        return CollectionUtils.toList(PESSOA_FISICA, PESSOA_JURIDICA, PESSOA_NJF);
    }
    /**
     * Null input gives null. Otherwise the length after trimming decides: for example, "
     * 12345678901 " trims to 11 characters and gives PESSOA_FISICA, 14 characters gives
     * PESSOA_JURIDICA, and any other length, including empty, gives ERRO. PESSOA_NJF is never
     * returned here.
     */
    public static TipoPessoaCliente evaluate(String cnpjouCpf) {
        if (cnpjouCpf == null) return null;
        String tmp = cnpjouCpf.trim();
        if (tmp.length() == 11) return PESSOA_FISICA;
        if (tmp.length() == 14) return PESSOA_JURIDICA;
        else return ERRO;
    }
    public String nome() {
        switch (this){
            case PESSOA_FISICA:
                return "Pessoa física";
            case PESSOA_JURIDICA:
                return "Pessoa jurídica";
            case PESSOA_NJF:
                return "Todos";
            default:
                return "Erro";

        }
    }

    @Override
    public String getKey() {
        return cod;
    }

    @Override
    public String getLabel() {
        return nome();
    }
}
