/*
 * Holds the option lists for a load registration header: sales orgs, clients, order types, freight
 * types and carriers. Each list starts empty, and each setter accepts any List and stores it
 * through CollectionUtils.getArrayList. Getters return the stored list itself, so changes made by
 * a caller show up in this object.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CabecalhoCadastroCarga implements IsSerializable {
    /**
     * Starting empty means getters return an empty list rather than null before any setter runs.
     */
    private ArrayList<OrganizacaoVenda> orgVendas = new ArrayList<OrganizacaoVenda>();
    private ArrayList<Cliente> clientes = new ArrayList<Cliente>();
    private ArrayList<TipoPedido> tiposPedido = new ArrayList<TipoPedido>();
    private ArrayList<TipoFrete> tiposFrete = new ArrayList<TipoFrete>();
    private ArrayList<Transportadora> transportadoras = new ArrayList<Transportadora>();

    public ArrayList<OrganizacaoVenda> getOrgVendas() {
        return orgVendas;
    }

    public void setOrgVendas(List<OrganizacaoVenda> orgVendas) {
        // Converted through CollectionUtils.getArrayList so the field keeps its ArrayList type
        // whatever List implementation is passed in.
        this.orgVendas = CollectionUtils.getArrayList(orgVendas);
    }

    public ArrayList<Cliente> getClientes() {
        return clientes;
    }

    public void setClientes(List<Cliente> clientes) {
        this.clientes = CollectionUtils.getArrayList(clientes);
    }

    public ArrayList<TipoPedido> getTiposPedido() {
        return tiposPedido;
    }

    public void setTiposPedido(List<TipoPedido> tiposPedido) {
        this.tiposPedido = CollectionUtils.getArrayList(tiposPedido);
    }

    public ArrayList<TipoFrete> getTiposFrete() {
        return tiposFrete;
    }

    public void setTiposFrete(List<TipoFrete> tiposFrete) {
        this.tiposFrete = CollectionUtils.getArrayList(tiposFrete);
    }

    public ArrayList<Transportadora> getTransportadoras() {
        return transportadoras;
    }

    public void setTransportadoras(List<Transportadora> transportadoras) {
        this.transportadoras = CollectionUtils.getArrayList(transportadoras);
    }

}
