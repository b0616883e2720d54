/*
 * Extends IClienteDAO with list queries for CategoriaCliente, GrupoCliente, TipoCliente,
 * SetorVenda, Regiao, Segmentacao, Rota and Transportadora, plus a prospect check and Endereco
 * lookups. ClienteProspectMNgc draws its lists from these methods, and ClienteMNgc forwards the
 * Endereco and prospect calls unchanged.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IClienteDAO;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Rota;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;

import java.util.ArrayList;

public interface IClienteMDAO extends IClienteDAO {
    public ArrayList<CategoriaCliente> buscarTodasCategoriasCliente();
    /**
     * Filtered variant; ClienteProspectMNgc passes cdTipoCliente through unchanged.
     */
    public ArrayList<CategoriaCliente> buscarCategoriasClientePorTipoCliente(Integer cdTipoCliente);
    public ArrayList<GrupoCliente> buscarTodosGruposClientes();
    public ArrayList<TipoCliente> buscarTodosTipoClientes();
    public ArrayList<TipoCliente> buscarTipoClientesPorSegmentacao(Integer cdSegmentacao);
    @Override
    public ArrayList<SetorVenda> buscarTodosSetoresVenda();
    public ArrayList<Regiao> buscarTodasRegiao();
    public ArrayList<Segmentacao> buscarTodasSegmentacoes();
    public ArrayList<Rota> buscarTodasRotas();
    public ArrayList<Transportadora> buscarTodasTransportadoras();
    /**
     * Takes the client code as a Long, whereas buscarEnderecoCliente takes it as a String;
     * PedidoMNgc parses text into this Long.
     */
    public boolean isProspectPorCdCliente(Long cdCliente);
    Endereco buscarEnderecoCliente(String cdCliente, String tipoEndereco, Integer cdEndereco);
    ArrayList<Endereco> buscarEnderecosEntregaCliente(Cliente cliente, String tipoEndereco);
}
