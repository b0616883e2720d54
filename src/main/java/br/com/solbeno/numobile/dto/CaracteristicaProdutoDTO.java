/*
 * Carries one product characteristic: a numeric code, a type, a description, a value of any type,
 * a list of string pairs and a dsElemento text. It is built either empty and filled through
 * setters, or all at once by the six-argument constructor. toString prints every field except the
 * pair list.
 */
package br.com.solbeno.numobile.dto;

import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;

public class CaracteristicaProdutoDTO {
    private int codigo;
    private String tipo;
    private String descricao;
    /**
     * Held as Object, so callers must cast it back to whatever type they stored.
     */
    private Object valor;
    private ArrayList<Pair<String, String>> conjuntoValores;
    private String dsElemento;

    public CaracteristicaProdutoDTO(){
        //DTO padrão
    }

    public CaracteristicaProdutoDTO(int codigo, String tipo, String descricao, Object valor, ArrayList<Pair<String, String>> conjuntoValores, String dsElemento) {
        this.codigo = codigo;
        this.tipo = tipo;
        this.descricao = descricao;
        this.valor = valor;
        // The list is stored by reference, so later changes to the caller's list show up through
        // getConjuntoValores.
        this.conjuntoValores = conjuntoValores;
        this.dsElemento = dsElemento;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public ArrayList<Pair<String, String>> getConjuntoValores() {
        return conjuntoValores;
    }

    public void setConjuntoValores(ArrayList<Pair<String, String>> conjuntoValores) {
        this.conjuntoValores = conjuntoValores;
    }

    public String getDsElemento() {
        return dsElemento;
    }

    public void setDsElemento(String dsElemento) {
        this.dsElemento = dsElemento;
    }

    /**
     * Joins the fields as "name: value" separated by ", ". For example, codigo 3, tipo "T" and the
     * rest unset gives "codigo: 3, tipo: T, descricao: null, valor: null, dsElemento: null".
     * conjuntoValores is left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("codigo: ").append(codigo).append(", ");
        sb.append("tipo: ").append(tipo).append(", ");
        sb.append("descricao: ").append(descricao).append(", ");
        sb.append("valor: ").append(valor).append(", ");
        sb.append("dsElemento: ").append(dsElemento);

        return sb.toString();
    }
}
