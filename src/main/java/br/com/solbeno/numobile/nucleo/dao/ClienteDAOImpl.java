package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.ClienteRota;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pais;
import br.com.solbeno.geosales.Nucleo.entity.Rota;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Reads clients from the vw_clientes view; every lookup opens its own connection, and
 * try-with-resources closes it. A SQLException is rethrown as an unchecked SQLRuntimeException.
 */
public class ClienteDAOImpl implements IClienteMDAO {

	/**
	 * Light lookup: identity, document, defaults, sales channel and prospect flag only. No
	 * addresses or related lookups.
	 */
	@Override
	public Cliente buscarInformacoesBasicasDeCliente(Long cdAprCliente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarInformacoesBasicasDeCliente");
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
			// The argument is matched against c.cd_cliente, not cd_aprovacao. Unboxing means a
			// null argument throws NullPointerException before the query runs.
			pstmt.setLong(1, cdAprCliente);
			try (ResultSet rs = pstmt.executeQuery()) {
				// Only the first row is read. The LEFT JOIN on vw_clientes_canais_vendas gives one
				// row per channel, so with several channels the row order decides which channel is
				// returned.
				if (rs.next()) {
					Cliente m = new Cliente();
					m.setCdCliente(rs.getInt("cd_cliente"));
	                // UtilJdbc keeps a NULL cd_aprovacao as null. The full lookup below uses
	                // rs.getLong, which gives 0 instead.
	                m.setCdAprCliente(UtilJdbc.getLong(rs, "cd_aprovacao"));
	                m.setNmCliente(rs.getString("nm_cliente"));
	                m.setNrCnpjCpf(rs.getString("nr_cnpj_cpf"));

	                // The query turns an empty cd_org_venda_padrao into NULL, so a blank code
	                // never produces an OrganizacaoVenda.
	                String cdOrgVendaPadraoStr = rs.getString("cd_org_venda_padrao");
	                if (cdOrgVendaPadraoStr != null) {
	                	OrganizacaoVenda orgVendaPadrao = new OrganizacaoVenda(cdOrgVendaPadraoStr);
	                	m.setOrgVendaPadrao(orgVendaPadrao);
	                }

					String cdTipoPedidoPadrao = rs.getString("cd_tipo_pedido_padrao");
					if (cdTipoPedidoPadrao != null) {
						TipoPedido tipoPedidoPadrao = new TipoPedido();
						tipoPedidoPadrao.setCodTipo(cdTipoPedidoPadrao);
						m.setTipoPedidoPadrao(tipoPedidoPadrao);
					}
					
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
	                
	                Integer cdCanalVenda = UtilJdbc.getInteger(rs, "cd_canal_venda");
	                
					if (cdCanalVenda != null) {
						CanalVenda canalVenda = new CanalVenda(cdCanalVenda);
						m.setCanalVenda(canalVenda);
					}
					
					// The query sets is_prospect to 1 only when origem is 'CLIENTE_APROVACAO'; any
					// other origem, including NULL, gives false.
					m.setProspect(rs.getInt("is_prospect") == 1);
					return m;
				}
			}
		} catch (SQLException sqle) {
			throw new SQLRuntimeException("CLIENTE > buscarInformacoesBasicasDeCliente", sqle);
		}
		// Returns null when no client row has that cd_cliente.
		return null;
	}

	/**
	 * Full lookup: the basic fields plus addresses, credit, freight, payment defaults and, for
	 * non-prospects, the related risk, square, group and classification data.
	 */
	@Override
	public Cliente buscarInformacoesCliente(Long cdAprCliente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarInformacoesCliente");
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
			// The argument is matched against c.cd_cliente, not cd_aprovacao. A null argument
			// fails when it is unboxed here.
			statement.setLong(1, cdAprCliente);
			try (ResultSet rs = statement.executeQuery()) {
				// Only the first row is read. Several channel rows for one client yield several
				// rows, and any after the first are ignored.
				if (rs.next()) {
					Integer cdCliente = rs.getInt("cd_cliente");
					Cliente cliente = new Cliente();
					cliente.setCdCliente(cdCliente);
	                // rs.getLong returns 0 for a NULL cd_aprovacao, so here "no approval code"
	                // reads as 0, not null.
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
                    // dt_cadastro is parsed as year-month-day only when present; a NULL leaves the
                    // date null.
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
                    // IFNULL in the query maps NULL to 0, so only a stored 1 marks the client as
                    // not calculating freight.
                    cliente.setIdNaoCalculaFrete(1 == rs.getInt("id_nao_calcula_frete_vr_default"));
                    cliente.setCdTipoCliente(UtilJdbc.getInteger(rs, "cd_tipo_cliente"));
					
					Integer cdRota = UtilJdbc.getInteger(rs, "cd_rota");
					
					if (cdRota != null) {
						// nr_seq_atend is read only when a route exists; a NULL sequence becomes
						// 0.
						int seqAtend = rs.getInt("nr_seq_atend");
						List<ClienteRota> clienteRotas = new ArrayList<ClienteRota>();
						// The client gets at most one route, built from its own cd_rota column.
						clienteRotas.add(new ClienteRota(new Rota(cdRota), seqAtend));
						cliente.setRotas(clienteRotas);
					}
					
	                Endereco enderEntrega = new Endereco();
	                enderEntrega.setDsEndereco(rs.getString("ds_endereco"));
	                enderEntrega.setNrEndereco(rs.getString("nr_endereco"));
	                enderEntrega.setNrEnderecoCompl(rs.getString("nr_endereco_compl"));
	                enderEntrega.setNmBairro(rs.getString("nm_bairro"));
	                enderEntrega.setNmCidade(rs.getString("nm_cidade"));
					enderEntrega.setNmEstado(rs.getString("nm_estado"));
					enderEntrega.setNrCep(rs.getString("nr_cep"));
					
					// cd_pais comes from the LEFT JOIN on pais. When no matching country row
					// exists, the delivery address is left with no Pais.
					Optional
					.ofNullable(UtilJdbc.getInteger(rs, "cd_pais"))
					.map(Pais::new)
					.ifPresent(enderEntrega::setPais);
					
	                cliente.setEnderecoPadrao(enderEntrega);
	                
	                // The billing address is always set, even when every billing column is NULL.
	                Endereco enderCobranca = new Endereco();
	                enderCobranca.setDsEndereco(rs.getString("ds_endereco_cobranca"));
					enderCobranca.setNrEndereco(rs.getString("nr_endereco_cobranca"));
					enderCobranca.setNrEnderecoCompl(rs.getString("nr_endereco_cob_compl"));
					enderCobranca.setNmBairro(rs.getString("nm_bairro_cobranca"));
					enderCobranca.setNmCidade(rs.getString("nm_cidade_cobranca"));
					enderCobranca.setNmEstado(rs.getString("nm_estado_cobranca"));
					enderCobranca.setNrCep(rs.getString("nr_cep_cobranca"));
					cliente.setEnderecoCobranca(enderCobranca);
					
					// IFNULL in the query defaults a NULL liminar_icms_st to 1, so a missing value
					// counts as true. Only the text "1" gives true.
					cliente.setLiminarIcmsSt("1".equals(rs.getString("liminar_icms_st")) ? true : false);
	                cliente.setCdClienteReferencia(rs.getString("cd_cliente_referencia"));
	                
	                // Each default below is built only from a non-null code; otherwise the field
	                // is set to null. Codes stay stubs, and only the classification is later
	                // replaced by a full lookup.
	                cliente.setCanalVenda(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_canal"), CanalVenda::new));
	                cliente.setMeioPagamentoPadrao(Toolbox.getIfNotNull(rs.getString("cd_meio_pgto_padrao"), MeioPagamento::new));
	                cliente.setCondPgtoPadrao(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_cond_pgto_padrao"), CondicaoPagamento::new));
	                cliente.setOrgVendaPadrao(Toolbox.getIfNotNull(rs.getString("cd_org_venda_padrao"), OrganizacaoVenda::new));
	                cliente.setVendedorPadrao(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_vendedor_padrao"), Vendedor::new));
	                cliente.setTabPrecoPadrao(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_tab_preco_padrao"), TabelaPreco::new));
	                cliente.setTipoPedidoPadrao(Toolbox.getIfNotNull(rs.getString("cd_tipo_pedido"), TipoPedido::new));
	                cliente.setProspect(rs.getInt("is_prospect") == 1);
	                cliente.setClassificacaoCliente(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_classificacao_cliente"), ClassificacaoCliente::new));
	                
	                // Delivery-date families are loaded for prospects too, keyed by the same
	                // argument as the main query.
	                cliente.setFamiliaProdutoDataEntregas(buscarFamiliasProdutosDataEntregaCliente(cdAprCliente));
	                
	                // Prospects have no risk, square, group or full classification data yet
	                if ( ! cliente.isProspect() ) {
	                	// These lookups use cd_cliente read from the row. getInt would give 0 for
	                	// NULL, but the row was found by that column.
	                	cliente.setRisco(buscarRiscoPorCodigoCliente(cdCliente));
		                cliente.setPraca(buscarPracaPorCodigoCliente(cdCliente));
		                cliente.setGrupoCliente(buscarGrupoClientePorCodigoCliente(cdCliente));
		                // If the classification lookup returns null, map yields empty and the
		                // code-only ClassificacaoCliente set above is kept.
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
		// Returns null when no client row has that cd_cliente; the related lookups then do not
		// run.
		return null;
	}

}
