/*
 * Models the states of a load under short text codes and answers which actions each state allows.
 * The transition checks form a chain SALVA, FECHADA, FINALIZADA, APROVADA, and each allows its
 * action only from the state before it. Codes are resolved through a map built once from every
 * constant.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum StatusCarga implements HasKey<String>, IsSerializable, HasLabel {

    SALVA("S"),
    FECHADA("FE"),
    FINALIZADA("F"),
    APROVADA("A");

    /**
     * Keyed by getValor. The constants exist before this initializer runs, so each valor is set
     * when the map is built.
     */
    private static HashMap<String, StatusCarga> transformacao = ChaveAutoConsciente.getMapeamentoChaves(StatusCarga::getValor, values());

    private final String valor;

    StatusCarga() {
        this("");
    }

    StatusCarga(String valor) {
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }

    /**
     * Resolves a code such as "FE" to FECHADA, passing SALVA to the lookup as its default
     * argument.
     */
    public static StatusCarga getStatusFromSigla(String sigla) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(sigla, transformacao, SALVA);
    }

    public String getDescricao() {
        switch (this) {
            case SALVA:
                return "Salva";
            case FECHADA:
                return "Fechada";
            case FINALIZADA:
                return "Finalizada";
            case APROVADA:
                return "Aprovada";
            default:
                return "";
        }
    }

    /**
     * Returns all four states in workflow order.
     */
    public static List<StatusCarga> getStatusPossiveis(){
        return CollectionUtils.toList(SALVA, FECHADA, FINALIZADA, APROVADA);
    }

    /**
     * Maps each code through getStatusFromSigla and drops null results before collecting them into
     * a new ArrayList, so the result can be shorter than siglas.
     */
    public static ArrayList<StatusCarga> getStatusFromSiglas(List<String> siglas) {
        return new Stream<>(siglas).map(StatusCarga::getStatusFromSigla).filter(FunctionUtils.functionIsNotNull())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Only SALVA and FECHADA loads can be deleted.
     */
    public boolean isDeletavel() {
        switch (this) {
            case APROVADA:
            case FINALIZADA:
                return false;
            default:
                return true;
        }
    }

    /**
     * Only SALVA is editable, so closing a load already locks it against edits.
     */
    public boolean isEditavel() {
        switch (this) {
            case APROVADA:
            case FECHADA:
            case FINALIZADA:
                return false;
            default:
                return true;
        }
    }

    public boolean podeSalvarCarga() {
        switch (this) {
            case SALVA:
                return true;
            default:
                return false;
        }
    }

    public boolean podeFecharCarga() {
        switch (this) {
            case SALVA:
                return true;
            default:
                return false;
        }
    }

    public boolean podeFinalizarCarga() {
        switch (this) {
            case FECHADA:
                return true;
            default:
                return false;
        }
    }

    public boolean podeAprovarCarga() {
        switch (this) {
            case FINALIZADA:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only FINALIZADA passes this check, so neither an open load nor an approved one is viewable.
     */
    public boolean isVisualizavel() {
        switch (this) {
            case FINALIZADA:
                return true;
            default:
                return false;
        }
    }

    /**
     * Same code as getValor, which is what transformacao is keyed by.
     */
    @Override
    public String getKey() {
        return valor;
    }

    @Override
    public String getLabel() {
        return getDescricao();
    }
}
