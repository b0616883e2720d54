/*
 * Pairs a customer's code and description with a list of FamiliaProdutoDataEntrega entries, keyed
 * by cdCliente through getKey. The list starts empty and is returned and replaced by reference, so
 * callers share it.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class ClienteDataEntrega implements IsSerializable, HasLabel, HasKey<Integer> {
    private Integer cdCliente;
    private String dsCliente;
    private ArrayList<FamiliaProdutoDataEntrega> familiaProdutoDataEntrega = new ArrayList<FamiliaProdutoDataEntrega>();

    public ClienteDataEntrega() {
    }

    /**
     * Reads code and description through the Tripleta getters and converts the code with
     * Integer.valueOf.
     */
    public ClienteDataEntrega(Tripleta tripleta){
        this.cdCliente = Integer.valueOf(tripleta.getCodigo());
        this.dsCliente = tripleta.getDescricao();
    }

    public Integer getCdCliente() {
        return cdCliente;
    }

    public void setCdCliente(Integer cdCliente) {
        this.cdCliente = cdCliente;
    }

    public String getDsCliente() {
        return dsCliente;
    }

    public void setDsCliente(String dsCliente) {
        this.dsCliente = dsCliente;
    }

    public ArrayList<FamiliaProdutoDataEntrega> getFamiliaProdutoDataEntrega() {
        return familiaProdutoDataEntrega;
    }

    public void setFamiliaProdutoDataEntrega(ArrayList<FamiliaProdutoDataEntrega> lstFamiliaProdutoDataEntrega) {
        this.familiaProdutoDataEntrega = lstFamiliaProdutoDataEntrega;
    }

    @Override
    public Integer getKey() {
        return cdCliente;
    }

    @Override
    public String getLabel() {
        // Always empty, so label-driven displays show nothing for this type.
        return "";
    }
}
