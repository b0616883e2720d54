/*
 * Customer data access: lookups of a customer's partners, references, accounts, routes, sales
 * organisations, channels, regions and delivery data, plus the inserts and updates of the customer
 * approval flow. Many methods have default bodies that return an empty list or map, null or false,
 * or do nothing, so an implementation only has to override what it supports. The abstract methods
 * have no default and must be implemented. An empty result may therefore come from a default body
 * rather than from stored data.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Arquivo;
import br.com.solbeno.geosales.Nucleo.entity.CampoContexto;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.ClienteDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.ClienteRota;
import br.com.solbeno.geosales.Nucleo.entity.Conta;
import br.com.solbeno.geosales.Nucleo.entity.LimiteClienteMeioPgto;
import br.com.solbeno.geosales.Nucleo.entity.OrgVendaCliente;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Praca;
import br.com.solbeno.geosales.Nucleo.entity.Referencia;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.SegmentacaoTipoCategoria;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.geosales.Nucleo.entity.Socio;
import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IClienteDAO{
	/**
	 * The default gives a fresh empty list, like the other list defaults here, so callers can
	 * iterate without a null check.
	 */
	public default List<Socio> buscarSocios(Long codigoCliente) {
		return new ArrayList<>();
	}
	public default List<Referencia> buscarReferencias(Long codigoCliente) {
		return new ArrayList<>();
	}
	public default List<Conta> buscarContas(Long codigoCliente) {
		return new ArrayList<>();
	}
	public default List<ClienteRota> buscarClientesRotas(Long codigoCliente) {
		return new ArrayList<>();
	}
	public default List<OrgVendaCliente> buscarOrgsVendaCliente(Long codigo) {
		return new ArrayList<>();
	}
	/**
	 * Unlike most list lookups here, this one is declared with ArrayList, so overrides must return
	 * an ArrayList or a subclass of it.
	 */
	public default ArrayList<CanalVenda> buscarCanaisVendas(Long codigoCliente) {
		return new ArrayList<>();
	}
	/**
	 * This default, like those of the category, segmentation, setor and prospect lookups, returns
	 * null, so callers must test for it.
	 */
	public default CategoriaCliente buscarCategoriasSegmentoClientePorCodigo(Integer codExterno) {
		return null;
	}
	public default CategoriaCliente buscarCategoriaCliente(Integer codExterno) {
		return null;
	}
	/**
	 * Regions, praças, the segmentation type category and all setores have no default, so every
	 * implementation supplies them.
	 */
	public ArrayList<Regiao> buscarRegioes();
	public ArrayList<Praca> buscarPracas();
	public SegmentacaoTipoCategoria buscarSegmentacaoTipoCateogoria();
	public default Segmentacao buscarSegmentacao(Integer codExterno) {
		return null;
	}
	public default SetorVenda buscarSetorVenda(Integer codExterno) {
		return null;
	}
	public ArrayList<SetorVenda> buscarTodosSetoresVenda();
	public Cliente buscarInformacoesBasicasDeCliente(Long cdCliente);
	public default List<Arquivo> buscarArquivosCliente(Long codCliente, String idTpArquivo) {
		return new ArrayList<>();
	}
	public ArrayList<DiaSemana> getDiasEntregaCliente(Cliente clienteSelecionado);
	/**
	 * The default returns an empty map, so no context reports mandatory fields unless an
	 * implementation overrides it.
	 */
	public default HashMap<Contexto, ArrayList<CampoContexto>> buscarNomeCamposObrigatoriosPor(ArrayList<Contexto> listaContexto) {
		return new HashMap<>();
	}
	public LimiteClienteMeioPgto getLimiteClienteMeioPgto(Pedido pedido);
	/**
	 * The default ignores both Tripleta lists and returns an empty list.
	 */
	public default ArrayList<ClienteDataEntrega> buscarClienteDataEntrega(ArrayList<Tripleta> listaClientes, ArrayList<Tripleta> listaOrgVendas) {
		return new ArrayList<>();
	}
	public boolean existeTituloVencido(Cliente cliente, int qtdDiasTolerancia);
	
	public void efetivarClienteAprovacao(boolean aprovado, long cdAprCliente);
	public void updateClienteAprovacao(Cliente cliente);
	public void insertClienteAprovacao(Cliente cliente);
	public void insertContaAprovacao(Cliente cliente);
	public void insertOrgVendaClienteAprovacao(Cliente cliente);
	public void insertRotaAprovacao(Cliente cliente);
	public void insertReferenciaAprovacao(Cliente cliente);
	public void insertSocioAprovacao(Cliente cliente);
	public void insertArquivosAprovacao(Cliente cliente);
	public boolean verificaCnpjCpf(String cpfCpnj, Long cdCliente, Long cdAprCliente);
	public Cliente buscarInformacoesCliente(Long cdCliente);
	/**
	 * The default does nothing, as does salvarClienteDataEntrega, so deletes and saves are
	 * silently ignored by implementations that keep the defaults.
	 */
	public default void excluirClienteDataEntrega(Integer cdClienteDataEntrega) {}
	/**
	 * The default reports false for every code.
	 */
	public default boolean validaClienteDataEntrega(Integer cdClienteDataEntrega) {
		return false;
	}
	public default void salvarClienteDataEntrega(ClienteDataEntrega clienteDataEntrega) {}
	public boolean isEstadoSuframa(String estado);
	public Cliente buscarInfoBasicasClienteAprovacao(Long cdAprCliente);
	public Long getNovoCdAprCliente();
	public default Cliente buscarInfoBasicasClienteProspect(Long cdAprCliente) {
		return null;
	}
}
