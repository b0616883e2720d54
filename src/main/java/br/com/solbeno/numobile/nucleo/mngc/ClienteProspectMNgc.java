/*
 * Delegates list queries to five injected DAOs and adds lookups by code on top of them. Each
 * buscarTodas/buscarTodos method forwards to one DAO. Each PorCodigo method calls its list method
 * again, streams the result and returns the first element whose code equals the argument, or null.
 * Nothing is cached here, so every code lookup repeats the list query. Get the single instance
 * from getInstance, and run the DAO setters before the methods that use those DAOs, because an
 * unset field makes the call throw NullPointerException.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.GrupoMeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Rota;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.numobile.nucleo.mdao.ICanalVendaMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.numobile.nucleo.mdao.ICondMeioPgtoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IOrganizacaoVendaMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IVendedorMDAO;

import java.util.ArrayList;
import java.util.function.Predicate;

public class ClienteProspectMNgc {

    /**
     * Each of the five DAO references is assigned only by its setter below. clienteDAO backs most
     * queries; the other four back the CondicaoPagamento, CanalVenda,
     * OrganizacaoVenda/GrupoMeioPagamento and VendedorDTO queries.
     */
    private IClienteMDAO clienteDAO;
    private ICanalVendaMDAO canalVendaDAO;
    private ICondMeioPgtoMDAO condMeioPgtoDAO;
    private IOrganizacaoVendaMDAO organizacaoVendaDAO;
    private IVendedorMDAO vendedorDAO;

	/**
	 * The field is public and static, so other code can read or replace the instance; getInstance
	 * builds a new one only while this field is null.
	 */
	public static ClienteProspectMNgc clienteProspectNgc = null;
	
	private ClienteProspectMNgc(){}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so DAOs set
	 * on it stay in place for every later caller.
	 */
	public static ClienteProspectMNgc getInstance() {
		if (clienteProspectNgc == null) {
			clienteProspectNgc = new ClienteProspectMNgc();
		}
		return clienteProspectNgc;
	}
	
	public void setCanalVendaDAO(ICanalVendaMDAO canalVendaDAO){
		this.canalVendaDAO = canalVendaDAO;
    }

    public void setClienteDAO(IClienteMDAO clienteDAO){
		this.clienteDAO = clienteDAO;
    }

    public void setCondMeioPgtoDAO(ICondMeioPgtoMDAO condMeioPgtoDAO) {
	    this.condMeioPgtoDAO = condMeioPgtoDAO;
    }

    public void setOrganizacaoVendaDAO(IOrganizacaoVendaMDAO organizacaoVendaDAO) {
        this.organizacaoVendaDAO = organizacaoVendaDAO;
    }

    public void setVendedorDAO(IVendedorMDAO vendedorDAO) {
        this.vendedorDAO = vendedorDAO;
    }

    public ArrayList<CategoriaCliente> buscarTodasCategoriasCliente(){
		return clienteDAO.buscarTodasCategoriasCliente();
	}

	/**
	 * Linear search over a freshly fetched list. With categories coded 3, 7, 7 and cdCategoria 7,
	 * the first 7 is returned; with 9 or null the result is null. An element whose getCdCategoria
	 * returns null makes the equals call throw NullPointerException.
	 */
	public CategoriaCliente buscarCategoriaClientePorCodigo(Integer cdCategoria) {
        Predicate<CategoriaCliente> clientePredicate = cliente -> cliente.getCdCategoria().equals(cdCategoria);
        return this.buscarTodasCategoriasCliente().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }

	public ArrayList<CategoriaCliente> buscarCategoriasClientePorTipoCliente(Integer cdTipoCliente) {
	    return clienteDAO.buscarCategoriasClientePorTipoCliente(cdTipoCliente);
    }

	public ArrayList<GrupoCliente> buscarTodosGruposClientes(){
		return clienteDAO.buscarTodosGruposClientes();
	}

    /**
     * Same first-match search, comparing getCdGrupoCliente with equals over
     * buscarTodosGruposClientes; no match gives null.
     */
    public GrupoCliente buscarGrupoClientePorCodigo(Integer cdGrupoCliente) {
        Predicate<GrupoCliente> clientePredicate = cliente -> cliente.getCdGrupoCliente().equals(cdGrupoCliente);
        return this.buscarTodosGruposClientes().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }

	public ArrayList<TipoCliente> buscarTodosTipoClientes(){
		return clienteDAO.buscarTodosTipoClientes();
	}

    /**
     * Searches the full TipoCliente list, not the buscarTipoClientesPorSegmentacao result, so a
     * type is found whatever segmentation filter a screen used.
     */
    public TipoCliente buscarTipoClientePorCodigo(Integer cdTipoCliente) {
        Predicate<TipoCliente> clientePredicate = cliente -> cliente.getCdTipoCliente().equals(cdTipoCliente);
        return this.buscarTodosTipoClientes().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }

    /**
     * The segmentacao argument goes straight to the DAO as its cdSegmentacao filter.
     */
    public ArrayList<TipoCliente> buscarTipoClientesPorSegmentacao(Integer segmentacao){
        return clienteDAO.buscarTipoClientesPorSegmentacao(segmentacao);
    }

	public ArrayList<SetorVenda> buscarTodosSetoresVenda(){
		return clienteDAO.buscarTodosSetoresVenda();
	}

    /**
     * Matches getCdSetor against cdSetor over the list from buscarTodosSetoresVenda, returning
     * null when nothing matches.
     */
    public SetorVenda buscarSetorVendaPorCodigo(Integer cdSetor) {
        Predicate<SetorVenda> clientePredicate = cliente -> cliente.getCdSetor().equals(cdSetor);
        return this.buscarTodosSetoresVenda().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }


    public ArrayList<Regiao> buscarTodasRegiao() {
        return clienteDAO.buscarTodasRegiao();
    }

	/**
	 * Same pattern over buscarTodasRegiao, keyed by getCdRegiao.
	 */
	public Regiao buscarRegiaoPorCodigo(Integer cdRegiao) {
        Predicate<Regiao> clientePredicate = cliente -> cliente.getCdRegiao().equals(cdRegiao);
        return this.buscarTodasRegiao().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }

    public ArrayList<Transportadora> buscarTodasTransportadoras() {
        return clienteDAO.buscarTodasTransportadoras();
    }

	/**
	 * Writes a verbose Android log entry before delegating, so buscarCondPgtoPorCodigo also logs
	 * once per call.
	 */
	public ArrayList<CondicaoPagamento> buscarTodasCondicoesPgto() {
        Log.v("preparando no MNGC -> ", "buscarTodasCondicoesPgto");
        return condMeioPgtoDAO.buscarTodasCondicoesPgto();
    }

    /**
     * Goes through buscarTodasCondicoesPgto and so through condMeioPgtoDAO, not clienteDAO; if
     * that DAO is unset, the call fails before any filtering.
     */
    public CondicaoPagamento buscarCondPgtoPorCodigo(Integer cdCondPgto) {
        Predicate<CondicaoPagamento> clientePredicate = cliente -> cliente.getCdCondPgto().equals(cdCondPgto);
        return this.buscarTodasCondicoesPgto().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }

	public ArrayList<CanalVenda> buscarTodasCanaisVendas() {
        return canalVendaDAO.buscarTodasCanaisVendas();
    }

    /**
     * Compares each CanalVenda's getKey with the code using the key's equals, not a dedicated code
     * getter, and returns the first match or null.
     */
    public CanalVenda buscarCanalVendaPorCodigo(Integer cdCanalVenda) {
        Predicate<CanalVenda> clientePredicate = cliente -> cliente.getKey().equals(cdCanalVenda);
        return this.buscarTodasCanaisVendas().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }

    public ArrayList<Segmentacao> buscarTodasSegmentacoes() {
        return this.clienteDAO.buscarTodasSegmentacoes();
    }
	/**
	 * Keyed by getCodSegmentacao; clienteDAO supplies the list that is searched.
	 */
	public Segmentacao buscarSegmentacaoPorCodigo(Integer cdSegmentacao) {
        Predicate<Segmentacao> clientePredicate = cliente -> cliente.getCodSegmentacao().equals(cdSegmentacao);
        return this.buscarTodasSegmentacoes().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }

    public ArrayList<OrganizacaoVenda> buscarTodasOrganizacoesVenda() {
        return this.organizacaoVendaDAO.buscarTodasOrganizacoesVenda();
    }

	/**
	 * Unlike the other code lookups, this asks the DAO directly for one OrganizacaoVenda instead
	 * of filtering buscarTodasOrganizacoesVenda.
	 */
	public OrganizacaoVenda buscarOrgVendaPorCodigo(String codOrgVenda) {
        return this.organizacaoVendaDAO.buscarOrganizacaoVendaCompletoPorCodigo(codOrgVenda);
    }

    public ArrayList<GrupoMeioPagamento> buscarGrupoMeioPagamentoPorOrgVenda(String codOrgVenda) {
        return this.organizacaoVendaDAO.buscarGrupoMeioPagamentoPorOrgVenda(codOrgVenda);
    }

    /**
     * Searches only the groups returned for codOrgVenda. If organization A has groups 1 and 2,
     * asking for group 3 with A gives null even when another codOrgVenda has a group 3.
     */
    public GrupoMeioPagamento buscarGrupoMeioPgtoPorCodigo(Integer cdGrupoMpgto, String codOrgVenda) {
        Predicate<GrupoMeioPagamento> clientePredicate = cliente -> cliente.getCdGrupoMpgto().equals(cdGrupoMpgto);
        return this.buscarGrupoMeioPagamentoPorOrgVenda(codOrgVenda).stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }

    public ArrayList<Rota> buscarTodasRotas() {
        return clienteDAO.buscarTodasRotas();
    }

    /**
     * Returns whatever boolean clienteDAO reports for the document and the two client codes; no
     * checking happens in this class.
     */
    public boolean verificaCnpjCpf(String cnpjCpf, Long cdCliente, Long cdClienteOrigem) {
        return clienteDAO.verificaCnpjCpf(cnpjCpf, cdCliente, cdClienteOrigem);
	}

	/**
	 * Same first-match search over buscarTodasRotas, keyed by getCdRota.
	 */
	public Rota buscarRotaPorCodigo(Integer cdRota) {
        Predicate<Rota> clientePredicate = cliente -> cliente.getCdRota().equals(cdRota);
        return this.buscarTodasRotas().stream()
                .filter(clientePredicate)
                .findFirst().orElse(null);
    }
	
	/**
	 * Needs setVendedorDAO first; the VendedorDTO is returned as the DAO gives it.
	 */
	public VendedorDTO buscarVendedorPadrao(){
		return vendedorDAO.buscarVendedorPadrao();
	}
}
