/*
 * Reads and writes client data in the app's local SQLite database. It covers the full and basic
 * views of a client, the credit limit and balance that apply to an order, overdue bills, delivery
 * days and addresses, lookup lists, and the pending-approval copy of a client with its partners,
 * references, bank accounts, routes, sales organisations and files. Public methods that touch the
 * database get their connections from Globais.tm for the data source Globais.G.getDshf(), map rows
 * into entity objects, close everything with try-with-resources and wrap any SQLException in
 * SQLRuntimeException with an "AREA > method" tag. buscarInformacoesCliente chains private helpers
 * that take connections straight from the data source while its own connection is still open. The
 * approval writers share one pattern: delete every child row keyed on the Cliente's cdAprCliente,
 * then batch-insert the current list. New approval codes are negative numbers reserved in the
 * shared __codigos_usados table by geraNovoCodigo.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.business.CampoContextoNgc;
import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Arquivo;
import br.com.solbeno.geosales.Nucleo.entity.CampoContexto;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.ClienteRota;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Conta;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProdutoDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.GrupoMeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.LimiteClienteMeioPgto;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrgVendaCliente;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pais;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Praca;
import br.com.solbeno.geosales.Nucleo.entity.Referencia;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Risco;
import br.com.solbeno.geosales.Nucleo.entity.Rota;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.SegmentacaoTipoCategoria;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.geosales.Nucleo.entity.Socio;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoCivil;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.sugarpstmt.SugarUtils;
import br.com.solbeno.toolbox.Toolbox;

import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

/**
 * Has no fields. Every method reaches the database through the global Globais holders, so an
 * instance carries no state between calls and each call sees whatever the database holds at that
 * moment.
 */
public class ClienteDAOImpl implements IClienteMDAO {

	/**
	 * Builds a light Cliente from the vw_clientes row whose cd_cliente equals the argument, and
	 * returns null when no row matches. The default sales organisation, order type, seller, price
	 * table and sales channel are attached only as code-only objects, and each one only when its
	 * column is non-null, so callers must null-check those getters before use.
	 */
	@Override
	public Cliente buscarInformacoesBasicasDeCliente(Long cdAprCliente) {
		// Every query method logs at VERBOSE level with this fixed tag and an "AREA > method"
		// message before preparing its statement.
		Log.v("preparando a consulta ", "CLIENTE > buscarInformacoesBasicasDeCliente");
		// The LEFT JOINs keep the client even when it has no sales channel or its client type has
		// no default order type. If vw_clientes_canais_vendas holds several channels for the
		// client, the query returns one row per channel.
		try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
				PreparedStatement pstmt = connection.prepareStatement(
		" SELECT " + 
		"    c.cd_cliente          AS [cd_cliente], " +
		"    c.cd_aprovacao        AS [cd_aprovacao], " +
		"    c.nm_cliente          AS [nm_cliente], " +
		"    c.nr_cnpj_cpf         AS [nr_cnpj_cpf], " +
		"    CASE " + 
		"       c.cd_org_venda_padrao WHEN '' THEN NULL " + 
		"       ELSE c.cd_org_venda_padrao " + 
		"    END                   AS [cd_org_venda_padrao], " + 
		"    c.cd_vendedor_padrao  AS [cd_vendedor_padrao], " +
		"    c.cd_tab_preco_padrao AS [cd_tab_preco_padrao], " +
		"    tpedp.cd_tipo_pedido  AS [cd_tipo_pedido_padrao], " + 
		"    ccv.cd_canal          AS [cd_canal_venda], " +
		"    CASE " +
		"        c.origem WHEN 'CLIENTE_APROVACAO' THEN 1 " +
		"        ELSE 0 " +
		"    END                   AS [is_prospect] " +
		" FROM vw_clientes c  " + 
		" LEFT JOIN vw_clientes_canais_vendas ccv ON ccv.cd_cliente = c.cd_cliente  " +
		" LEFT JOIN tipo_pedido_padrao tpedp ON c.cd_tipo_cliente = tpedp.cd_tipo_cliente  " + 
		" WHERE " +
		"    c.cd_cliente = ? "
				)) { 
			// setLong unboxes the Long, so a null argument throws NullPointerException before the
			// query runs.
			pstmt.setLong(1, cdAprCliente);
			try (ResultSet rs = pstmt.executeQuery()) {
				// Only the first row is mapped. With several channel rows, the channel kept is the
				// one on whichever row the database returns first.
				if (rs.next()) {
					Cliente m = new Cliente();
					m.setCdCliente(rs.getInt("cd_cliente"));
	                // cd_aprovacao goes through the UtilJdbc helper, while cd_cliente uses
	                // rs.getInt, which by JDBC rules reads a NULL as 0.
	                m.setCdAprCliente(UtilJdbc.getLong(rs, "cd_aprovacao"));
	                m.setNmCliente(rs.getString("nm_cliente"));
	                m.setNrCnpjCpf(rs.getString("nr_cnpj_cpf"));

	                // The SQL CASE already turned an empty cd_org_venda_padrao into NULL, so a
	                // non-null string here is a real code. For example, '' becomes NULL and no
	                // OrganizacaoVenda is attached, while a stored code becomes a new
	                // OrganizacaoVenda holding just that code.
	                String cdOrgVendaPadraoStr = rs.getString("cd_org_venda_padrao");
	                if (cdOrgVendaPadraoStr != null) {
	                	OrganizacaoVenda orgVendaPadrao = new OrganizacaoVenda(cdOrgVendaPadraoStr);
	                	m.setOrgVendaPadrao(orgVendaPadrao);
	                }

					// tpedp comes from tipo_pedido_padrao joined on the client's cd_tipo_cliente,
					// so the default order type belongs to the client type, and all clients of one
					// type share it.
					String cdTipoPedidoPadrao = rs.getString("cd_tipo_pedido_padrao");
					if (cdTipoPedidoPadrao != null) {
						TipoPedido tipoPedidoPadrao = new TipoPedido();
						tipoPedidoPadrao.setCodTipo(cdTipoPedidoPadrao);
						m.setTipoPedidoPadrao(tipoPedidoPadrao);
					}
					
	                // The helper returns an Integer that can be compared with null, which
	                // rs.getInt cannot give. A NULL seller therefore leaves vendedorPadrao unset
	                // instead of pointing it at seller 0.
	                Integer cdVendedorPadrao = UtilJdbc.getInteger(rs, "cd_vendedor_padrao");
	                
	                if (cdVendedorPadrao != null) {
	                	Vendedor vendedorPadrao = new Vendedor();
	                	vendedorPadrao.setCdVendedor(cdVendedorPadrao);
	                	m.setVendedorPadrao(vendedorPadrao);
	                }
	                
	                Integer cdTabPrecoPadrao = UtilJdbc.getInteger(rs, "cd_tab_preco_padrao");
	                
	                if (cdTabPrecoPadrao != null) {
	                	TabelaPreco tabPrecoPadrao = new TabelaPreco();
	                	tabPrecoPadrao.setCdTabPreco(cdTabPrecoPadrao);
	                	m.setTabPrecoPadrao(tabPrecoPadrao);
	                }
	                
	                // The channel code comes from the LEFT JOIN, so it is NULL when the client has
	                // no row in vw_clientes_canais_vendas, and then no CanalVenda is set.
	                Integer cdCanalVenda = UtilJdbc.getInteger(rs, "cd_canal_venda");
	                
					if (cdCanalVenda != null) {
						CanalVenda canalVenda = new CanalVenda(cdCanalVenda);
						m.setCanalVenda(canalVenda);
					}
					
					// is_prospect is 1 only when origem equals 'CLIENTE_APROVACAO'. Any other
					// origem, NULL included, falls into the ELSE branch and maps to false.
					m.setProspect(rs.getInt("is_prospect") == 1);
					return m;
				}
			}
		} catch (SQLException sqle) {
			throw new SQLRuntimeException("CLIENTE > buscarInformacoesBasicasDeCliente", sqle);
		}
		// Reached only when the query returns no row. A missing client is reported as null, not as
		// an exception.
		return null;
	}

	/**
	 * Builds the full Cliente for cd_cliente = cdAprCliente: scalar fields, delivery and billing
	 * addresses, at most one route, default payment and sales settings, and per-family delivery
	 * days. For non-prospects it also loads risk, praça, group and the described classification.
	 * Returns null when no row matches. Each sub-lookup opens and closes its own connection while
	 * this method's connection and result set stay open, so two connections are in use at a time
	 * during a load.
	 */
	@Override
	public Cliente buscarInformacoesCliente(Long cdAprCliente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarInformacoesCliente");
		// The LEFT JOINs keep the client even when its country, channel, payment method or
		// type-based order type is missing; the meio_pagamento subquery only narrows the columns.
		// IFNULL gives id_nao_calcula_frete a default of 0 and liminar_icms_st a default of 1, so
		// a NULL reads as false and true respectively below.
		try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
		     PreparedStatement statement = connection.prepareStatement(
				" SELECT " +
				"    c.cd_cliente                      AS [cd_cliente], " +
				"    c.cd_aprovacao                    AS [cd_aprovacao], " +
				"    c.nm_cliente                      AS [nm_cliente], " +
				"    c.nm_fantasia                     AS [nm_fantasia], " +
				"    c.vr_saldo_limite                 AS [vr_saldo_limite], " +
				"    c.ds_situacao                     AS [ds_situacao], " +
				"    c.nr_telefone                     AS [nr_telefone], " +
				"    c.vr_limite                       AS [vr_limite], " +
				"    c.nr_cnpj_cpf                     AS [nr_cnpj_cpf], " +
				"    c.nr_fone_contato                 AS [nr_fone_contato], " +
				"    c.ds_email_financeiro             AS [ds_email_financeiro], " +
				"    c.ds_email_xml_nota               AS [ds_email_xml_nota], " +
				"    c.nr_fone_financeiro              AS [nr_fone_financeiro], " +
				"    c.nr_suframa                      AS [nr_suframa], " +
				"    c.nr_cgf                          AS [nr_cgf], " +
				"    c.pc_saldo_limite_excedente       AS [pc_saldo_limite_excedente], " +
				"    c.dt_cadastro                     AS [dt_cadastro], " +
				"    c.id_bonifica_cad_produtos        AS [id_bonifica_cad_produtos], " +
				"    c.ds_email                        AS [ds_email], " +
				"    c.cd_categoria                    AS [cd_categoria], " +
				"    c.vr_lacuna                       AS [vr_lacuna], " +
				"    c.pc_custo_cliente                AS [pc_custo_cliente], " +
				"    c.ds_contato                      AS [ds_contato], " +
				"    c.ds_observacao                   AS [ds_observacao], " +
				"    c.id_tipo_frete_padrao            AS [id_tipo_frete_padrao], " +
				"    c.cd_grupo_frete                  AS [cd_grupo_frete], " +
				"    c.id_utilizar_preco_custo         AS [id_utilizar_preco_custo], " +
				"    c.id_compoe_calc_frete            AS [id_compoe_calc_frete], " +
				"    c.cd_rede_cliente                 AS [cd_rede_cliente], " +
				"    IFNULL(c.id_nao_calcula_frete, 0) AS [id_nao_calcula_frete_vr_default],  " +
				"    c.cd_tipo_cliente                 AS [cd_tipo_cliente], " +
				"    c.cd_rota                         AS [cd_rota], " +
				"    c.nr_seq_atend                    AS [nr_seq_atend], " +
				"    c.ds_endereco                     AS [ds_endereco], " +
				"    c.nm_bairro                       AS [nm_bairro], " +
				"    c.nm_cidade                       AS [nm_cidade], " +
				"    c.nm_estado                       AS [nm_estado], " +
				"    c.nr_telefone                     AS [nr_telefone], " +
				"    c.nr_cep                          AS [nr_cep], " +
				"    c.nr_endereco_compl               AS [nr_endereco_compl], " +
				"    c.nr_endereco                     AS [nr_endereco], " +
				"    ps.cd_pais                        AS [cd_pais], " +
				"    ps.nm_pais                        AS [nm_pais], " +
				"    c.nr_cep_cobranca                 AS [nr_cep_cobranca], " +
				"    c.ds_endereco_cobranca            AS [ds_endereco_cobranca], " +
				"    c.nr_endereco_cobranca            AS [nr_endereco_cobranca], " +
				"    c.nr_endereco_cob_compl           AS [nr_endereco_cob_compl], " +
				"    c.nm_bairro_cobranca              AS [nm_bairro_cobranca], " +
				"    c.nm_cidade_cobranca              AS [nm_cidade_cobranca], " +
				"    c.nm_estado_cobranca              AS [nm_estado_cobranca], " +
				"    c.nr_telefone_cobranca            AS [nr_telefone_cobranca], " +
				"    IFNULL(c.liminar_icms_st, 1)      AS [liminar_icms_st], " +
				"    c.cd_cliente_referencia           AS [cd_cliente_referencia], " +
				"    ccv.cd_canal                      AS [cd_canal], " +
				"    c.cd_classificacao_cliente        AS [cd_classificacao_cliente], " +
				"    mp.cd_meio_pgto                   AS [cd_meio_pgto_padrao], " +
				"    c.cd_cond_pgto_padrao             AS [cd_cond_pgto_padrao], " +
				"    CASE c.cd_org_venda_padrao " + 
				"       WHEN '' THEN NULL " +
				"       ELSE c.cd_org_venda_padrao " + 
				"    END                              AS [cd_org_venda_padrao], " + 
				"    c.cd_vendedor_padrao             AS [cd_vendedor_padrao], " +
				"    c.cd_tab_preco_padrao            AS [cd_tab_preco_padrao], " +
				"    tpedp.cd_tipo_pedido             AS [cd_tipo_pedido], " + 
				"    CASE " +
				"        c.origem WHEN 'CLIENTE_APROVACAO' THEN 1 " +
				"        ELSE 0 " +
				"    END                              AS [is_prospect] " +
				" FROM vw_clientes c " +
				" LEFT JOIN vw_clientes_canais_vendas ccv ON c.cd_cliente = ccv.cd_cliente " +
				" LEFT JOIN pais ps ON ps.cd_pais = c.cd_pais " +
				" LEFT JOIN (SELECT cd_meio_pgto, ds_meio_pgto FROM meio_pagamento) mp ON c.cd_meio_pgto_padrao = mp.cd_meio_pgto " +
				" LEFT JOIN tipo_pedido_padrao tpedp ON c.cd_tipo_cliente = tpedp.cd_tipo_cliente " +
				" WHERE c.cd_cliente = ? "
		     )) { 
			// setLong unboxes the Long argument, so null throws NullPointerException here.
			statement.setLong(1, cdAprCliente);
			try (ResultSet rs = statement.executeQuery()) {
				if (rs.next()) {
					// rs.getInt reads a NULL cd_cliente as 0. The boxed value is kept because the
					// risk, praça and group helpers below take it as their filter.
					Integer cdCliente = rs.getInt("cd_cliente");
					Cliente cliente = new Cliente();
					cliente.setCdCliente(cdCliente);
	                // Here cd_aprovacao is read with rs.getLong, so a NULL approval code becomes
	                // 0L, unlike the basic loader, which uses the UtilJdbc helper.
	                cliente.setCdAprCliente(rs.getLong("cd_aprovacao"));
	                cliente.setNmCliente(rs.getString("nm_cliente"));
	                cliente.setNmFantasia(rs.getString("nm_fantasia"));
	                cliente.setVrSaldoLimite(UtilJdbc.getBigDecimal(rs, "vr_saldo_limite"));
	                cliente.setDsSituacao(rs.getString("ds_situacao"));
	                cliente.setNrTelefone(rs.getString("nr_telefone"));
	                cliente.setVrLimite(UtilJdbc.getBigDecimal(rs, "vr_limite"));
	                cliente.setNrCnpjCpf(rs.getString("nr_cnpj_cpf"));
	                cliente.setNrFoneContato(rs.getString("nr_fone_contato"));
                    cliente.setDsEmailFinanceiro(rs.getString("ds_email_financeiro"));
	                cliente.setDsEmailXmlNota(rs.getString("ds_email_xml_nota"));
                    cliente.setNrFoneFinanceiro(rs.getString("nr_fone_financeiro"));
                    cliente.setNrSuframa(rs.getString("nr_suframa"));
                    cliente.setNrCgf(rs.getString("nr_cgf"));
                    cliente.setPcSaldoLimiteExcedente(UtilJdbc.getBigDecimal(rs, "pc_saldo_limite_excedente"));
                    // dt_cadastro is parsed as a year-month-day string into the interop Time type.
                    // A NULL column leaves the constructor uncalled, as in every getIfNotNull call
                    // in this class.
                    cliente.setDtCadastro(Toolbox.getIfNotNull(rs.getString("dt_cadastro"), src -> new Time(src, DateFormat.YMD)));
                    cliente.setDsEmail(rs.getString("ds_email"));
                    cliente.setCdCategoria(UtilJdbc.getInteger(rs, "cd_categoria"));
                    cliente.setVrLacuna(UtilJdbc.getBigDecimal(rs, "vr_lacuna"));
                    cliente.setPcCustoCliente(UtilJdbc.getBigDecimal(rs, "pc_custo_cliente"));
                    cliente.setDsContato(rs.getString("ds_contato"));
                    cliente.setDsObservacao(rs.getString("ds_observacao"));
                    cliente.setIdTipoFretePadrao(rs.getString("id_tipo_frete_padrao"));
                    cliente.setCdGrupoFrete(UtilJdbc.getInteger(rs, "cd_grupo_frete"));            
                    cliente.setIsUtilizaPrCustoStr(rs.getString("id_utilizar_preco_custo"));
                    cliente.setCompoeFreteAoPedido(rs.getString("id_compoe_calc_frete"));
                    cliente.setCdRedeCliente(UtilJdbc.getInteger(rs, "cd_rede_cliente"));
                    // Because the SQL turns NULL into 0, the comparison with 1 gives false for
                    // NULL and for any stored value other than 1.
                    cliente.setIdNaoCalculaFrete(1 == rs.getInt("id_nao_calcula_frete_vr_default"));
                    cliente.setCdTipoCliente(UtilJdbc.getInteger(rs, "cd_tipo_cliente"));
					
					// Only the client's single cd_rota column is read, so the route list built
					// here has at most one entry. When cd_rota is NULL, setRotas is never called
					// and the Cliente keeps whatever its constructor gave it.
					Integer cdRota = UtilJdbc.getInteger(rs, "cd_rota");
					
					if (cdRota != null) {
						// nr_seq_atend is read with getInt, so a NULL sequence becomes 0 in the
						// ClienteRota.
						int seqAtend = rs.getInt("nr_seq_atend");
						List<ClienteRota> clienteRotas = new ArrayList<ClienteRota>();
						clienteRotas.add(new ClienteRota(new Rota(cdRota), seqAtend));
						cliente.setRotas(clienteRotas);
					}
					
	                // The delivery address is always built and set, even when every column is
	                // NULL, so the returned Cliente always has a non-null default address.
	                Endereco enderEntrega = new Endereco();
	                enderEntrega.setDsEndereco(rs.getString("ds_endereco"));
	                enderEntrega.setNrEndereco(rs.getString("nr_endereco"));
	                enderEntrega.setNrEnderecoCompl(rs.getString("nr_endereco_compl"));
	                enderEntrega.setNmBairro(rs.getString("nm_bairro"));
	                enderEntrega.setNmCidade(rs.getString("nm_cidade"));
					enderEntrega.setNmEstado(rs.getString("nm_estado"));
					enderEntrega.setNrCep(rs.getString("nr_cep"));
					
					// The country is attached only when cd_pais from the pais join is non-null,
					// and it carries only its code. The billing address built below never gets a
					// country.
					Optional
					.ofNullable(UtilJdbc.getInteger(rs, "cd_pais"))
					.map(Pais::new)
					.ifPresent(enderEntrega::setPais);
					
	                cliente.setEnderecoPadrao(enderEntrega);
	                
	                // The billing address is also always built, from the *_cobranca columns,
	                // whether or not any of them hold data.
	                Endereco enderCobranca = new Endereco();
	                enderCobranca.setDsEndereco(rs.getString("ds_endereco_cobranca"));
					enderCobranca.setNrEndereco(rs.getString("nr_endereco_cobranca"));
					enderCobranca.setNrEnderecoCompl(rs.getString("nr_endereco_cob_compl"));
					enderCobranca.setNmBairro(rs.getString("nm_bairro_cobranca"));
					enderCobranca.setNmCidade(rs.getString("nm_cidade_cobranca"));
					enderCobranca.setNmEstado(rs.getString("nm_estado_cobranca"));
					enderCobranca.setNrCep(rs.getString("nr_cep_cobranca"));
					cliente.setEnderecoCobranca(enderCobranca);
					
					// Only the string "1" counts as true. For example, 0 gives false, while NULL
					// is first turned into 1 by the SQL IFNULL and so gives true.
					cliente.setLiminarIcmsSt("1".equals(rs.getString("liminar_icms_st")) ? true : false);
	                cliente.setCdClienteReferencia(rs.getString("cd_cliente_referencia"));
	                
	                // Each default below is wrapped only when its code is present. Codes are read
	                // with UtilJdbc.getInteger or getString, so a NULL stays null instead of
	                // becoming a code 0.
	                cliente.setCanalVenda(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_canal"), CanalVenda::new));
	                cliente.setMeioPagamentoPadrao(Toolbox.getIfNotNull(rs.getString("cd_meio_pgto_padrao"), MeioPagamento::new));
	                cliente.setCondPgtoPadrao(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_cond_pgto_padrao"), CondicaoPagamento::new));
	                cliente.setOrgVendaPadrao(Toolbox.getIfNotNull(rs.getString("cd_org_venda_padrao"), OrganizacaoVenda::new));
	                cliente.setVendedorPadrao(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_vendedor_padrao"), Vendedor::new));
	                cliente.setTabPrecoPadrao(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_tab_preco_padrao"), TabelaPreco::new));
	                // cd_tipo_pedido is the type-based default from tipo_pedido_padrao, the same
	                // column the basic loader exposes as cd_tipo_pedido_padrao.
	                cliente.setTipoPedidoPadrao(Toolbox.getIfNotNull(rs.getString("cd_tipo_pedido"), TipoPedido::new));
	                cliente.setProspect(rs.getInt("is_prospect") == 1);
	                // At this point the classification holds only its code. For non-prospects it
	                // is replaced below by an object that also carries the description.
	                cliente.setClassificacaoCliente(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_classificacao_cliente"), ClassificacaoCliente::new));
	                
	                // The argument is passed on as the cd_cliente filter of cliente_data_entrega.
	                // Families are loaded for prospects too, since this call sits before the
	                // prospect check.
	                cliente.setFamiliaProdutoDataEntregas(buscarFamiliasProdutosDataEntregaCliente(cdAprCliente));
	                
	                // Prospects have no risk, square, group or full classification data yet
	                if ( ! cliente.isProspect() ) {
	                	// Each helper returns null when the client has no link row in its table,
	                	// and that null is stored as it is.
	                	cliente.setRisco(buscarRiscoPorCodigoCliente(cdCliente));
		                cliente.setPraca(buscarPracaPorCodigoCliente(cdCliente));
		                cliente.setGrupoCliente(buscarGrupoClientePorCodigoCliente(cdCliente));
		                // Optional.map turns a null lookup result into an empty Optional. So when
		                // classificacao_cliente has no row for the code, the code-only object from
		                // the main query is kept rather than replaced by null.
		                Optional
				                .ofNullable(cliente.getClassificacaoCliente())
				                .map(ClassificacaoCliente::getCodigo)
				                .map(this::buscarClassificacaoClientePorCodigo)
				                .ifPresent(cliente::setClassificacaoCliente);
	                }

	                return cliente;
				}
			}
		} catch (SQLException sqle) {
			throw new SQLRuntimeException("CLIENTE > buscarInformacoesCliente", sqle);
		}
		// Reached only when vw_clientes has no row for the code.
		return null;
	}

	/**
	 * Buscar as famílias de produtos e dias de entrega do cliente passado por
	 * parâmetro.
	 *
	 * @param cdCliente
	 * @return
	 */
	private ArrayList<FamiliaProdutoDataEntrega> buscarFamiliasProdutosDataEntregaCliente(final Long cdCliente) {
		// Returns one entry per cliente_data_entrega row of the client, in the order the database
		// returns them, or an empty list when there are none. The connection comes straight from
		// the data source, not through Globais.tm as in the public methods, and it is opened while
		// the caller still holds its own.
		Log.v("preparando a consulta ", "CLIENTE > buscarFamiliasProdutosDataEntregaCliente");
		ArrayList<FamiliaProdutoDataEntrega> familiasProdutosDataEntregaCliente = new ArrayList<FamiliaProdutoDataEntrega>();
		// The INNER JOIN with cliente drops delivery rows whose client is missing from cliente.
		// The LEFT JOIN with familia_produto keeps rows whose family is unknown, whose family
		// columns then come back NULL.
		try (Connection conn = Globais.G.getDshf().getConnection();
				PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    fp.cd_familia," 
					+ "    fp.nm_familia," 
					+ "    cde.dias_semana," 
					+ "    cde.ordem "
					+ "FROM cliente_data_entrega cde " 
					+ " INNER JOIN cliente c ON cde.cd_cliente = c.cd_cliente " 
					+ " LEFT JOIN familia_produto fp ON fp.cd_familia = cde.cd_familia "
					+ " WHERE" 
					+ "    cde.cd_cliente = ? ")) {
			// setLong unboxes the Long, so a null code throws NullPointerException.
			pstmt.setLong(1, cdCliente);
			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					FamiliaProdutoDataEntrega familiaProdutoDataEntrega = new FamiliaProdutoDataEntrega();
					// getInt reads NULL as 0, so 0 is mapped back to null, and a real family code
					// of 0 also ends up null. For example, a row whose family is not in
					// familia_produto gives cd_familia NULL, then 0, then null, and nm_familia
					// stays null.
					familiaProdutoDataEntrega
							.setCdFamiliaProduto(rs.getInt("cd_familia") == 0 ? null : rs.getInt("cd_familia"));
					familiaProdutoDataEntrega.setDsFamiliaProduto(rs.getString("nm_familia"));
					// The weekday list is stored as the raw column string and is not parsed here.
					familiaProdutoDataEntrega.setDiasSemanaFamiliaProduto(rs.getString("dias_semana"));
					// ordem follows the same rule as cd_familia: NULL or 0 becomes null, and any
					// other number is kept.
					familiaProdutoDataEntrega.setSequencia(rs.getInt("ordem") == 0 ? null : rs.getInt("ordem"));
					familiasProdutosDataEntregaCliente.add(familiaProdutoDataEntrega);
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarFamiliasProdutosDataEntregaCliente", e);
		}
		return familiasProdutosDataEntregaCliente;
	}

	/**
	 * Buscar o risco do cliente através do código do Cliente passado por parâmetro
	 *
	 * @param cdCliente
	 * @return
	 */
	private Risco buscarRiscoPorCodigoCliente(final Integer cdCliente) {
		// Returns the risk linked to the client through cliente_risco, or null when there is no
		// link. With several links, only the first row returned is used.
		Log.v("preparando a consulta ", "CLIENTE > buscarRiscoPorCodigoCliente");
		Risco risco = null;
		// Like the other private lookups, this takes its connection directly from the data source
		// returned by Globais.G.getDshf().
		try (Connection conn = Globais.G.getDshf().getConnection();
				PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    r.cd_risco \t\t AS [cd_risco]," 
					+ "    r.ds_risco \t\t AS [ds_risco]," 
					+ "    r.ds_cor_risco   AS [ds_cor_risco]," 
					+ "    r.qt_dias_atraso AS [qt_dias_atraso],"
					+ "    r.cd_tipo_risco  AS [cd_tipo_risco] "
					+ " FROM risco r " 
					+ " INNER JOIN cliente_risco cr ON cr.cd_risco = r.cd_risco "
					+ " WHERE" + "    cr.cd_cliente = ? ")) {
			// The Integer parameter is unboxed for setLong, so a null code throws
			// NullPointerException; buscarInformacoesCliente always passes a boxed getInt result,
			// which is never null.
			pstmt.setLong(1, cdCliente);
			try (final ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					risco = new Risco();
					risco.setCdRisco(rs.getString("cd_risco"));
					risco.setDsRisco(rs.getString("ds_risco"));
					risco.setDsCorRisco(rs.getString("ds_cor_risco"));
					// qt_dias_atraso keeps NULL as null through the helper, while cd_tipo_risco
					// uses getInt and reads NULL as 0.
					risco.setQtDiasAtrasoTitulo(UtilJdbc.getInteger(rs, "qt_dias_atraso"));
					risco.setCdTipoRisco(rs.getInt("cd_tipo_risco"));
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarRiscoPorCodigoCliente", e);
		}
		return risco;
	}

	/**
	 * Returns the praça linked to the client through cliente_praca, or null when none is linked;
	 * only the first row is read.
	 */
	private Praca buscarPracaPorCodigoCliente(Integer cdCLiente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarPracaPorCodigoCliente");
		Praca praca = null;
		try (final Connection conn = Globais.G.getDshf().getConnection();
				final PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    p.cd_praca  AS [cd_praca]," 
					+ "    p.ds_praca  AS [ds_praca],"
					+ "    p.cd_regiao AS [cd_regiao_praca] " 
					+ " FROM praca p " 
					+ " INNER JOIN cliente_praca clipraca ON p.cd_praca = clipraca.cd_praca "
					+ " WHERE" 
					+ "    clipraca.cd_cliente = ? ")) {
			pstmt.setLong(1, cdCLiente);
			try (ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					praca = new Praca();
					praca.setCdPraca(rs.getInt("cd_praca"));
					praca.setDsPraca(rs.getString("ds_praca"));
					// The region is attached only when the praça has a cd_regiao, and it carries
					// only that code, without a description.
					Optional.ofNullable(UtilJdbc.getInteger(rs, "cd_regiao_praca")).map(Regiao::new)
							.ifPresent(praca::setRegiao);
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarPracaPorCodigoCliente", e);
		}
		return praca;
	}

	/**
	 * Returns the client's group through lista_grupo_cliente, or null when the client is in none;
	 * with several memberships, only the first row returned is used.
	 */
	private GrupoCliente buscarGrupoClientePorCodigoCliente(Integer cdCliente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarGrupoClientePorCodigoCliente");
		GrupoCliente grupoCliente = null;
		try (Connection conn = Globais.G.getDshf().getConnection();
				PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    g.cd_grupo_cliente AS [cd_grupo_cliente]," 
					+ "    g.nm_grupo_cliente AS [nm_grupo_cliente] "
					+ " FROM grupo_cliente g " 
					+ " INNER JOIN lista_grupo_cliente lgp ON g.cd_grupo_cliente = lgp.cd_grupo_cliente "
					+ " WHERE" 
					+ "    lgp.cd_cliente = ? ")) {
			pstmt.setLong(1, cdCliente);
			try (ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					// The group is built with both code and name from the same row, and a NULL
					// code reads as 0 through getInt.
					grupoCliente = new GrupoCliente(rs.getInt("cd_grupo_cliente"), rs.getString("nm_grupo_cliente"));
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarGrupoClientePorCodigoCliente", e);
		}
		return grupoCliente;
	}

	/**
	 * Returns a ClassificacaoCliente with the given code and its ds_classificacao, or null when
	 * the code is not in classificacao_cliente.
	 */
	private ClassificacaoCliente buscarClassificacaoClientePorCodigo(Integer cdClassificacao) {
		Log.v("preparando a consulta ", "CLIENTE > buscarClassificacaoClientePorCodigo");
		ClassificacaoCliente classificacaoCliente = null;
		try (Connection conn = Globais.G.getDshf().getConnection();
				PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    ds_classificacao " 
					+ " FROM classificacao_cliente " 
					+ " WHERE"
					+ "    cd_classificacao_cliente = ? ")) {
			// setInt unboxes the code. The only caller passes a value produced inside
			// Optional.map, which never holds null, so no NullPointerException arises there.
			pstmt.setInt(1, cdClassificacao);
			try (ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					classificacaoCliente = new ClassificacaoCliente();
					classificacaoCliente.setCodigo(cdClassificacao);
					classificacaoCliente.setDescricao(rs.getString("ds_classificacao"));
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarClassificacaoClientePorCodigo", e);
		}
		return classificacaoCliente;
	}

	/**
	 * Works out the credit limit and remaining balance that apply to an order. If the order's
	 * client has a network code (cdRedeCliente non-null), the network-wide figure is used;
	 * otherwise the client's own figure, split per payment method when limits exist for the
	 * order's method. Returns null when the query yields no row. The order must have a client,
	 * because getCliente() is dereferenced before any SQL runs.
	 */
	@Override
	public LimiteClienteMeioPgto getLimiteClienteMeioPgto(final Pedido pedido) {
		Log.v("preparando a consulta ", "CLIENTE > getLimiteClienteMeioPgto");
		final String cdMeioPgtoPedido = 
				  Toolbox.getIfNotNull(pedido.getMeioPagamento(), MeioPagamento::getCdMeioPgto);
		final int cdClienteId = pedido.getCliente().getCdCliente();
		// This one nullable code chooses between the two queries. A client whose network code has
		// no row in rede_cliente gets no result row, and so null.
		final Integer cdRedeCliente = pedido.getCliente().getCdRedeCliente();
		// Both queries use named parameters such as :cliente.cdCliente, :cdPedidoPalm,
		// :meioPagamento.cdMeioPgto and :cliente.cdRedeCliente. Their names are property paths on
		// the Pedido handed to prepareParams below. Both SQL strings are rebuilt on every call.
		try (final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
			final PstmtNamedSugar pstmt = new PstmtNamedSugar(cdRedeCliente != null
					? cacheQueryLimiteMeioPgtoComRedeCliente() // se possuir rede
					: cacheQueryLimiteMeioPgtoSemRedeCliente() // se avulso
					, conn)) {
			// prepareParams returns the PstmtNamedSugar itself, which is why getStatement can be
			// chained straight onto it.
			try (final ResultSet rs = pstmt.prepareParams(pedido)
					.getStatement().executeQuery()) {
				if (rs.next()) {
					// cd_meio_pgto is always NULL in the network query. In the other query it is
					// NULL whenever limite_cliente_meio_pgto has no limit for the order's method.
					// In both cases the result carries no payment method: an order paid by a
					// method without a per-method limit gets the client-wide limit and a null
					// meioPagamento.
					final String cdMeioPgtoLimite = rs.getString("cd_meio_pgto");
					final LimiteClienteMeioPgto limiteClienteMeioPgto = new LimiteClienteMeioPgto();
					limiteClienteMeioPgto.setCliente(pedido.getCliente());
					limiteClienteMeioPgto.setMeioPagamento(cdMeioPgtoLimite != null
							? pedido.getMeioPagamento() : null);
					// Both amounts can be null. The limit is NULL when the stored limit is
					// non-zero and below 0.0001, and the balance is then NULL as well, since
					// subtracting from NULL gives NULL in SQL.
					limiteClienteMeioPgto.setVrLimite(UtilJdbc.getBigDecimal(rs, "vr_limite"));
					limiteClienteMeioPgto.setVrSaldoLimite(UtilJdbc.getBigDecimal(rs, "vr_saldo"));
					return limiteClienteMeioPgto;
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > getLimiteClienteMeioPgto", e);
		}
		return null;
	}

    /**
     * Query for a client without a network. pedido_consideravel keeps the client's unexported
     * orders that are authorised or have no authorisation flag and whose order type has
     * id_atualiza_saldo 'S'. It leaves out the order being edited, matched by cd_pedido_palm;
     * nothing is left out when :cdPedidoPalm is NULL. Orders with a NULL cd_pedido_palm are left
     * out whenever :cdPedidoPalm is set, since the comparison then yields NULL. When
     * getId_Avista_NALS() is on, orders whose payment condition has qt_dias_total = 0 are also
     * left out.
     */
    private String cacheQueryLimiteMeioPgtoSemRedeCliente() {
        // The final SELECT takes as vr_limite the sum of the per-method limits for the order's
        // method, or the client's own vr_limite when there are none. vr_saldo is that limit minus
        // the method's orders (else all considered orders), minus the method's bills (else all the
        // client's titulo rows), minus vr_provisionado. For example, a per-method limit of 1000
        // with method orders 200, method bills 100 and provisioned 50 gives 1000 − (200 + 100 +
        // 50) = 650. A NULL :meioPagamento.cdMeioPgto matches nothing in the per-method CTEs, so
        // every figure falls back to the client-wide value.
        String sql  = " WITH pedido_consideravel as ( " +
                "\tSELECT " +
                "\t\tp.cd_meio_pgto, " +
                "\t\tp.vr_pedido, " +
                "\t\tp.cd_pedido_palm, " +
                "\t\tp.cd_cliente " +
                "\tFROM pedido p " +
                "\tINNER JOIN tipo_movimento_pedido tmp ON (p.cd_tipo_pedido = tmp.cd_tipo) " +
                "\tLEFT JOIN condicao_pagamento cp ON (p.cd_cond_pgto = cp.cd_cond_pgto) " +
                "\tWHERE " +
                "\t\tp.dt_exportacao IS NULL " +
                "\t\tAND tmp.id_atualiza_saldo = 'S' " +
                "\t\tAND IFNULL(p.id_autorizado, 'S') = 'S' " +
                "\t\tAND p.cd_cliente = :cliente.cdCliente " +
                "\t\tAND (p.cd_pedido_palm != :cdPedidoPalm OR :cdPedidoPalm IS NULL) " +
                (ConfiguracaoNgc.getInstance().getId_Avista_NALS() ?
                        "\t\tAND " +
                                "\t\t( " +
                                "\t\t\tcp.cd_cond_pgto IS NULL OR " +
                                "\t\t\tcp.qt_dias_total != 0 " +
                                "\t\t) " : "")+
                " ), sum_limite_cliente_meio AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto, " +
                "\t\tSUM(vr_limite) AS sum_vr_limite " +
                "\tFROM limite_cliente_meio_pgto " +
                "   WHERE cd_meio_pgto = :meioPagamento.cdMeioPgto " +
                "\tGROUP BY " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto " +
                " ), sum_pedidos_cliente_meio AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto, " +
                "\t\tSUM(vr_pedido) AS sum_vr_pedido_meio " +
                "\tFROM pedido_consideravel " +
                "   WHERE cd_meio_pgto = :meioPagamento.cdMeioPgto " +
                "\tGROUP BY cd_cliente, cd_meio_pgto " +
                " ), sum_pedidos_cliente AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tSUM(vr_pedido) AS sum_vr_pedido " +
                "\tFROM pedido_consideravel " +
                "\tGROUP BY cd_cliente " +
                " ), sum_titulos_cliente_meio AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto, " +
                "\t\tSUM(vr_titulo) AS sum_vr_titulo_meio " +
                "\tFROM titulo " +
                "   WHERE cd_meio_pgto = :meioPagamento.cdMeioPgto " +
                "\tGROUP BY " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto " +
                " ), sum_titulos_cliente AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tSUM(vr_titulo) AS sum_vr_titulo " +
                "\tFROM titulo " +
                "\tGROUP BY " +
                "\t\tcd_cliente " +
                " ), cliente_resumido AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tnm_cliente, " +
                "\t\tvr_provisionado, " +
                "\t\tCASE " +
                "\t\t\tWHEN vr_limite != 0 AND vr_limite < 0.0001 THEN NULL " +
                "\t\t\tELSE vr_limite " +
                "\t\tEND AS vr_limite " +
                "\tFROM cliente " +
                " ) " +
                " SELECT " +
                "\tC.cd_cliente, " +
                "\tC.nm_cliente, " +
                "\tMP.cd_meio_pgto AS cd_meio_pgto, " +
                "\tMP.ds_meio_pgto, " +
                "\tCOALESCE(LCMP.sum_vr_limite, C.vr_limite) AS vr_limite, " +
                "\tCOALESCE(LCMP.sum_vr_limite, C.vr_limite) - " +
                "\t\t( " +
                "\t\t\tIFNULL(COALESCE(SPM.sum_vr_pedido_meio, SPC.sum_vr_pedido), 0) + " +
                "\t\t\tIFNULL(COALESCE(STM.sum_vr_titulo_meio, STC.sum_vr_titulo), 0) +" +
                "            IFNULL(c.vr_provisionado, 0) " +
                "\t\t) AS vr_saldo " +
                " FROM cliente_resumido C " +
                " LEFT JOIN sum_limite_cliente_meio LCMP ON LCMP.cd_cliente = C.cd_cliente " +
                " LEFT JOIN meio_pagamento MP ON LCMP.cd_meio_pgto = MP.cd_meio_pgto " +
                " LEFT JOIN sum_pedidos_cliente_meio SPM ON SPM.cd_cliente = C.cd_cliente " +
                " LEFT JOIN sum_pedidos_cliente SPC ON SPC.cd_cliente = C.cd_cliente " +
                " LEFT JOIN sum_titulos_cliente_meio STM ON STM.cd_cliente = C.cd_cliente " +
                " LEFT JOIN sum_titulos_cliente STC ON STC.cd_cliente = C.cd_cliente " +
                " WHERE " +
                "\tC.cd_cliente = :cliente.cdCliente " +
                " ORDER BY " +
                "\tMP.ds_meio_pgto";
        // The text is assembled on each call, so a change to the getId_Avista_NALS setting applies
        // from the next lookup on. cliente_resumido turns any non-zero vr_limite below 0.0001,
        // negative values included, into NULL. For example, a stored −5 gives a NULL limit and
        // balance when no per-method limit exists.
        return sql;
    }

    /**
     * Query for a client that belongs to a network. The limit and balance are shared by every
     * client of that network, and there is no per-payment-method split, so the query returns
     * cd_meio_pgto as a constant NULL.
     */
    private String cacheQueryLimiteMeioPgtoComRedeCliente() {
        // sum_provisionado_rede adds up vr_provisionado of all clients per network, counting NULL
        // as 0. clientes_da_rede lists each client of :cliente.cdRedeCliente with the network
        // limit (non-zero below 0.0001 becomes NULL, NULL becomes 0) and that provisioned total.
        // Because of the inner join, c.cd_rede_cliente is never NULL there, so the CASE always
        // takes its ELSE branch. Orders and bills are then summed over all the network's clients,
        // with the same order filters as the other query. For example, limit 5000, orders 1200,
        // bills 800 and provisioned 300 give 5000 − 2300 = 2700.
        String sql = " WITH sum_provisionado_rede AS (" +
                "    SELECT " +
                "       c.cd_rede_cliente, " +
                "        SUM(IFNULL(vr_provisionado, 0)) AS sum_vr_provisionado" +
                "    FROM (SELECT cd_cliente, cd_rede_cliente, vr_provisionado FROM cliente) c" +
                "    INNER JOIN rede_cliente rc ON c.cd_rede_cliente = rc.cd_rede_cliente" +
                "    GROUP BY rc.cd_rede_cliente" +
                "  ), clientes_da_rede AS ( " +
                "\tSELECT " +
                "\t\trc.cd_rede_cliente, " +
                "\t\tc.cd_cliente, " +
                "\t\tCASE " +
                "\t\t\tWHEN rc.vr_limite != 0 AND rc.vr_limite < 0.0001 THEN NULL " +
                "\t\t\tELSE IFNULL(rc.vr_limite, 0) " +
                "\t\tEND AS vr_limite," +
                "        CASE  " +
                "\t\t\tWHEN c.cd_rede_cliente IS NULL  " +
                "\t\t\t\tTHEN IFNULL(c.vr_provisionado, 0)  " +
                "\t\t\tELSE IFNULL((SELECT sprr.sum_vr_provisionado FROM sum_provisionado_rede sprr WHERE sprr.cd_rede_cliente = c.cd_rede_cliente), 0)  " +
                "\t\tEND\t\t\t\t\t " +
                " AS [vr_provisionado] " +
                "\tFROM rede_cliente rc " +
                "\tINNER JOIN (SELECT cd_cliente, cd_rede_cliente, vr_provisionado FROM cliente) c ON c.cd_rede_cliente = rc.cd_rede_cliente " +
                "\tWHERE rc.cd_rede_cliente = :cliente.cdRedeCliente " +
                " ), pedido_consideravel as ( " +
                "\tSELECT " +
                "\t\tp.cd_meio_pgto, " +
                "\t\tp.vr_pedido, " +
                "\t\tp.cd_pedido_palm, " +
                "\t\tp.cd_cliente, " +
                "\t\tcdr.cd_rede_cliente " +
                "\tFROM pedido p " +
                "\tINNER JOIN tipo_movimento_pedido tmp ON (p.cd_tipo_pedido = tmp.cd_tipo) " +
                "\tINNER JOIN clientes_da_rede cdr ON cdr.cd_cliente = p.cd_cliente " +
                "\tLEFT JOIN condicao_pagamento cp ON (p.cd_cond_pgto = cp.cd_cond_pgto) " +
                "\tWHERE " +
                "\t\tp.dt_exportacao IS NULL " +
                "\t\tAND tmp.id_atualiza_saldo = 'S' " +
                "\t\tAND IFNULL(p.id_autorizado, 'S') = 'S' " +
                "\t\tAND (p.cd_pedido_palm != :cdPedidoPalm OR :cdPedidoPalm IS NULL) " +

                (ConfiguracaoNgc.getInstance().getId_Avista_NALS() ?
                "\t\tAND " +
                "\t\t( " +
                "\t\t\tcp.cd_cond_pgto IS NULL OR " +
                "\t\t\tcp.qt_dias_total != 0 " +
                "\t\t) " : "")+

                " ), sum_pedidos_rede AS ( " +
                "\tSELECT " +
                "\t\tcd_rede_cliente, " +
                "\t\tIFNULL(SUM(vr_pedido), 0) AS sum_vr_pedido " +
                "\tFROM pedido_consideravel " +
                "\tGROUP BY cd_rede_cliente " +
                " ), sum_titulos_rede AS ( " +
                "\tSELECT " +
                "\t\tcd_rede_cliente, " +
                "\t\tIFNULL(SUM(vr_titulo), 0) AS sum_vr_titulo " +
                "\tFROM titulo t " +
                "\tINNER JOIN clientes_da_rede cdr ON cdr.cd_cliente = t.cd_cliente " +
                "\tGROUP BY cd_rede_cliente " +
                " ) " +
                " SELECT " +
                "\tNULL AS cd_meio_pgto, " +
                "\tcdr.vr_limite AS vr_limite, " +
                "\tcdr.vr_limite - (IFNULL(spr.sum_vr_pedido, 0) + IFNULL(str.sum_vr_titulo, 0) + IFNULL(cdr.vr_provisionado, 0)) AS vr_saldo " +
                " FROM clientes_da_rede cdr " +
                " LEFT JOIN sum_pedidos_rede spr ON spr.cd_rede_cliente = cdr.cd_rede_cliente " +
                " LEFT JOIN sum_titulos_rede str ON str.cd_rede_cliente = cdr.cd_rede_cliente " +
                " WHERE " +
                "\tcdr.cd_cliente = :cliente.cdCliente";
        // The final WHERE picks the row of the order's own client, so nothing comes back when that
        // client is not among the network's clients. A network whose vr_limite is NULL gets a
        // limit of 0, and its balance goes negative as soon as anything is owed.
        return sql;
    }

    /**
     * Returns true when the client has at least one bill whose due date, moved forward by dias
     * days, is today or earlier. Such bills count only for clients that belong to an active
     * carteira through vinculacao_carteira_cliente or that have any org_venda_cliente row.
     */
    @Override
    public boolean existeTituloVencido(final Cliente cliente, final int dias) {
        Log.v("preparando a consulta ", "CLIENTE > existeTituloVencido");
        // The two EXISTS subqueries only test the client's links, and LIMIT 1 stops each one at
        // its first match. The placeholders are the client code first and the date modifier
        // second.
        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); PreparedStatement statement = connection.prepareStatement(" SELECT count(*) AS num FROM titulo t " + " WHERE " + "   cd_cliente = ? " + "   AND date(dt_vencimento, ?) <= date('now') " + "   AND ( " + "       EXISTS ( " + "           SELECT 1 " + "               FROM carteira_cliente cc " + "               INNER JOIN vinculacao_carteira_cliente vc ON vc.cd_carteira_cliente = cc.cd_carteira_cliente " + "               WHERE t.cd_cliente = vc.cd_cliente AND cc.ativo = 1 " + "               LIMIT 1 " + "         ) " + "       OR EXISTS (SELECT 1 FROM org_venda_cliente ovc WHERE t.cd_cliente = ovc.cd_cliente LIMIT 1) " + "  ) ")) {
            statement.setInt(1, cliente.getCdCliente());
            // desloca a data de vencimento pela quantidade de dias informada
            String strDia = "+" + dias + " day";
            // The modifier is a SQLite date() argument such as '+5 day', and date('now') gives the
            // current UTC date. For example, with dias 5 a bill due on the 10th counts from the
            // 15th onward, and with dias 0 it counts from its due date.
            statement.setString(2, strDia);
            try (final ResultSet resultSet = statement.executeQuery()) {
                // count(*) always yields one row, so next() is true. The check only guards the
                // read, and any count above 0 means true.
                return resultSet.next() && resultSet.getInt("num") > 0;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("CLIENTE > existeTituloVencido", e);
        }
    }

    /**
     * Retorna os dias de entrega do cliente
     */
    @Override
    public ArrayList<DiaSemana> getDiasEntregaCliente(Cliente cliente) {
        // Reads ds_dias_entrega from the first cliente_dia_entrega row of the client, splits it on
        // ';' and maps each number through DiaSemana.getDiaSemana. For example, '2;4' gives two
        // entries, for day numbers 2 and 4. No row, or a NULL column, gives an empty list. A
        // non-numeric piece makes Integer.parseInt throw NumberFormatException, which is not
        // wrapped in SQLRuntimeException.
        Log.v("preparando a consulta ", "CLIENTE > getDiasEntregaCliente");
        // :cdCliente is filled from the Cliente passed to prepareParams, matched by property name,
        // as in the other named-parameter statements.
        try (final Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); final PstmtNamedSugar sugar = new PstmtNamedSugar(" SELECT " + "   ds_dias_entrega " + " FROM cliente_dia_entrega " + " WHERE cd_cliente = :cdCliente ", connection).prepareParams(cliente)) {
            try (final ResultSet resultSet = sugar.getStatement().executeQuery()) {
                // Only the first row is considered; any further rows for the same client are
                // ignored.
                String ds_dias_entrega = resultSet.next() ? resultSet.getString("ds_dias_entrega") : null;
                return Optional.ofNullable(ds_dias_entrega).map(it -> it.split(";")).map(Stream::of).orElse(Stream.empty()).map(it -> Integer.parseInt(it)).map(it -> DiaSemana.getDiaSemana(it)).collect(Collectors.toCollection(ArrayList::new));
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("CLIENTE > getDiasEntregaCliente", e);
        }
    }

    /**
     * Lists the client's delivery addresses of the given type plus those of type 'A'. When the
     * client has none of either, it returns one entry built from the client's own address with
     * code '0'. The list is empty only when the client code is not in cliente.
     */
    @Override
    public ArrayList<Endereco> buscarEnderecosEntregaCliente(Cliente cliente, String tipoEndereco) {
        Log.v("preparando a consulta ", "CLIENTE > buscarEnderecosEntregaCliente");

        ArrayList<Endereco> enderecos = new ArrayList<>();

        // cliente_end pairs each client with the codes of its matching endereco_pedido rows, or
        // with a single NULL code when there are none. The outer query joins back by that code,
        // and COALESCE falls back column by column to the cliente columns. So a stored address
        // with a NULL field shows the client's value: an address row with nr_cep NULL shows the
        // client's nr_cep.
        String sql =
                " WITH cliente_end AS (" +
                        "    SELECT" +
                        "        c.cd_cliente," +
                        "        ep.cd_endereco" +
                        "    FROM cliente c" +
                        "    LEFT JOIN endereco_pedido ep ON ( c.cd_cliente = ep.cd_cliente AND ( ep.ds_tipo_endereco = ? OR ep.ds_tipo_endereco = 'A' ) )" +
                        "  ) " +
                        " SELECT " +
                        "   COALESCE(ce.cd_endereco, '0')                    AS cd_endereco, " +
                        "   COALESCE(ep.ds_endereco, c.ds_endereco)          AS ds_endereco, " +
                        "   COALESCE(ep.nr_endereco, c.nr_endereco)          AS nr_endereco, " +
                        "   COALESCE(ep.nm_complemento, c.nr_endereco_compl) AS nr_endereco_compl, " +
                        "   COALESCE(ep.cd_cidade, c.nm_cidade)              AS nm_cidade, " +
                        "   COALESCE(ep.nm_estado, c.nm_estado)              AS nm_estado, " +
                        "   COALESCE(ep.nr_cep, c.nr_cep)                    AS nr_cep, " +
                        "   COALESCE(ep.nr_telefone, c.nr_telefone)          AS nr_telefone, " +
                        "   COALESCE(ep.nm_bairro, c.nm_bairro)              AS nm_bairro " +
                        " FROM cliente c " +
                        " INNER JOIN cliente_end ce ON c.cd_cliente = ce.cd_cliente " +
                        " LEFT JOIN endereco_pedido ep ON ce.cd_endereco = ep.cd_endereco " +
                        " WHERE c.cd_cliente = ? ";

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement statement = connection.prepareStatement(sql)) {

            // indices dos parametros
            int i = 1;

            // The order matters: the type fills the placeholder inside the CTE, which comes first
            // in the text, and the client code fills the final WHERE. Reordering the SQL requires
            // reordering these calls.
            statement.setString(i++, tipoEndereco);
            statement.setInt(i, cliente.getCdCliente());


            try (final ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    Endereco endereco = new Endereco();
                    endereco.setCdEndereco(resultSet.getString("cd_endereco"));
                    endereco.setDsEndereco(resultSet.getString("ds_endereco"));
                    endereco.setNrEndereco(resultSet.getString("nr_endereco"));
                    endereco.setNrEnderecoCompl(resultSet.getString("nr_endereco_compl"));
                    endereco.setNmCidade(resultSet.getString("nm_cidade"));
                    endereco.setNmEstado(resultSet.getString("nm_estado"));
                    endereco.setNrCep(resultSet.getString("nr_cep"));
                    endereco.setNrTelefone(resultSet.getString("nr_telefone"));
                    endereco.setNmBairro(resultSet.getString("nm_bairro"));

                    enderecos.add(endereco);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("CLIENTE > buscarEnderecosEntregaCliente", e);
        }
        return enderecos;
    }

    /**
     * Loads one address of client cl by address code cd and type tp, with the same
     * column-by-column fallback to the client's own address as buscarEnderecosEntregaCliente.
     * Returns null when nothing matches.
     */
    @Override
    public Endereco buscarEnderecoCliente(String cd, String tp, Integer cl) {
        // The outer catch of Throwable passes through rethrow$, which throws the same object
        // again. Whatever escapes, the SQLRuntimeException included, leaves the method unchanged.
        try {
            Log.v("preparando a consulta ","CLIENTE > buscarEnderecoCliente");
            Endereco endereco = null;

            // Code '0' stands for the client's own address. Because the COALESCE test sits in
            // WHERE, after the LEFT JOIN, '0' matches only when the client has no endereco_pedido
            // of type tp or 'A'. Once such an address exists, only its real code matches.
            String consultaSQL = " SELECT" +
                    "    COALESCE(ep.cd_endereco, '0')                    AS cd_endereco," +
                    "    COALESCE(ep.ds_endereco, c.ds_endereco)          AS ds_endereco," +
                    "    COALESCE(ep.nr_endereco, c.nr_endereco)          AS nr_endereco," +
                    "    COALESCE(ep.nm_complemento, c.nr_endereco_compl) AS nr_endereco_compl," +
                    "    COALESCE(ep.cd_cidade, c.nm_cidade)              AS nm_cidade," +
                    "    COALESCE(ep.nm_estado, c.nm_estado)              AS nm_estado," +
                    "    COALESCE(ep.nr_cep, c.nr_cep)                    AS nr_cep," +
                    "    COALESCE(ep.nr_telefone, c.nr_telefone)          AS nr_telefone," +
                    "    COALESCE(ep.nm_bairro, c.nm_bairro)              AS nm_bairro" +
                    "  FROM cliente c" +
                    "  LEFT JOIN endereco_pedido ep ON ( c.cd_cliente = ep.cd_cliente AND" +
                    " ( ep.ds_tipo_endereco = :tipoEndereco OR ep.ds_tipo_endereco = 'A' ) )" +
                    "  WHERE COALESCE(ep.cd_endereco, '0') = :codEndereco AND c.cd_cliente = :codCliente ";

            try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                 PstmtNamedSugar psns = new PstmtNamedSugar(consultaSQL, conn)) {

                // Parameters are bound by name from a plain map here, not from an entity, so each
                // key must equal a :name in the SQL.
                Map<String, Object> parametros = new HashMap<>();
                parametros.put("tipoEndereco", tp);
                parametros.put("codEndereco", cd);
                parametros.put("codCliente", cl);
                psns.prepareParams(parametros);

                try (ResultSet rs = psns.getStatement().executeQuery()) {

                    // Only the first row is mapped. The WHERE pins both address and client code,
                    // so more than one row arises only if endereco_pedido holds duplicates.
                    if (rs.next()) {

                        endereco = new Endereco();
                        endereco.setCdEndereco(rs.getString("cd_endereco"));
                        endereco.setDsEndereco(rs.getString("ds_endereco"));
                        endereco.setNrEndereco(rs.getString("nr_endereco"));
                        endereco.setNrEnderecoCompl(rs.getString("nr_endereco_compl"));
                        endereco.setNmCidade(rs.getString("nm_cidade"));
                        endereco.setNmEstado(rs.getString("nm_estado"));
                        endereco.setNrCep(rs.getString("nr_cep"));
                        endereco.setNrTelefone(rs.getString("nr_telefone"));
                        endereco.setNmBairro(rs.getString("nm_bairro"));

                    }
                }

            } catch (SQLException e) {

                throw new SQLRuntimeException(
                        "CLIENTE > buscarEnderecoCliente", e);

            }

            return endereco;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns true only when vw_clientes has the client and its origem is 'CLIENTE_APROVACAO'. An
     * unknown code gives false.
     */
    @Override
    public boolean isProspectPorCdCliente(Long cdCliente) {
        try {
            Log.v("preparando a consulta ","CLIENTE > isProspectPorCdCliente");
            boolean ehProspect = false;

            // The same CASE as in the two client loaders, written on a single line. It yields 1
            // only for the approval origin, so any other origem, NULL included, reads as 0.
            String sql = " SELECT    CASE        c.origem WHEN 'CLIENTE_APROVACAO' THEN 1        ELSE 0    END                   AS [is_prospect]  FROM vw_clientes c  WHERE    c.cd_cliente = ? ";

            try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                 PreparedStatement pstmt = conn.prepareStatement(sql))
            {
                // longValue() throws NullPointerException for a null code before any query is
                // executed.
                pstmt.setLong(1, cdCliente.longValue());
                try (ResultSet rs = pstmt.executeQuery())
                {
                    if (rs.next())
                    {
                        ehProspect = (rs.getInt("is_prospect") == 1);
                    }
                }
            }
            catch (SQLException e)
            {
                throw new SQLRuntimeException("CLIENTE > isProspectPorCdCliente", e);
            }
            return ehProspect;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns every setor_venda row with code and description, with no filter or ordering; an
     * empty table gives an empty list.
     */
    @Override
    public ArrayList<SetorVenda> buscarTodosSetoresVenda() {
        try {
            Log.v("preparando a consulta ","CLIENTEPROSPECT > buscarTodosSetoresVenda");
            ArrayList<SetorVenda> lista = new ArrayList<>();
            String sql = " SELECT    cd_setor,    ds_setor  FROM setor_venda";

            try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                 PreparedStatement pstmt = conn.prepareStatement(sql);
                 ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    lista.add(new SetorVenda(Integer.valueOf(rs.getInt("cd_setor")), rs.getString("ds_setor")));
                }
            } catch (SQLException e) {
                throw new SQLRuntimeException("CLIENTEPROSPECT > buscarTodosSetoresVenda", e);
            }
            return lista;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public ArrayList<Regiao> buscarRegioes() {
        return new ArrayList<Regiao>();
    }

    /**
     * Rethrows the throwable as it is, checked or not, without wrapping it. The return type only
     * lets callers write "throw rethrow$(thrown)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it can never fail. At each call site T is
        // inferred as RuntimeException, which lets a checked exception leave the method without a
        // throws clause.
        throw (T) thrown;
    }

    /**
     * Loads the pending-approval record with code cdClienteApr from cliente_aprovacao into a
     * Cliente. It brings both addresses, seller, type, payment condition, sector, region, carrier,
     * segmentation and group, and returns null when no row matches. The seller join is INNER, so a
     * record whose cd_vendedor has no vendedor row is not found either.
     */
    @Override
    public Cliente buscarInfoBasicasClienteAprovacao(Long cdClienteApr)
    {
        // i is the running placeholder index; the query has only one placeholder, the approval
        // code.
        int i = 1;
        Cliente cliente = null;
        Integer cdCliente;

        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarInfoBasicasClienteProspect");

        final String sql = (" SELECT " +
                "   ca.cd_aprovacao                    AS [cd_aprovacao], " +
                "   ca.cd_cliente                      AS [cd_cliente], " +
                "   ca.nm_cliente                      AS [nm_cliente], " +
                "   ca.nm_fantasia                     AS [nm_fantasia], " +
                "   ca.nr_cnpj_cpf                     AS [nr_cnpj_cpf], " +
                "   ca.nr_cgf                          AS [nr_cgf], " +
                "   ca.ds_email                        AS [ds_email], " +
                "   ca.ds_contato                      AS [ds_contato], " +
                "   ca.nr_fone_contato                 AS [nr_fone_contato], " +
                "   ca.cliente_vinculado               AS [cliente_vinculado], " +
                "   ca.ds_email_financeiro             AS [ds_email_financeiro], " +
                "   ca.ds_email_xml_nota               AS [ds_email_xml_nota], " +
                "   ca.nr_fone_financeiro              AS [nr_fone_financeiro], " +
                "   ca.nr_suframa                      AS [nr_suframa], " +
                "   ca.dt_nascimento                   AS [dt_nascimento], " +
                "   ca.ds_homepage                     AS [ds_homepage], " +
                "   ca.nr_identidade                   AS [nr_identidade], " +
                "   ca.nr_inscricao_municipal          AS [nr_inscricao_municipal], " +
                "   ca.nr_inscricao_estadual           AS [nr_inscricao_estadual], " +
                "   ca.objetivo_social                 AS [objetivo_social], " +
                "   ca.capital_social                  AS [capital_social], " +
                "   ca.ramo_negocio                    AS [ramo_negocio], " +
                "   ca.natureza_juridica               AS [natureza_juridica], " +
                "   ca.ds_observacao                   AS [ds_observacao], " +
                "   ca.nr_fax                          AS [nr_fax], " +
                "   ca.vr_limite                       AS [vr_limite], " +
                "   ca.ds_endereco                     AS [ds_endereco], " +
                "   ca.nm_bairro                       AS [nm_bairro], " +
                "   ca.nm_cidade                       AS [nm_cidade], " +
                "   ca.nm_estado                       AS [nm_estado], " +
                "   ca.nr_cep                          AS [nr_cep], " +
                "   ca.nr_endereco                     AS [nr_endereco], " +
                "   ca.nr_endereco_compl               AS [nr_endereco_compl], " +
                "   ca.nr_telefone                     AS [nr_telefone], " +
                "   ca.ds_endereco_cobranca            AS [ds_endereco_cobranca], " +
                "   ca.nm_bairro_cobranca              AS [nm_bairro_cobranca], " +
                "   ca.nm_cidade_cobranca              AS [nm_cidade_cobranca], " +
                "   ca.nm_estado_cobranca              AS [nm_estado_cobranca], " +
                "   ca.nr_cep_cobranca                 AS [nr_cep_cobranca], " +
                "   ca.nr_endereco_cobranca            AS [nr_endereco_cobranca], " +
                "   ca.nr_endereco_cob_compl           AS [nr_endereco_cob_compl], " +
                "   ca.nr_telefone_cobranca            AS [nr_telefone_cobranca], " +
                "   v.cd_vendedor                      AS [cd_vendedor], " +
                "   v.nm_vendedor                      AS [nm_vendedor], " +
                "   ca.cd_categoria                    AS [cd_categoria], " +
                "   tp.cd_tipo_cliente                 AS [cd_tipo_cliente], " +
                "   tp.ds_tipo_cliente                 AS [ds_tipo_cliente], " +
                "   cp.cd_cond_pgto                    AS [cd_cond_pgto], " +
                "   cp.ds_cond_pgto                    AS [ds_cond_pgto], " +
                "   ca.cd_setor_venda                  AS [cd_setor_venda], " +
                "   r.cd_regiao                        AS [cd_regiao], " +
                "   r.ds_regiao                        AS [ds_regiao], " +
                "   t.cd_transportadora                AS [cd_transportadora], " +
                "   t.nm_transportadora                AS [nm_transportadora], " +
                "   ca.cd_segmentacao                  AS [cd_segmentacao], " +
                "   tsc.cd_tipo_segmento               AS [cd_tipo_segmento], " +
                "   tsc.ds_tipo_segmento               AS [ds_tipo_segmento], " +
                "   ca.cd_categoria_cliente            AS [cd_categoria_cliente], " +
                "   gc.cd_grupo_cliente                AS [cd_grupo_cliente], " +
                "   gc.nm_grupo_cliente                AS [nm_grupo_cliente] " +
                " FROM cliente_aprovacao ca " +
                " INNER JOIN vendedor v ON v.cd_vendedor = ca.cd_vendedor " +
                " LEFT JOIN tipo_cliente tp ON tp.cd_tipo_cliente = ca.cd_tipo_cliente " +
                " LEFT JOIN condicao_pagamento cp ON cp.cd_cond_pgto = ca.cd_cond_pgto_padrao " +
                " LEFT JOIN transportadora t ON t.cd_transportadora = ca.cd_transportadora_padrao " +
                " LEFT JOIN regiao r ON r.ds_regiao = ca.ds_regiao " +
                " LEFT JOIN tipo_segmento_cliente tsc ON tsc.cd_tipo_segmento = ca.cd_tipo_segmento " +
                " LEFT JOIN grupo_cliente gc ON gc.cd_grupo_cliente = ca.cd_grupo_cliente " +
                " WHERE ca.cd_aprovacao = ? ");

        // The SQLException is saved and wrapped after the try statement ends. By then
        // try-with-resources has already closed the result set, statement and connection, in
        // reverse order of opening.
        SQLException originalSQLException = null;

        try(Connection con = Globais.tm.getConnection(Globais.G.getDshf()); final PreparedStatement ps = con.prepareStatement(sql)
        )
        {
            ps.setLong (i++, cdClienteApr);

            try(ResultSet rs = ps.executeQuery() ) {

                if(rs.next()) {
                    // getInt reads a NULL cd_cliente as 0, and that value is stored in the
                    // Cliente.
                    cdCliente = rs.getInt("cd_cliente");

                    cliente = new Cliente();
                    cliente.setCdAprCliente(rs.getLong("cd_aprovacao"));
                    cliente.setCdCliente(cdCliente);
                    cliente.setNmCliente(rs.getString("nm_cliente"));
                    cliente.setNmFantasia(rs.getString("nm_fantasia"));
                    cliente.setNrCnpjCpf(rs.getString("nr_cnpj_cpf"));
                    // The current and the old document number are both loaded from the same
                    // column, so they differ only after one of them is changed later.
                    cliente.setNrCnpjCpfOld(rs.getString("nr_cnpj_cpf"));
                    cliente.setNrCgf(rs.getString("nr_cgf"));
                    cliente.setDsEmail(rs.getString("ds_email"));
                    cliente.setDsContato(rs.getString("ds_contato"));
                    cliente.setNrFoneContato(rs.getString("nr_fone_contato"));
                    // Only 'S' marks the record as linked; 'N', NULL or any other value gives
                    // false. insertClienteAprovacao and updateClienteAprovacao write back 'S' or
                    // 'N' the same way.
                    cliente.setVinculado("S".equals(rs.getString("cliente_vinculado")));
                    cliente.setDsEmailFinanceiro(rs.getString("ds_email_financeiro"));
                    cliente.setDsEmailXmlNota(rs.getString("ds_email_xml_nota"));
                    cliente.setNrFoneFinanceiro(rs.getString("nr_fone_financeiro"));
                    cliente.setNrSuframa(rs.getString("nr_suframa"));

                    // The java.sql.Date is formatted as yyyy-MM-dd and wrapped as a YMD interop
                    // Date, so the stored day carries over exactly. A NULL birth date gives null.
                    cliente.setDataNascimento(Toolbox.getIfNotNull(rs.getDate("dt_nascimento"), (Date dt) -> {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        return new br.com.solbeno.geosales.Nucleo.interop.types.Date(sdf.format(dt), DateFormat.YMD);
                    }));

                    cliente.setSiteCliente(rs.getString("ds_homepage"));
                    cliente.setNrInscricaoMunicipal(rs.getString("nr_inscricao_municipal"));
                    cliente.setNrInscricaoEstadual(rs.getString("nr_inscricao_estadual"));
                    cliente.setObjetivoSocial(rs.getString("objetivo_social"));
                    cliente.setCapitalSocial(rs.getString("capital_social"));
                    cliente.setRamoNegocio(rs.getString("ramo_negocio"));
                    cliente.setNaturezaJuridica(rs.getString("natureza_juridica"));
                    cliente.setDsObservacao(rs.getString("ds_observacao"));
                    cliente.setNrFax(rs.getString("nr_fax"));
                    cliente.setVrLimite(UtilJdbc.getBigDecimal(rs, "vr_limite"));

                    cliente.setNrRg(rs.getString("nr_identidade"));

                    Endereco endereco = new Endereco();
                    endereco.setDsEndereco(rs.getString("ds_endereco"));
                    endereco.setNmBairro(rs.getString("nm_bairro"));
                    endereco.setNmCidade(rs.getString("nm_cidade"));
                    endereco.setNmEstado(rs.getString("nm_estado"));
                    endereco.setNrCep(rs.getString("nr_cep"));
                    endereco.setNrEndereco(rs.getString("nr_endereco"));
                    endereco.setNrEnderecoCompl(rs.getString("nr_endereco_compl"));
                    endereco.setNrTelefone(rs.getString("nr_telefone"));

                    cliente.setEnderecoPadrao(endereco);

                    Endereco enderecoCobranca = new Endereco();
                    enderecoCobranca.setDsEndereco(rs.getString("ds_endereco_cobranca"));
                    enderecoCobranca.setNmBairro(rs.getString("nm_bairro_cobranca"));
                    enderecoCobranca.setNmCidade(rs.getString("nm_cidade_cobranca"));
                    enderecoCobranca.setNmEstado(rs.getString("nm_estado_cobranca"));
                    enderecoCobranca.setNrCep(rs.getString("nr_cep_cobranca"));
                    enderecoCobranca.setNrEndereco(rs.getString("nr_endereco_cobranca"));
                    enderecoCobranca.setNrEnderecoCompl(rs.getString("nr_endereco_cob_compl"));
                    enderecoCobranca.setNrTelefone(rs.getString("nr_telefone_cobranca"));

                    cliente.setEnderecoCobranca(enderecoCobranca);

                    // The seller is always built, since the INNER JOIN guarantees a vendedor row.
                    // Most of the lookups below are built only when their LEFT JOIN found a row.
                    cliente.setVendedorDTO(new VendedorDTO(rs.getInt("cd_vendedor"), rs.getString("nm_vendedor")));
                    cliente.setCategoriaCliente(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_categoria"), CategoriaCliente::new));

                    Integer cdTipoCliente = UtilJdbc.getInteger(rs, "cd_tipo_cliente");
                    if (cdTipoCliente != null) {
                        cliente.setTipoCliente(new TipoCliente(cdTipoCliente, rs.getString("ds_tipo_cliente")));
                    }

                    Integer cdCondPgto = UtilJdbc.getInteger(rs, "cd_cond_pgto");

                    // Unlike the other joined lookups, the payment condition is always built, even
                    // with a null code and description when the LEFT JOIN found nothing.
                    cliente.setCondPgtoPadrao(new CondicaoPagamento(cdCondPgto, rs.getString("ds_cond_pgto")));

                    cliente.setSetorVenda(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_setor_venda"), SetorVenda::new));

                    // The region is joined by its description text, ds_regiao, not by a code, so
                    // the record matches a region only while the names are identical.
                    Integer cdRegiao = UtilJdbc.getInteger(rs, "cd_regiao");
                    if (cdRegiao != null) {
                        cliente.setRegiao(new Regiao(cdRegiao, rs.getString("ds_regiao")));
                    }

                    Integer cdTransportadora = UtilJdbc.getInteger(rs, "cd_transportadora");
                    if (cdTransportadora != null) {
                        cliente.setTransportadoraPadrao(new Transportadora(cdTransportadora, rs.getString("nm_transportadora")));
                    }

                    cliente.setSegmentacao(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_segmentacao"), Segmentacao::new));

                    // The segment type is held in a TipoCliente, with the tipo_segmento_cliente
                    // code and description.
                    Integer cdSegCliente = UtilJdbc.getInteger(rs, "cd_tipo_segmento");
                    if (cdSegCliente != null) {
                        cliente.setTipoSegmentoCliente(new TipoCliente(cdSegCliente, rs.getString("ds_tipo_segmento")));
                    }

                    cliente.setCategoriaSegmentoCliente(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_categoria_cliente"), CategoriaCliente::new));

                    Integer cdGrupoCliente = UtilJdbc.getInteger(rs, "cd_grupo_cliente");
                    if (cdGrupoCliente != null) {
                        cliente.setGrupoCliente(new GrupoCliente(cdGrupoCliente, rs.getString("nm_grupo_cliente")));
                    }
                }
            }

        } catch (SQLException e) {

            originalSQLException = e;
        }

        if (originalSQLException != null) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > buscarInfoBasicasClienteProspect", originalSQLException);
        }

        return cliente;
    }

    @Override
    public ArrayList<Praca> buscarPracas() {

        ArrayList<Praca> listPracas = new ArrayList<>();

        return listPracas;
    }

    /**
     * Returns the category with the given code, or null when there is none. The SQLException is
     * kept and wrapped after the try, as in buscarInfoBasicasClienteAprovacao.
     */
    @Override
    public CategoriaCliente buscarCategoriaCliente(Integer cdCategoria) {
        CategoriaCliente categoria = null;

        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarCategoriaCliente");

        final String sql = (" SELECT " +
                "   cd_categoria, " +
                "   ds_categoria " +
                " FROM categoria_cliente " +
                " WHERE " +
                "   cd_categoria = ? ");

        SQLException originalSQLException = null;
        try(Connection con = Globais.tm.getConnection(Globais.G.getDshf()); final PreparedStatement ps = con.prepareStatement(sql)
        ){
            // setInt unboxes the Integer, so a null code throws NullPointerException before the
            // query runs.
            ps.setInt(1, cdCategoria);

           try(ResultSet rs = ps.executeQuery()) {
               if (rs.next()) {
                   categoria = new CategoriaCliente(rs.getInt("cd_categoria"), rs.getString("ds_categoria"));
               }
           }

        }catch(SQLException e){
            originalSQLException = e;
        }

        if (originalSQLException != null) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > buscarCategoriaCliente", originalSQLException);
        }

        return categoria;
    }

    /**
     * Returns the sector with the given code, or null when there is none. A null code throws
     * NullPointerException when setInt unboxes it.
     */
    @Override
    public SetorVenda buscarSetorVenda(Integer cdSetor) {
        SetorVenda setorVenda = null;

        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarSetorVenda");

        final String sql = (" SELECT " +
                "   cd_setor, " +
                "   ds_setor " +
                " FROM setor_venda " +
                " WHERE " +
                "   cd_setor = ? ");

        SQLException originalSQLException = null;
        try(Connection con = Globais.tm.getConnection(Globais.G.getDshf()); final PreparedStatement ps = con.prepareStatement(sql)
        ){
            ps.setInt(1, cdSetor);

            try(ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    setorVenda = new SetorVenda(rs.getInt("cd_setor"), rs.getString("ds_setor"));
                }
            }

        }catch(SQLException e){
            originalSQLException = e;
        }

        if (originalSQLException != null) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > buscarSetorVenda", originalSQLException);
        }

        return setorVenda;
    }
    /**
     * Returns the segmentation with the given code, or null when there is none. A null code throws
     * NullPointerException when setInt unboxes it.
     */
    @Override
    public Segmentacao buscarSegmentacao(final Integer cdSegmentacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarSegmentacao");

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    cd_segmentacao," +
                                                            "    ds_segmentacao" +
                                                            "  FROM segmentacao" +
                                                            "  WHERE" +
                                                            "    cd_segmentacao = ? ");)
        {
            pstmt.setInt(1, cdSegmentacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                if (rs.next())
                {
                    // Returning from inside the try still closes the result set, statement and
                    // connection before the caller gets the object.
                    return new Segmentacao(rs.getInt("cd_segmentacao"),
                                           rs.getString("ds_segmentacao"));
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarSegmentacao", e); }

        return null;
    }

    /**
     * Lists the partners stored for approval code cdAprovacao, in the order the database returns
     * them, or an empty list when there are none.
     */
    @Override
    public List<Socio> buscarSocios(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarSocios");

        // One formatter is created per call and used for every row of that call only.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        List<Socio> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    cd_socio," +
                                                            "    nm_socio," +
                                                            "    dt_nascimento," +
                                                            "    ds_nacionalidade," +
                                                            "    id_estado_civil," +
                                                            "    nr_cpf," +
                                                            "    ds_email," +
                                                            "    ds_telefone," +
                                                            "    ds_cargo" +
                                                            "  FROM cliente_socio_aprovacao" +
                                                            "  WHERE    cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    Socio socio = new Socio();

                    socio.setCdSocio(rs.getInt("cd_socio"));
                    socio.setNmSocio(rs.getString("nm_socio"));
                    // Birth dates are formatted as dd-MM-yyyy and wrapped as DMY interop Dates; a
                    // NULL date gives null.
                    socio.setDataNascimento(Toolbox.getIfNotNull(rs.getDate("dt_nascimento"), (Date rsDate) -> new br.com.solbeno.geosales.Nucleo.interop.types.Date(sdf.format(rsDate), DateFormat.DMY)));
                    socio.setNacionalidade(rs.getString("ds_nacionalidade"));
                    // The marital status is decoded from its stored key by EstadoCivil;
                    // insertSocioAprovacao writes back estadoCivil.key.
                    socio.setEstadoCivil(EstadoCivil.getEstadoCivilFromKey(rs.getString("id_estado_civil")));
                    socio.setNrCpf(rs.getString("nr_cpf"));
                    socio.setEmail(rs.getString("ds_email"));
                    socio.setTelefone(rs.getString("ds_telefone"));
                    socio.setCargo(rs.getString("ds_cargo"));

                    result.add(socio);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarSocios", e); }

        return result;
    }

    /**
     * Lists the references stored for approval code cdAprovacao, with birth dates formatted as
     * dd-MM-yyyy into DMY interop Dates; an empty list when none exist.
     */
    @Override
    public List<Referencia> buscarReferencias(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarReferencias");

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        List<Referencia> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    cd_referencia," +
                                                            "    nr_cnpj," +
                                                            "    nm_referencia," +
                                                            "    ds_endereco," +
                                                            "    nm_bairro," +
                                                            "    nm_cidade," +
                                                            "    nm_estado," +
                                                            "    nr_telefone," +
                                                            "    ds_funcao," +
                                                            "    ds_email," +
                                                            "    dt_nascimento" +
                                                            "  FROM cliente_referencias" +
                                                            "  WHERE    cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    Referencia referencia = new Referencia();

                    referencia.setCdReferencia(rs.getInt("cd_referencia"));
                    referencia.setNrCnpj(rs.getString("nr_cnpj"));
                    referencia.setNmReferencia(rs.getString("nm_referencia"));
                    referencia.setNrCnpj(rs.getString("nr_cnpj"));
                    referencia.setDsEndereco(rs.getString("ds_endereco"));
                    referencia.setNmBairro(rs.getString("nm_bairro"));
                    referencia.setNmCidade(rs.getString("nm_cidade"));
                    referencia.setNmEstado(rs.getString("nm_estado"));
                    referencia.setNrTelefone(rs.getString("nr_telefone"));
                    referencia.setFuncao(rs.getString("ds_funcao"));
                    referencia.setEmail(rs.getString("ds_email"));
                    // A NULL dt_nascimento gives null. The dt_cadastro column that
                    // insertReferenciaAprovacao fills is not read back here.
                    referencia.setDataNascimento(Toolbox.getIfNotNull(rs.getDate("dt_nascimento"), (Date rsDate) -> new br.com.solbeno.geosales.Nucleo.interop.types.Date(sdf.format(rsDate), DateFormat.DMY)));

                    result.add(referencia);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarReferencias", e); }

        return result;
    }

    /**
     * Lists the bank accounts stored for approval code cdAprovacao, in the order the database
     * returns them; an empty list when none exist.
     */
    @Override
    public List<Conta> buscarContas(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarContas");

        List<Conta> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    cd_conta," +
                                                            "    nm_banco," +
                                                            "    ds_conta," +
                                                            "    ds_agencia" +
                                                            "  FROM cliente_conta_aprovacao" +
                                                            "  WHERE    cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    Conta conta = new Conta();

                    // cd_conta is the number that insertContaAprovacao computed in SQL, not one
                    // supplied by the caller.
                    conta.setCdConta(rs.getInt("cd_conta"));
                    conta.setNmBanco(rs.getString("nm_banco"));
                    conta.setConta(rs.getString("ds_conta"));
                    conta.setAgencia(rs.getString("ds_agencia"));

                    result.add(conta);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarContas", e); }

        return result;
    }

    /**
     * Lists the routes of approval code cdAprovacao with their visit sequence; an empty list when
     * none exist.
     */
    @Override
    public List<ClienteRota> buscarClientesRotas(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarClientesRotas");

        List<ClienteRota> result = new ArrayList<>();

        // The INNER JOIN with rota leaves out route links whose route no longer exists in rota.
        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    rt.cd_rota       AS [cd_rota]," +
                                                            "    rt.ds_rota       AS [ds_rota]," +
                                                            "    cra.nr_seq_atend AS [nr_seq_atendimento]" +
                                                            "  FROM cliente_rota_aprovacao cra" +
                                                            "  INNER JOIN rota rt ON rt.cd_rota = cra.cd_rota" +
                                                            "  WHERE" +
                                                            "    cra.cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    ClienteRota clienteRota = new ClienteRota();

                    clienteRota.setRota(new Rota(rs.getInt("cd_rota"), rs.getString("ds_rota")));
                    clienteRota.setNrSeqAtendimento(rs.getInt("nr_seq_atendimento"));

                    result.add(clienteRota);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarClientesRotas", e); }

        return result;
    }

    /**
     * Lists the sales organisations linked to approval code cdAprovacao, each with its
     * payment-method group. The INNER JOINs drop links whose organisation is missing from
     * organizacao_venda.
     */
    @Override
    public List<OrgVendaCliente> buscarOrgsVendaCliente(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarOrgsVendaCliente");

        List<OrgVendaCliente> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    ca.cd_cliente      AS [cd_cliente]," +
                                                            "    ov.cd_org_venda    AS [cd_org_venda]," +
                                                            "    ov.nm_organizacao  AS [nm_organizacao]," +
                                                            "    coa.cd_grupo_mpgto AS [cd_grupo_mpgto]," +
                                                            "    gmpgto.ds_grupo    AS [ds_grupo]" +
                                                            "  FROM cliente_aprovacao ca" +
                                                            "  INNER JOIN cliente_organizacao_aprovacao coa ON coa.cd_aprovacao = ca.cd_aprovacao" +
                                                            "  INNER JOIN organizacao_venda ov ON coa.cd_org_venda = ov.cd_org_venda" +
                                                            "  LEFT JOIN grupo_mpgto gmpgto ON coa.cd_grupo_mpgto = gmpgto.cd_grupo_mpgto" +
                                                            "  WHERE" +
                                                            "    ca.cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    OrgVendaCliente row = new OrgVendaCliente();

                    // The Cliente holds only the cd_cliente of the approval record, which the
                    // insert methods set equal to the approval code.
                    row.setCliente(new Cliente(rs.getInt("cd_cliente")));
                    row.setOrganizacaoVenda(new OrganizacaoVenda(rs.getString("cd_org_venda"), rs.getString("nm_organizacao")));
                    // When the LEFT JOIN finds no group, cd_grupo_mpgto reads as 0 through getInt
                    // and the description is null, but the group object is still attached.
                    GrupoMeioPagamento gmp = new GrupoMeioPagamento(rs.getInt("cd_grupo_mpgto"));
                    gmp.setDsGrupoMpgto(rs.getString("ds_grupo"));
                    row.setGrupoMeioPagamento(gmp);

                    result.add(row);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarOrgsVendaCliente", e); }

        return result;
    }

   /**
    * Essa consulta busca os canais de vendas ({@link CanalVenda}) vinculados
    * ao cliente pela tabela cliente_aprovacao_canal_venda.
    * @param cdCliente código do cliente
    * @return canais de vendas do cliente
    */
   @Override
   public ArrayList<CanalVenda> buscarCanaisVendas(Long cdCliente) {
      String logMsg = "CLIENTEPROSPECT > buscarCanaisVendas";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<CanalVenda> canaisVendas = new ArrayList<>();

      final String sql = " SELECT " +
              "   cv.cd_canal AS [cd_canal]," +
              "    cv.ds_canal AS [ds_canal] " +
              " FROM cliente_aprovacao_canal_venda ccv " +
              " INNER JOIN canal_venda cv ON cv.cd_canal = ccv.cd_canal " +
              " WHERE " +
              "   ccv.cd_cliente = ? ";

      // The INNER JOIN with canal_venda leaves out links to channels missing from that table. A
      // null cdCliente throws NullPointerException in setLong.
      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql)) {

         stmt.setLong(1, cdCliente);

         try (ResultSet resultSet = stmt.executeQuery()) {
            while (resultSet.next()) {

               Integer cdCanal = resultSet.getInt("cd_canal");
               String dsCanal = resultSet.getString("ds_canal");

               CanalVenda canal = new CanalVenda(cdCanal, dsCanal);
               canaisVendas.add(canal);
            }
         }

      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return canaisVendas;

   }

   /**
    * Essa consulta busca a url e o nome de todos os arquivos
    * que estão vinculados ao cliente
    * {@link IClienteMDAO#buscarArquivosCliente(Long, String)}
    * @param cdCliente código do cliente
    * @return arquivos do cliente
    */
   @Override
   public ArrayList<Arquivo> buscarArquivosCliente(Long cdCliente,
                                                   String urlBaseArquivos) {
      // Each cliente_arquivo_aprovacao row becomes an Arquivo holding the stored url and name, in
      // the order the database returns them; an empty list when none exist.
      String logMsg = "CLIENTEPROSPECT > buscarArquivosCliente";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<Arquivo> arquivos = new ArrayList<>();

      final String sql = " SELECT " +
              " url_arquivo AS [url_arquivo], " +
              "nome_arquivo AS [nome_arquivo] " +
              "FROM cliente_arquivo_aprovacao " +
              " WHERE " +
              "    cd_cliente = ? ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql)) {

         stmt.setLong(1, cdCliente);

         try (ResultSet resultSet = stmt.executeQuery()) {
            while (resultSet.next()) {
               String urlLocalArquivo = resultSet.getString("url_arquivo");
               String descricaoArquivo = resultSet.getString("nome_arquivo");

               Arquivo arquivo = new Arquivo(urlLocalArquivo, descricaoArquivo);
               arquivos.add(arquivo);
            }
         }

      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return arquivos;
   }

   /**
    * Gera um novo código (negativo) para a entidade CLIENTE_APROVACAO,
    * registrando-o na tabela __codigos_usados.
    * {@link IClienteMDAO#getNovoCdAprCliente()}
    * @return o novo código
    */
   @Override
   public Long getNovoCdAprCliente() {
      // Codes come from one pool in __codigos_usados that every entity shares, so an approval code
      // also steps past codes taken for other entities. For example, if the smallest code used by
      // any entity is −4, the new approval code is −5.
      String logMsg = "CLIENTEPROSPECT > getNovoCdAprCliente";
      Log.v("preparando a consulta ", logMsg);
      // The returned code is already recorded as used before this method returns.
      Long codigo = geraNovoCodigo("CLIENTE_APROVACAO");

      return codigo;
   }

   /**
    * Método que pega o menor valor na tabela __codigos_usados.
    * <p>
    * Se não houver valor negativo, coloca -1 na tabela e o retorna como código novo.
    * Se tiver o código -4, ele vai retornar -5 como novo código, e adiciona na tabela.
    * </p>
    *
    * @param entidade entidade à qual o código se refere
    * @return o novo código
    */
   public long geraNovoCodigo(String entidade) {
      // Reads the smallest code in __codigos_usados, cast to INTEGER. It takes one less than that
      // code when it is negative, and −1 otherwise. It then records the choice with the entity
      // name, the current time and enviado 0, and returns it. The query and the insert share one
      // connection, and the insert runs even if the query yields no row.
      String logEvento = "CODIGO NOVO > geraNovoCodigo";
      String logMsg = "resultado ";
      Log.v("preparando a consulta ", logEvento);

      //Codigo inicial usado no negativo (Padrão)
      long novoCodigo = -1L;

      //Fazendo a consulta referente ao banco de dados
      String sql = "SELECT MIN(CAST(codigo AS INTEGER)) FROM __codigos_usados";
      // dt_insercao gets SQLite's current UTC time and enviado starts at 0 for every new code.
      String sqlInsert = "INSERT INTO __codigos_usados " +
              "   (codigo, entidade, cd_pacote, dt_insercao, enviado) " +
              " VALUES " +
              "   (:codigo, :entidade, :cd_pacote, datetime('now'), 0)";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql);
           PstmtNamedSugar stmtNamed = new PstmtNamedSugar(sqlInsert, con)) {


         // MIN is an aggregate, so exactly one row comes back, even for an empty table.
         try (ResultSet resultSet = stmt.executeQuery()) {
            //se tiver o valor menor que 0
            if (resultSet.next()) {
               // MIN over an empty table is NULL, and getLong reads NULL as 0, so the first code
               // handed out is −1. For example, codes {−1, −3, 7} give −4, and {5, 7} give −1
               // because no negative code exists yet.
               long menorValor = resultSet.getLong(1);
               if (menorValor < 0) {
                  //Adiciona menos um ao código antigo
                  novoCodigo = menorValor - 1;
               } else {
                  //Se n for negativo é pq não existe -n códigos usados
                  //assim retorna -1 (os 32 bits ligados)
                  novoCodigo = 0b11111111_11111111_11111111_11111111;
               }
            }
         }

         //Inserção do menor valor do negativo
         Map<String, Object> params = new HashMap<>();
         params.put("codigo", novoCodigo);
         params.put("entidade", entidade);
         stmtNamed.prepareParams(params);
         // Storing the code makes it the new minimum, so the next call moves one further down
         // instead of handing it out again.
         stmtNamed.getStatement().executeUpdate();

         //Aviso que deu tudo certo
         Log.v(logMsg, "inseriu o novo codigo " + novoCodigo + " relativo \u00c3\u00a0 entidade " + entidade);

      } catch (SQLException e) {
         throw new SQLRuntimeException(logEvento, e);
      }
      return novoCodigo;
   }

   /**
    * {@link IClienteMDAO#buscarTodasCategoriasCliente()}
    * @return todas as categorias de cliente
    */
   @Override
   public ArrayList<CategoriaCliente> buscarTodasCategoriasCliente() {
      // Returns every categoria_cliente row with code and description, unfiltered and unordered;
      // an empty table gives an empty list.
      String logMsg = "CLIENTEPROSPECT > buscarTodasCategoriasCliente";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<CategoriaCliente> categorias = new ArrayList<>();

      final String sql = " SELECT " +
              "   cd_categoria," +
              "    ds_categoria " +
              " FROM categoria_cliente ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql);
           ResultSet resultSet = stmt.executeQuery()) {
         while (resultSet.next()) {

            Integer cdCategoriaCliente = resultSet.getInt("cd_categoria");
            String dsCategoriaCliente = resultSet.getString("ds_categoria");

            CategoriaCliente categoria = new CategoriaCliente(cdCategoriaCliente, dsCategoriaCliente);
            categorias.add(categoria);
         }
      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return categorias;
   }

   /**
    * Função que busca as categorias de clientes associadas ao tipo de cliente.
    * @param tipoCliente tipo de cliente
    * @return categorias associadas ao tipo de cliente
    */
   @Override
   public ArrayList<CategoriaCliente> buscarCategoriasClientePorTipoCliente(Integer tipoCliente) {
      String logMsg = "CLIENTEPROSPECT > buscarCategoriasClientePorTipoCliente";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<CategoriaCliente> categorias = new ArrayList<>();

      // Caso nenhum tipo de cliente seja informado será retornada uma lista vazia.
      if (tipoCliente == null) {
         return categorias;
      }

      // The argument is matched against tcs.cd_tipo_segmento, so it is a segment-type code. A
      // category linked twice to that type appears twice, since there is no DISTINCT.
      final String sql = " SELECT " +
              "   cc.cd_categoria," +
              "    cc.ds_categoria " +
              " FROM categoria_cliente cc " +
              " INNER JOIN tipo_categoria_segmento tcs ON tcs.cd_categoria_cliente = cc.cd_categoria " +
              " WHERE tcs.cd_tipo_segmento = ? ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql)) {

         stmt.setInt(1, tipoCliente);

         try (ResultSet resultSet = stmt.executeQuery()) {
            while (resultSet.next()) {

               Integer cdCategoriaCliente = resultSet.getInt("cd_categoria");
               String dsCategoriaCliente = resultSet.getString("ds_categoria");

               CategoriaCliente categoria = new CategoriaCliente(cdCategoriaCliente, dsCategoriaCliente);
               categorias.add(categoria);
            }
         }

      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return categorias;
   }

   /**
    * {@link IClienteMDAO#buscarTodosGruposClientes()}
    * @return todos os grupos de clientes
    */
   @Override
   public ArrayList<GrupoCliente> buscarTodosGruposClientes() {
      // Returns every grupo_cliente row, with its name placed in the GrupoCliente description
      // slot; an empty table gives an empty list.
      String logMsg = "CLIENTEPROSPECT > buscarTodosGruposClientes";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<GrupoCliente> grupos = new ArrayList<>();

      final String sql = " SELECT " +
              "   cd_grupo_cliente," +
              "    nm_grupo_cliente " +
              " FROM grupo_cliente ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql);
           ResultSet resultSet = stmt.executeQuery()) {
         while (resultSet.next()) {

            Integer cdGrupoCliente = resultSet.getInt("cd_grupo_cliente");
            String dsGrupoCliente = resultSet.getString("nm_grupo_cliente");

            GrupoCliente grupo = new GrupoCliente(cdGrupoCliente, dsGrupoCliente);
            grupos.add(grupo);
         }
      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return grupos;

   }

   /**
    * {@link IClienteMDAO#buscarTodosTipoClientes()}
    * @return todos os tipos de cliente
    */
   @Override
   public ArrayList<TipoCliente> buscarTodosTipoClientes() {
      // Returns every tipo_cliente row with code and description, unfiltered; an empty table gives
      // an empty list.
      String logMsg = "CLIENTEPROSPECT > buscarTodosTipoClientes";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<TipoCliente> tiposCliente = new ArrayList<>();

      final String sql = " SELECT " +
              "   cd_tipo_cliente," +
              "    ds_tipo_cliente " +
              " FROM tipo_cliente ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql);
           ResultSet resultSet = stmt.executeQuery()) {

         while (resultSet.next()) {

            Integer cdTipoCliente = resultSet.getInt("cd_tipo_cliente");
            String dsTipoCliente = resultSet.getString("ds_tipo_cliente");

            TipoCliente tipoCliente = new TipoCliente(cdTipoCliente, dsTipoCliente);
            tiposCliente.add(tipoCliente);

         }
      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return tiposCliente;

   }

    @Override
    public ArrayList<TipoCliente> buscarTipoClientesPorSegmentacao(Integer cdSegmentacao) {
        // Returns the segment types of a segmentation as TipoCliente objects holding
        // tipo_segmento_cliente codes and descriptions. A null segmentation returns an empty list
        // without touching the database.
        String METODO = "CLIENTEPROSPECT > buscarTipoClientesPorSegmentacao";
        Log.v("preparando a consulta ", METODO);

        ArrayList<TipoCliente> tipoClientes = new ArrayList();

        if (cdSegmentacao == null) {
            return tipoClientes;
        }

        // tipo_segment links each segment type to its segmentation. A type linked to the same
        // segmentation more than once is listed more than once.
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
                "" +
                " SELECT" +

                "    tsc.cd_tipo_segmento," +
                "    tsc.ds_tipo_segmento " +

                " FROM tipo_segmento_cliente tsc " +

                " INNER JOIN tipo_segmento ts ON ts.cd_tipo_segmento = tsc.cd_tipo_segmento " +

                " WHERE ts.cd_segmentacao = ? "
             )) {
            ps.setInt(1, cdSegmentacao);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    TipoCliente tipoCliente = new TipoCliente(
                        rs.getInt("cd_tipo_segmento"),
                        rs.getString("ds_tipo_segmento")
                    );
                    tipoClientes.add(tipoCliente);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return tipoClientes;
    }

    @Override
    public ArrayList<Regiao> buscarTodasRegiao() {
        // Returns the active regions, with code and description.
        String METODO = "CLIENTEPROSPECT > buscarTodasRegiao";
        Log.v("preparando a consulta ", METODO);

        ArrayList<Regiao> lista = new ArrayList();

        // A NULL id_ativo counts as active. Only rows whose flag holds some value other than 'S'
        // are excluded.
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               "" +
               " SELECT" +

               "    cd_regiao," +
               "    ds_regiao " +

               " FROM regiao " +

               " WHERE IFNULL(id_ativo, 'S') = 'S' "
             );
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Regiao regiao = new Regiao(
                    rs.getInt("cd_regiao"),
                    rs.getString("ds_regiao")
                );
                lista.add(regiao);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    @Override
    public ArrayList<Transportadora> buscarTodasTransportadoras() {
        // Returns every transportadora row with code and name; an empty table gives an empty list.
        String METODO = "CLIENTEPROSPECT > buscarTodasTransportadoras";
        Log.v("preparando a consulta ", METODO);

        ArrayList<Transportadora> lista = new ArrayList();

        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               "" +
               " SELECT" +

               "    cd_transportadora," +
               "    nm_transportadora " +

               " FROM transportadora "
             );
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Transportadora seg = new Transportadora(
                    rs.getInt("cd_transportadora"),
                    rs.getString("nm_transportadora")
                );
                lista.add(seg);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    @Override
    public ArrayList<Segmentacao> buscarTodasSegmentacoes() {
        // Returns every segmentacao row with code and description; an empty table gives an empty
        // list.
        String METODO = "CLIENTEPROSPECT > buscarTodasSegmentacoes";
        Log.v("preparando a consulta ", METODO);

        ArrayList<Segmentacao> lista = new ArrayList();

        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               "" +
               " SELECT" +

               "    cd_segmentacao," +
               "    ds_segmentacao " +

               " FROM segmentacao "
             );
             ResultSet rs = ps.executeQuery();) {
            while (rs.next()) {
                Segmentacao seg = new Segmentacao(
                    rs.getInt("cd_segmentacao"),
                    rs.getString("ds_segmentacao")
                );
                lista.add(seg);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    @Override
    public ArrayList<Rota> buscarTodasRotas() {
        // Returns the active routes. A NULL ativa counts as active, and only rows with some other
        // value than '1' are excluded.
        String METODO = "CLIENTEPROSPECT > buscarTodasRotas";
        Log.v("preparando a consulta ", METODO);

        ArrayList<Rota> lista = new ArrayList();

        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               "" +
               " SELECT" +

               "    cd_rota," +
               "    ds_rota " +

               " FROM rota " +

               " WHERE IFNULL(ativa, '1') = '1' "
             );
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Rota rota = new Rota(
                    rs.getInt("cd_rota"),
                    rs.getString("ds_rota")
                );
                lista.add(rota);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    public ArrayList<CondicaoPagamento> buscarTodasCondicoesPgto() {
        // Returns the payment conditions that appear in item_grupo_mpgto. A condition is listed
        // once per matching item, since the inner join has no DISTINCT.
        String METODO = "CONDMEIOPGTO > buscarTodasCondicoesPgto";
        Log.v("preparando a consulta ", METODO);

        ArrayList<CondicaoPagamento> lista = new ArrayList();

        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               " SELECT" +

               "    cp.cd_cond_pgto," +
               "    cp.ds_cond_pgto " +

               " FROM condicao_pagamento cp " +

               " INNER JOIN item_grupo_mpgto igmpto ON (cp.cd_cond_pgto = igmpto.cd_cond_pgto) ");
             ResultSet rs = ps.executeQuery();) {
            while (rs.next()) {
                CondicaoPagamento cond = new CondicaoPagamento(
                    rs.getInt("cd_cond_pgto"),
                    rs.getString("ds_cond_pgto")
                );
                lista.add(cond);
            }
         } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    /**
     * Inserts the pending-approval record built from a Cliente. The approval code goes into both
     * cd_aprovacao and cd_cliente, which is the key the child writers below delete by and store in
     * their own cd_cliente column.
     */
    @Override
    public void insertClienteAprovacao(Cliente clienteAprovacao) {
        String METODO = "CLIENTEAPROVACAO > insertClienteAprovacao";
        Log.v("preparando a consulta ", "CLIENTEDAO > insertClienteAprovacao");

        // Named parameters are property paths into the object stored under each map key:
        // :clienteAprovacao.enderecoPadrao.nrCep reads the CEP of the Cliente's default address.
        // Most lookups use .key, while a few use cdCategoria, codigo, dsRegiao or cdTipoCliente,
        // so each entity must expose the property named in its path.
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar p = new PstmtNamedSugar(
               " INSERT INTO cliente_aprovacao (" +
               "    cd_aprovacao," +
               "    cd_cliente," +
               "    nm_cliente," +
               "    nm_fantasia," +
               "    nr_cnpj_cpf," +
               "    nr_cgf," +
               "    ds_email," +
               "    ds_contato," +
               "    nr_fone_contato," +
               "    ds_email_financeiro," +
               "    ds_email_xml_nota," +
               "    nr_fone_financeiro," +
               "    nr_suframa," +
               "    dt_nascimento," +
               "    ds_homepage," +
               "    nr_inscricao_municipal," +
               "    nr_inscricao_estadual," +
               "    objetivo_social," +
               "    capital_social," +
               "    ramo_negocio," +
               "    natureza_juridica," +
               "    ds_observacao," +
               "    nr_fax," +

               "    ds_endereco," +
               "    nm_bairro," +
               "    nm_cidade," +
               "    nm_estado," +
               "    nr_cep," +
               "    nr_endereco," +
               "    nr_endereco_compl," +
               "    nr_telefone," +

               "    ds_endereco_cobranca," +
               "    nm_bairro_cobranca," +
               "    nm_cidade_cobranca," +
               "    nm_estado_cobranca," +
               "    nr_cep_cobranca," +
               "    nr_endereco_cobranca," +
               "    nr_endereco_cob_compl," +
               "    nr_telefone_cobranca," +

               "    cd_vendedor," +
               "    cd_categoria," +
               "    cd_tipo_cliente," +
               "    cd_cond_pgto_padrao," +
               "    cd_setor_venda," +
               "    ds_regiao," +
               "    cd_transportadora_padrao," +
               "    cd_segmentacao," +
               "    cd_tipo_segmento," +
               "    cd_categoria_cliente," +
               "    cd_grupo_cliente," +
               "    vr_limite," +
               "    nr_identidade," +
               "    cliente_vinculado," +
               "    id_efetivado," +
               "    dt_cadastro" +
               "  ) VALUES (" +
               "    :clienteAprovacao.cdAprCliente," +
               "    :clienteAprovacao.cdAprCliente," +
               "    :clienteAprovacao.nmCliente," +
               "    :clienteAprovacao.nmFantasia," +
               "    :clienteAprovacao.nrCnpjCpf," +
               "    :clienteAprovacao.nrCgf," +
               "    :clienteAprovacao.dsEmail," +
               "    :clienteAprovacao.dsContato," +
               "    :clienteAprovacao.nrFoneContato," +
               "    :clienteAprovacao.dsEmailFinanceiro," +
               "    :clienteAprovacao.dsEmailXmlNota," +
               "    :clienteAprovacao.nrFoneFinanceiro," +
               "    :clienteAprovacao.nrSuframa," +
               "    :clienteAprovacao.dataNascimento," +
               "    :clienteAprovacao.siteCliente," +
               "    :clienteAprovacao.nrInscricaoMunicipal," +
               "    :clienteAprovacao.nrInscricaoEstadual," +
               "    :clienteAprovacao.objetivoSocial," +
               "    :clienteAprovacao.capitalSocial," +
               "    :clienteAprovacao.ramoNegocio," +
               "    :clienteAprovacao.naturezaJuridica," +
               "    :clienteAprovacao.dsObservacao," +
               "    :clienteAprovacao.nrFax," +

               "    :clienteAprovacao.enderecoPadrao.dsEndereco," +
               "    :clienteAprovacao.enderecoPadrao.nmBairro," +
               "    :clienteAprovacao.enderecoPadrao.nmCidade," +
               "    :clienteAprovacao.enderecoPadrao.nmEstado," +
               "    :clienteAprovacao.enderecoPadrao.nrCep," +
               "    :clienteAprovacao.enderecoPadrao.nrEndereco," +
               "    :clienteAprovacao.enderecoPadrao.nrEnderecoCompl," +
               "    :clienteAprovacao.enderecoPadrao.nrTelefone," +

               "    :clienteAprovacao.enderecoCobranca.dsEndereco," +
               "    :clienteAprovacao.enderecoCobranca.nmBairro," +
               "    :clienteAprovacao.enderecoCobranca.nmCidade," +
               "    :clienteAprovacao.enderecoCobranca.nmEstado," +
               "    :clienteAprovacao.enderecoCobranca.nrCep," +
               "    :clienteAprovacao.enderecoCobranca.nrEndereco," +
               "    :clienteAprovacao.enderecoCobranca.nrEnderecoCompl," +
               "    :clienteAprovacao.enderecoCobranca.nrTelefone," +

               "    :clienteAprovacao.vendedorDTO.key," +
               "    :clienteAprovacao.categoriaCliente.cdCategoria," +
               "    :clienteAprovacao.tipoCliente.key," +
               "    :clienteAprovacao.condPgtoPadrao.key," +
               "    :clienteAprovacao.setorVenda.key," +
               "    :clienteAprovacao.regiao.dsRegiao," +
               "    :clienteAprovacao.transportadoraPadrao.codigo," +
               "    :clienteAprovacao.segmentacao.key," +
               "    :clienteAprovacao.tipoSegmentoCliente.cdTipoCliente," +
               "    :clienteAprovacao.categoriaSegmentoCliente.cdCategoria," +
               "    :clienteAprovacao.grupoCliente.key," +
               "    :clienteAprovacao.vrLimite," +
               "    :clienteAprovacao.nrRg," +
               "    :vinculado," +
               "    :flagEfetivado," +
               "    datetime('now')" +
               "  ) ",
                 c);
        ) {
            Map<String, Object> campos = new HashMap<>();
            campos.put("clienteAprovacao",  clienteAprovacao);
            // Boolean.TRUE.equals treats a null result as false, so the column gets 'S' only for
            // true and 'N' otherwise, which is the pair buscarInfoBasicasClienteAprovacao reads
            // back.
            campos.put("vinculado",         Boolean.TRUE.equals(clienteAprovacao.isVinculado()) ? "S" : "N");
            // The efetivado flag is stored as the number 1 or 0.
            campos.put("flagEfetivado",     clienteAprovacao.isEfetivado() ? 1 : 0);

            p.prepareParams(campos);
            // dt_cadastro is filled by datetime('now') inside the statement, so no time is taken
            // from the Cliente.
            p.getStatement().executeUpdate();
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }
    }

    @Override
    @SneakyThrows
    public void updateClienteAprovacao(Cliente cliente) {

        Log.v("preparando a consulta ", "CLIENTEDAO > updateClienteAprovacao");

        // The vinculado and flagEfetivado parameters come from the map built below, with the same
        // S/N and 1/0 rules as insertClienteAprovacao; every other value is read from the Cliente.
        String sql = " UPDATE cliente_aprovacao SET " +
                " \tnm_cliente                  = :clienteAprovacao.nmCliente, " +
                " \tnm_fantasia                 = :clienteAprovacao.nmFantasia, " +
                " \tnr_cnpj_cpf                 = :clienteAprovacao.nrCnpjCpf, " +
                " \tnr_cgf                      = :clienteAprovacao.nrCgf, " +
                " \tds_email                    = :clienteAprovacao.dsEmail, " +
                " \tid_efetivado                = :flagEfetivado, " +
                " \tds_contato                  = :clienteAprovacao.dsContato, " +
                " \tnr_fone_contato             = :clienteAprovacao.nrFoneContato, " +
                " \tcliente_vinculado           = :vinculado, " +
                " \tds_email_financeiro         = :clienteAprovacao.dsEmailFinanceiro, " +
                " \tds_email_xml_nota           = :clienteAprovacao.dsEmailXmlNota, " +
                " \tnr_fone_financeiro          = :clienteAprovacao.nrFoneFinanceiro, " +
                " \tnr_suframa                  = :clienteAprovacao.nrSuframa, " +
                " \tdt_nascimento               = :clienteAprovacao.dataNascimento, " +
                " \tds_homepage                 = :clienteAprovacao.siteCliente, " +
                " \tnr_inscricao_municipal      = :clienteAprovacao.nrInscricaoMunicipal, " +
                " \tnr_inscricao_estadual       = :clienteAprovacao.nrInscricaoEstadual, " +
                " \tobjetivo_social             = :clienteAprovacao.objetivoSocial, " +
                " \tcapital_social              = :clienteAprovacao.capitalSocial, " +
                " \tramo_negocio                = :clienteAprovacao.ramoNegocio, " +
                " \tnatureza_juridica           = :clienteAprovacao.naturezaJuridica, " +
                " \tds_observacao               = :clienteAprovacao.dsObservacao, " +
                " \tnr_fax                      = :clienteAprovacao.nrFax,  " +
                " vr_limite                   = :clienteAprovacao.vrLimite,   " +
                " nr_identidade               = :clienteAprovacao.nrRg, " +
                " \tds_endereco                 = :clienteAprovacao.enderecoPadrao.dsEndereco, " +
                " \tnm_bairro                   = :clienteAprovacao.enderecoPadrao.nmBairro, " +
                " \tnm_cidade                   = :clienteAprovacao.enderecoPadrao.nmCidade, " +
                " \tnm_estado                   = :clienteAprovacao.enderecoPadrao.nmEstado, " +
                " \tnr_cep                      = :clienteAprovacao.enderecoPadrao.nrCep, " +
                " \tnr_endereco                 = :clienteAprovacao.enderecoPadrao.nrEndereco, " +
                " \tnr_endereco_compl           = :clienteAprovacao.enderecoPadrao.nrEnderecoCompl, " +
                " \tnr_telefone                 = :clienteAprovacao.enderecoPadrao.nrTelefone, " +
                " \tds_endereco_cobranca        = :clienteAprovacao.enderecoCobranca.dsEndereco, " +
                " \tnm_bairro_cobranca          = :clienteAprovacao.enderecoCobranca.nmBairro, " +
                " \tnm_cidade_cobranca          = :clienteAprovacao.enderecoCobranca.nmCidade, " +
                " \tnm_estado_cobranca          = :clienteAprovacao.enderecoCobranca.nmEstado, " +
                " \tnr_cep_cobranca             = :clienteAprovacao.enderecoCobranca.nrCep, " +
                " \tnr_endereco_cobranca        = :clienteAprovacao.enderecoCobranca.nrEndereco, " +
                " \tnr_endereco_cob_compl       = :clienteAprovacao.enderecoCobranca.nrEnderecoCompl, " +
                " \tnr_telefone_cobranca        = :clienteAprovacao.enderecoCobranca.nrTelefone, " +
                " \tcd_vendedor                 = :clienteAprovacao.vendedorDTO.key, " +
                " \tcd_categoria                = :clienteAprovacao.categoriaCliente.key, " +
                " \tcd_tipo_cliente             = :clienteAprovacao.tipoCliente.key, " +
                " \tcd_cond_pgto_padrao         = :clienteAprovacao.condPgtoPadrao.key, " +
                " \tcd_setor_venda              = :clienteAprovacao.setorVenda.key, " +
                " \tds_regiao                   = :clienteAprovacao.regiao.dsRegiao, " +
                " \tcd_transportadora_padrao    = :clienteAprovacao.transportadoraPadrao.codigo, " +
                " \tcd_segmentacao              = :clienteAprovacao.segmentacao.key, " +
                " \tcd_tipo_segmento            = :clienteAprovacao.tipoSegmentoCliente.cdTipoCliente, " +
                " \tcd_categoria_cliente        = :clienteAprovacao.categoriaSegmentoCliente.cdCategoria, " +
                " \tcd_grupo_cliente            = :clienteAprovacao.grupoCliente.key " +
                " WHERE " +
                " \tcd_aprovacao = :clienteAprovacao.cdAprCliente ";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtNamedSugar = new PstmtNamedSugar(sql, conn)) {

            Map<String, Object> params = new HashMap<>();
            params.put("clienteAprovacao", cliente);
            params.put("vinculado", Boolean.TRUE.equals(cliente.isVinculado()) ? "S" : "N");
            params.put("flagEfetivado", cliente.isEfetivado() ? 1 : 0);

            pstmtNamedSugar.prepareParams(params);
            pstmtNamedSugar.getStatement().executeUpdate();

        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > updateClienteAprovacao", throwables);
        }
    }

    /**
     * Replaces the sales-organisation links of the approval record. It removes every row whose
     * cd_cliente is the approval code, then inserts one row per entry of getOrgsVendaCliente. The
     * delete and the inserts run one after the other on two separate connections. An empty list
     * leaves the record with no links, and a null list throws NullPointerException at stream(),
     * after the delete has run.
     */
    @Override
    @SneakyThrows
    public void insertOrgVendaClienteAprovacao(Cliente cliente) {

        Log.v("preparando a consulta ", "CLIENTEDAO > insertOrgVendaClienteAprovacao");

        // The delete filters cd_cliente by the approval code because the inserts below store the
        // approval code in that column as well as in cd_aprovacao.
        String sql = " DELETE FROM cliente_organizacao_aprovacao WHERE cd_cliente = ?";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement preparedStatement = conn.prepareStatement(sql)) {

            preparedStatement.setLong(1, cliente.getCdAprCliente());
            preparedStatement.executeUpdate();

        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        // Each row takes its organisation code and payment-method group code from the current
        // element, bound under the key ogc.
        sql = " INSERT INTO cliente_organizacao_aprovacao ( " +
                "   cd_aprovacao, " +
                "   cd_cliente, " +
                "   cd_org_venda, " +
                "   cd_grupo_mpgto " +
                " ) VALUES ( " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :ogc.organizacaoVenda.cdOrgVenda, " +
                "   :ogc.grupoMeioPagamento.cdGrupoMpgto  " +
                " )";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtObj = new PstmtNamedSugar(sql, conn)) {
            // The lambda builds one parameter map per list element, pairing the shared Cliente
            // under clienteAprovacao with the element under ogc, so the same statement is filled
            // once per organisation.
            SugarUtils.sugarBatch(pstmtObj, cliente.getOrgsVendaCliente().stream(), ogc ->
                    ImmutableMap.<String, Object>builder()
                            .put("clienteAprovacao", cliente)
                            .put("ogc", ogc)
                            .build());
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertOrgVendaClienteAprovacao", throwables);
        }

    }

    /**
     * Replaces the partners of the approval record: deletes by cd_cliente equal to the approval
     * code, then inserts one row per element of getSocios on a second connection. An empty list
     * only deletes.
     */
    @Override
    @SneakyThrows
    public void insertSocioAprovacao(Cliente cliente) {

        Log.v("preparando a consulta ", "CLIENTEDAO > insertSocioAprovacao");

        String sql = " DELETE FROM cliente_socio_aprovacao WHERE cd_cliente = ?";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement preparedStatement = conn.prepareStatement(sql)) {

            preparedStatement.setLong(1, cliente.getCdAprCliente());
            preparedStatement.executeUpdate();

        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        // cd_socio is taken from each Socio, unlike cd_conta in insertContaAprovacao, which the
        // SQL computes. The marital status is stored through its key.
        sql = " INSERT INTO cliente_socio_aprovacao ( " +
                "   cd_aprovacao, " +
                "   cd_cliente, " +
                "   cd_socio, " +
                "   nm_socio, " +
                "   dt_nascimento, " +
                "   ds_nacionalidade, " +
                "   id_estado_civil, " +
                "   nr_cpf, " +
                "   ds_email, " +
                "   ds_telefone, " +
                "   ds_cargo " +
                " ) VALUES ( " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :socio.cdSocio, " +
                "   :socio.nmSocio, " +
                "   :socio.dataNascimento, " +
                "   :socio.nacionalidade, " +
                "   :socio.estadoCivil.key, " +
                "   :socio.nrCpf, " +
                "   :socio.email, " +
                "   :socio.telefone, " +
                "   :socio.cargo  " +
                " )";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtObj = new PstmtNamedSugar(sql, conn)) {
            // Each map pairs the shared Cliente with one Socio, matching the clienteAprovacao and
            // socio prefixes used in the SQL.
            SugarUtils.sugarBatch(pstmtObj, cliente.getSocios().stream(), socio ->
                    ImmutableMap.<String, Object>builder()
                            .put("clienteAprovacao", cliente)
                            .put("socio", socio)
                            .build());
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertSocioAprovacao", throwables);
        }

    }

    /**
     * Replaces the references of the approval record: deletes by cd_cliente equal to the approval
     * code, then inserts one row per element of getReferencias on a second connection.
     */
    @Override
    @SneakyThrows
    public void insertReferenciaAprovacao(Cliente cliente) {

        Log.v("preparando a consulta ", "CLIENTEDAO > insertReferenciaAprovacao");

        String sql = " DELETE FROM cliente_referencias WHERE cd_cliente = ?";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement preparedStatement = conn.prepareStatement(sql)) {

            preparedStatement.setLong(1, cliente.getCdAprCliente());
            preparedStatement.executeUpdate();

        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        // dt_cadastro is stamped with the current time on every insert, so rewriting the
        // references resets their registration time.
        sql = " INSERT INTO cliente_referencias ( " +
                "   cd_aprovacao, " +
                "   cd_cliente, " +
                "   cd_referencia, " +
                "   nr_cnpj, " +
                "   nm_referencia, " +
                "   ds_endereco, " +
                "   nm_bairro, " +
                "   nm_cidade, " +
                "   nm_estado, " +
                "   nr_telefone, " +
                "   ds_funcao, " +
                "   ds_email, " +
                "   dt_cadastro, " +
                "   dt_nascimento " +
                " ) VALUES ( " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :referencia.cdReferencia, " +
                "   :referencia.nrCnpj, " +
                "   :referencia.nmReferencia, " +
                "   :referencia.dsEndereco, " +
                "   :referencia.nmBairro, " +
                "   :referencia.nmCidade, " +
                "   :referencia.nmEstado, " +
                "   :referencia.nrTelefone, " +
                "   :referencia.funcao, " +
                "   :referencia.email, " +
                "   datetime('now'), " +
                "   :referencia.dataNascimento  " +
                " )";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtObj = new PstmtNamedSugar(sql, conn)) {
            // Each map pairs the shared Cliente with one Referencia under the key referencia,
            // which the SQL paths read.
            SugarUtils.sugarBatch(pstmtObj, cliente.getReferencias().stream(), ref ->
                    ImmutableMap.<String, Object>builder()
                            .put("clienteAprovacao", cliente)
                            .put("referencia", ref)
                            .build());
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertReferenciaAprovacao", throwables);
        }

    }

    /**
     * Replaces the bank accounts of the approval record: deletes by cd_cliente equal to the
     * approval code, then inserts one row per element of getContas. Conta.cdConta is not read by
     * the insert.
     */
    @Override
    public void insertContaAprovacao(Cliente clienteAprovacao) {

        final String DELETAR_CONTA_APROVACAO = " DELETE FROM cliente_conta_aprovacao WHERE cd_cliente = ?";

        // cd_conta is computed as the largest cd_conta in the whole table plus one, across all
        // approval records. For example, a table maximum of 7 gives 8, and an empty table gives 0
        // + 1 = 1. The outer SUM over that single value returns the value itself.
        final String INSERIR_CLIENTE_APROVACAO = " INSERT INTO cliente_conta_aprovacao ("
                + "    cd_aprovacao,"
                + "    cd_cliente,"
                + "    cd_conta,"
                + "    nm_banco,"
                + "    ds_conta,"
                + "    ds_agencia"
                + "  ) VALUES ("
                + "    :clienteAprovacao.cdAprCliente,"
                + "    :clienteAprovacao.cdAprCliente,"
                + "    (select sum((SELECT IFNULL(MAX(cd_conta), 0) FROM cliente_conta_aprovacao)+1)),"
                + "    :conta.nmBanco,"
                + "    :conta.conta,"
                + "    :conta.agencia"
                + "   )";

        Log.v("preparando a consulta ", "CLIENTEDAO > insertContaAprovacao");

        // This first connection serves only the delete and is closed before the insert opens its
        // own; index 1 is the delete's only placeholder.
        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            final int POS_INSERIR_CONTA = 1;

            try (PreparedStatement stmtDeletar = dshf.prepareStatement(DELETAR_CONTA_APROVACAO)) {
                stmtDeletar.setLong(POS_INSERIR_CONTA, clienteAprovacao.getCdAprCliente());

                stmtDeletar.executeUpdate();
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        // the insert runs on a connection of its own, opened after the delete has been closed
        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            // Each map pairs the shared Cliente with one Conta, whose bank, account and agency
            // fill the row.
            try (PstmtNamedSugar sugar = new PstmtNamedSugar(INSERIR_CLIENTE_APROVACAO, dshf))
            {
                SugarUtils.sugarBatch(sugar, clienteAprovacao.getContas().stream(), (conta ->
                        ImmutableMap.<String, Object>builder()
                                .put("clienteAprovacao", clienteAprovacao)
                                .put("conta", conta)
                                .build()));
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertContaAprovacao", throwables);
        }
    }

    /**
     * Returns true for the five state codes RR, AP, AM, RO and AC, and false otherwise. The match
     * is exact and case-sensitive, so "am" gives false, and a null estado throws
     * NullPointerException in the string switch.
     */
    @Override
    public boolean isEstadoSuframa(String estado){
        boolean isSuframa;
        switch (estado){
            case "RR":
            case "AP":
            case "AM":
            case "RO":
            case "AC":
                isSuframa = true;
                break;
            default:
                isSuframa = false;
        }
        return isSuframa;
    }

    @Override
    public CategoriaCliente buscarCategoriasSegmentoClientePorCodigo(Integer codigo) {
        return null;
    }

    /**
     * Replaces the routes of the approval record: deletes by cd_cliente equal to the approval
     * code, then inserts one row per element of getRotas on a second connection.
     */
    @Override
    public void insertRotaAprovacao(Cliente clienteAprovacao) {

        final String DELETAR_ROTA_APROVACAO = " DELETE FROM cliente_rota_aprovacao WHERE cd_cliente = ?";

        // The seller code comes from the record's VendedorDTO and is repeated on every route row.
        // The route and visit sequence come from each ClienteRota.
        final String INSERIR_ROTA_APROVACAO = " INSERT INTO cliente_rota_aprovacao ("
                + "    cd_aprovacao,"
                + "    cd_cliente,"
                + "    cd_vendedor,"
                + "    cd_rota,"
                + "    nr_seq_atend"
                + "  ) VALUES ("
                + "    :clienteAprovacao.cdAprCliente,"
                + "    :clienteAprovacao.cdAprCliente,"
                + "    :clienteAprovacao.vendedorDTO.codigo,"
                + "    :clienteRota.rota.cdRota,"
                + "    :clienteRota.nrSeqAtendimento"
                + "   )";

        Log.v("preparando a consulta ", "CLIENTEDAO > insertRotaAprovacao");

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            final int POS_INSERIR_ROTA = 1;

            try (PreparedStatement stmtDeletar = dshf.prepareStatement(DELETAR_ROTA_APROVACAO)) {
                stmtDeletar.setLong(POS_INSERIR_ROTA, clienteAprovacao.getCdAprCliente());

                stmtDeletar.executeUpdate();
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PstmtNamedSugar sugar = new PstmtNamedSugar(INSERIR_ROTA_APROVACAO, dshf))
            {
                // Each map pairs the shared Cliente with one ClienteRota under the key
                // clienteRota, matching the SQL paths.
                SugarUtils.sugarBatch(sugar, clienteAprovacao.getRotas().stream(), (clienteRota ->
                        ImmutableMap.<String, Object>builder()
                                .put("clienteAprovacao", clienteAprovacao)
                                .put("clienteRota", clienteRota)
                                .build()));
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertRotaAprovacao", throwables);
        }
    }

    /**
     * Replaces the files of the approval record: deletes by cd_cliente equal to the approval code,
     * then inserts one row per element of getArquivos on a second connection.
     */
    @Override
    public void insertArquivosAprovacao(Cliente clienteAprovacao) {

        final String DELETAR_ARQUIVOS_APROVACAO = " DELETE FROM cliente_arquivo_aprovacao WHERE cd_cliente = ?";

        // This insert has no cd_aprovacao column. The approval code is stored only in cd_cliente,
        // the column that buscarArquivosCliente and the delete above filter by.
        final String INSERIR_ARQUIVOS_APROVACAO = " INSERT INTO cliente_arquivo_aprovacao ("
                + "    cd_cliente,"
                + "    url_arquivo,"
                + "    nome_arquivo"
                + "  ) VALUES ("
                + "    :clienteAprovacao.cdAprCliente,"
                + "    :clienteArquivo.url,"
                + "    :clienteArquivo.nome"
                + "  )";

        Log.v("preparando a consulta ", "CLIENTEDAO > insertArquivosAprovacao");

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            final int POS_ARQUIVO = 1;

            try (PreparedStatement stmtDeletar = dshf.prepareStatement(DELETAR_ARQUIVOS_APROVACAO)) {
                stmtDeletar.setLong(POS_ARQUIVO, clienteAprovacao.getCdAprCliente());

                stmtDeletar.executeUpdate();
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarArquivosAprovacao", throwables);
        }

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PstmtNamedSugar sugar = new PstmtNamedSugar(INSERIR_ARQUIVOS_APROVACAO, dshf))
            {
                // Each map pairs the shared Cliente with one file, whose url and nome properties
                // fill the row.
                SugarUtils.sugarBatch(sugar, clienteAprovacao.getArquivos().stream(), (clienteArquivo ->
                        ImmutableMap.<String, Object>builder()
                                .put("clienteAprovacao", clienteAprovacao)
                                .put("clienteArquivo", clienteArquivo)
                                .build()));
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertArquivosAprovacao", throwables);
        }
    }

    @Override
    public void efetivarClienteAprovacao(boolean isEfetivado, long cdCliente) {}

    /**
     * Returns true when cnpjCpf is already used by a client in cliente other than codCliente, or
     * by an approval record in cliente_aprovacao other than cdCliente, which is compared with
     * cd_aprovacao. Both ids may be null; for example, a new record checked with both ids null is
     * compared against every row in both tables except those with code 0.
     */
    @Override
    public boolean verificaCnpjCpf(String cnpjCpf, Long codCliente, Long cdCliente) {

        // The CASE over EXISTS makes the query return exactly one row holding 0 or 1. A NULL
        // cnpjCpf never matches, because = NULL is never true in SQL.
        final String VERIFICAR_EXISTENCIA_CNPJCPF =
                " WITH todosClientes AS ("
                + "  SELECT nr_cnpj_cpf AS cnpjCpf"
                + "  FROM cliente WHERE cd_cliente != IFNULL(?, 0)"
                + "  UNION"
                + "  SELECT nr_cnpj_cpf AS cnpjCpf"
                + "  FROM cliente_aprovacao"
                + "  WHERE cd_aprovacao != IFNULL(?, 0)"
                + "  )"
                + "  SELECT"
                + "    CASE"
                + "        WHEN EXISTS (SELECT 1 FROM todosClientes WHERE cnpjCpf = ? LIMIT 1)"
                + "        THEN 1"
                + "        ELSE 0"
                + "    END                   AS [existe] ";

        Log.v("preparando a consulta ", "CLIENTE > verificaCnpjCpf");

        try (
            Connection dshf = Globais.tm.getConnection(Globais.G.getDshf());
            PreparedStatement prepareStatement =
                    dshf.prepareStatement(VERIFICAR_EXISTENCIA_CNPJCPF);
                ) {

            final int CD_CLIENTE_IDX = 1;
            final int CLIENTES_APROVACAO_IDX = 2;
            final int CNPJCPF_IDX = 3;
            final String COL_EXISTE = "existe";
            final int ENCONTRADO = 1;

            // Placeholder order follows the SQL: index 1 excludes a cliente code, index 2 an
            // approval code, and index 3 is the document number searched.
            UtilJdbc.prepareLong(prepareStatement, CD_CLIENTE_IDX, codCliente);
            UtilJdbc.prepareLong(prepareStatement, CLIENTES_APROVACAO_IDX, cdCliente);
            prepareStatement.setString(CNPJCPF_IDX, cnpjCpf);

            try (final ResultSet resultSet = prepareStatement.executeQuery()) {
                // The loop returns on its first pass. The false after the try is reached only if
                // no row came back.
                while (resultSet.next()) {
                    return resultSet.getInt(COL_EXISTE) == ENCONTRADO;
                }
            }
        } catch (final SQLException throwables) {
            throw new SQLRuntimeException("CLIENTE > verificaCnpjCpf", throwables);
        }

        return false;
    }

    @Override
    public SegmentacaoTipoCategoria buscarSegmentacaoTipoCateogoria() {
        return null;
    }

    /**
     * The required fields come from campo_contexto, read by the context DAO.
     */
    @Override
    public HashMap<Contexto, ArrayList<CampoContexto>> buscarNomeCamposObrigatoriosPor(ArrayList<Contexto> listaContexto) {
        // Hands the list to the CampoContextoNgc singleton and returns the map it gives, without
        // running any SQL in this class.
        return CampoContextoNgc.getInstance().buscarNomeCamposObrigatoriosPor(listaContexto);
    }

}
