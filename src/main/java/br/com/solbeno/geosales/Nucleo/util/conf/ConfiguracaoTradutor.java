/*
 * Turns raw configuration strings into typed answers for the rest of the app: flags, integers,
 * decimals, colours, lists, enums and small value objects. The strings come from the
 * IGetConfString that subclasses supply. Nearly every public getter names one Configuracao key and
 * passes it to a private reader. That reader asks getIGetConfString for the stored string and, for
 * most types, falls back to the key's own null-equivalent string when nothing is stored. Flags are
 * true only for "S", plain numbers are parsed as decimal, and colours go through a parser that
 * also accepts hex, octal and signed forms. Nothing is cached, so each call does a new lookup and
 * sees the store as it is at that moment.
 */
package br.com.solbeno.geosales.Nucleo.util.conf;

import br.com.solbeno.geosales.Nucleo.entity.HoraMinuto;
import br.com.solbeno.geosales.Nucleo.entity.LimitacaoData;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.BaseCalculoFaixaValorFrete;
import br.com.solbeno.geosales.Nucleo.enumeration.Configuracao;
import br.com.solbeno.geosales.Nucleo.enumeration.CotaProdutoComportamento;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoCacheUnidadeBase;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPagamentoAntesItem;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPlacar;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoCharsetLimitante;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Toolbox;

import java.util.ArrayList;
import java.util.List;

import static br.com.solbeno.geosales.Nucleo.enumeration.Configuracao.*;

/**
 * Subclasses only supply the configuration source. Getters that share a key, such as the
 * sync-after-checkout pairs, stay consistent with each other because they read that same key.
 */
public abstract class ConfiguracaoTradutor {

	public boolean bloquearAdicionarPedido() {
		return isEnabled(ID_BLOQUEAR_PEDIDO);
	}

    public boolean idUtilizaVerbaFamilia() {
        return isEnabled(ID_UTILIZA_VERBA_FAMILIA);
    }

	public boolean usaBonificacaoValorCusto() {
		return isEnabled(ID_BONIFICACAO_VALOR_CUSTO);
	}

	/**
	 * Goes through getIntValue, so a stored non-numeric string throws NumberFormatException. Null
	 * comes back only when neither a stored value nor a key default exists.
	 */
	public Integer getNrLimiteAprovacao() {
		return getIntValue(NR_LIMITE_APROVACAO);
	}

	public boolean getEstoquePendente() {
		return isEnabled(ESTOQUE_PENDENTE);
	}

	@Deprecated
	public boolean getIdEstoqueImpeditivo() {
		return isEnabled(ID_ESTOQUE_IMPEDITIVO);
	}

	public boolean hasDescontoHieraquiaParaTodaFaixaPreco() {
		return isEnabled(DESCONTO_APLICADO_TODA_FAIXA_PRECO);
	}

	public boolean exigirDataEntrega() {
		return isEnabled(ID_EXIGE_DT_ENTREGA_PEDIDO);
	}

	public boolean transportadoraObrigatoria() {
		return isEnabled(TRANSPORTADORA_OBRIGATORIA);
	}

	public boolean permiteItensPendentes() {
		return isEnabled(ID_PEDIDO_PENDENTE);
	}

	public boolean ignoraFaixa() {
		return isEnabled(ID_IGNORA_FAIXA);
	}

	public boolean retornaPedidoOrigem() {
		return isEnabled(ID_RETORNA_PEDIDO_ORIGEM);
	}

	public Integer getNumDiasAposVencTit() {
		return getIntValue(NR_DIAS_TIT_LIMITE_VENC);
	}

	/**
	 * Unlike the integer getters, this decimal lookup has no key default. An unset value reaches
	 * BigDecimalUtils.bigDecimalFromStr as whatever the store returned.
	 */
	public BigDecimal getPctSaldoLmtExcdt() {
		return getBigDecimalValue(PC_SALDO_LIMITE_EXCEDENTE);
	}

	public boolean getHabPrecoMax() {
		return isEnabled(HAB_PRECO_MAX);
	}

	public boolean getHabPrecoMin() {
		return isEnabled(HAB_PRECO_MIN);
	}

	public boolean getId_Avista_NALS() {
		return isEnabled(ID_AVISTA_NALS);
	}

	public boolean getIdAddPedNEfetivadoAoCalcLimCred() {
		return isEnabled(ID_PERMITE_N_EFETIVADO_CALCULO_LIM_CRED);
	}

	public boolean isSendOrder() {
		return isEnabled(ID_ENV_ORCAMENTO);
	}

	public boolean exigePrioridade() {
		return isEnabled(ID_EXIGE_PRIORIDADE);
	}

	public boolean utilizaPromocao() {
		return isEnabled(ID_UTILIZA_PROMOCAO);
	}

	public boolean buscarProdutosNomeSempreInicio() { return isEnabled(ID_BUSCA_PRODUTO_INICIO);
	}

	public boolean buscarClientesNomeSempreInicio() {
		return isEnabled(ID_BUSCA_NOME_INICIO_CLIENTES);
	}

	public boolean podeBloquearAcimaDoMaximo() {
		return isEnabled(ID_PERMITE_ITEM_PENDENTE_ACIMA_DO_MAX);
	}

	@Deprecated
	public boolean getId_Ped_Sync_Pai() {
		return isEnabled(ID_PED_SYNC_PAI);
	}

	public boolean isNotVinculoMeioPgto() {
		return isEnabled(ID_NOT_VINCULO_MEIO_PGTO);
	}

	public boolean bloqueiaPedidoSemaforoPrazoMedio() {
		return isEnabled(BLOQUEIA_PEDIDO_SEMAFORO_PRAZO_MEDIO);
	}

	public String buscarIdiomaCarregar() {
		return getValue(ID_IDIOMA);
	}

	/**
	 * Integer.valueOf throws NumberFormatException when the resolved string is not a decimal
	 * integer, and also when it is null, because parsing null fails the same way. This key must
	 * therefore always resolve to a number, either stored or through its default.
	 */
	public Integer buscarCasasDecimaisSistema() {
		return Integer.valueOf(getValue(NR_DECIMAIS_PEDIDO));
	}

	public Integer buscarCasasDecimaisCalculo() {
		return Integer.valueOf(getValue(NR_CASAS_DECIMAIS_CALCULO));
	}

	/**
	 * Same parsing rule as the decimal-place getters, but Integer.parseInt yields a primitive int.
	 */
	public int buscarNrDiasDtEntrega() {
		return Integer.parseInt(getValue(NR_DIAS_DT_ENTREGA));
	}

	public boolean tecladoAtivo() {
		return isEnabled(ID_UTILIZA_TECLADO);
	}

	public boolean utilizaContagem() {
		return isEnabled(ID_UTILIZA_CONTAGEM_PEDIDO);
	}

	/**
	 * The resolved string, default included, is handed to the enum's own lookup, which decides how
	 * each code maps. The same pattern serves limitarCharset, getBaseCalculoFaixaValorFrete and
	 * getComportamentoCotaProduto.
	 */
	public TipoCacheUnidadeBase utilizaUnidadeBasePadrao() {
		return TipoCacheUnidadeBase.getTipoCacheUnidadeBase(getValue(ID_UNIDADE_BASE_PADRAO));
	}

	public boolean utilizaTipoVendaItem() {
		return isEnabled(ID_UTILIZA_TIPO_VENDA_ITEM);
	}

	public boolean exibeMovimentoUtilizadoCabecalhoPedido() {
		return isEnabled(EXIBE_MOVIMENTO_UTILIZADO_CAB);
	}

	public boolean utilizaAbatimentoValorFrete() {
		return isEnabled(ID_UTILIZA_ABATIMENTO_VALOR_FRETE);
	}

	public boolean alterarTipoFrete() {
		return isEnabled(ID_ALTERAR_TIPO_FRETE);
	}

	public boolean checkinObrigatorio() {
		return isEnabled(ID_CHECKIN_OBRIGATORIO);
	}

	public Integer buscarMaximoTentativasReplicacao() {
		return getIntValue(NR_MAX_TENTATIVAS_REPLICACAO);
	}

	/**
	 * Returns the raw code rather than a flag, so callers see whatever letter is stored instead of
	 * the true/false that isEnabled would reduce it to.
	 */
	public String permiteDescontoPedido() {
		return getValue(PERMITE_DESCONTO_PEDIDO);
	}

	public boolean permiteDescontoMultiplo() {
		return isEnabled(PERMITE_DESCONTO_MULTIPLO);
	}

	public boolean utilizaMultiplasUnidadesBase() {
		return isEnabled(ID_UNIDADE_BASE_MULTIPLA);
	}

	public boolean finalizaRotaIncompleta() {
		return isEnabled(ID_FINALIZA_ROTA_INCOMPLETA);
	}

	public boolean utilizaPromocaoEDesconto() {
		return isEnabled(ID_APLICA_PROMOCAO_DESCONTO);
	}

	public boolean utilizaRisco() {
		return isEnabled(ID_UTILIZA_RISCO);
	}

	public boolean utilizaLimiteDataEntrega() {
		return isEnabled(ID_UTILIZA_LIMITE_DATA_ENTREGA);
	}

	public boolean validarQtBaseComConversao() {
		return isEnabled(ID_VALIDA_QT_BASE_CONVERSAO);
	}

	public boolean exibeEnderecoEntregaNoRelatorioPedido() {
		return isEnabled(ID_EXIBE_ENDERECO_ENTREGA_NO_REL_PEDIDO);
	}

	public boolean exibeEnderecoCobrancaNoRelatorioPedido() {
		return isEnabled(ID_EXIBE_ENDERECO_COBRANCA_NO_REL_PEDIDO);
	}

	public boolean exibeAssinaturasClienteOrgVendaNoRelatorioPedido() {
		return isEnabled(ID_EXIBE_ASSIN_CLI_ORG_VEND_REL_PEDIDO);
	}

	public boolean utilizaLogoPersonalizado() {
		return isEnabled(ID_LOGO_PERSONALIZADO);
	}

	public boolean utilizaCalculoICMS() {
		return isEnabled(ID_CALCULA_ICMS);
	}

	public boolean utilizaCalculoIPI() {
		return isEnabled(ID_CALCULA_IPI);
	}

	public boolean validaValorPautaComIPI() {
		return isEnabled(VALIDA_VALOR_PAUTA_COM_IPI);
	}

	public boolean utilizaTramitacaoDePedido() {
		return isEnabled(ID_UTILIZA_TRAMITACAO_PEDIDO);
	}

	public boolean utilizaTipoVendaConsumo() {
		return isEnabled(ID_UTILIZA_TIPO_VENDA_CONSUMO);
	}

	public boolean ocultarNaItemPedidoContainerCampoDesconto() {
		return isEnabled(OCULTAR_ITEMPEDIDO_CAMPODESCONTO);
	}

	public boolean utilizaIdPromocaoValidaQtMinimo() {
		return isEnabled(ID_PROMOCAO_VALIDA_QT_MINIMO);
	}

	public boolean idMultiplasRespostasFormulario() {
		return isEnabled(FORM_MULTIPLAS_RESPOSTAS);
	}

	public boolean idEditaFormulario() {
		return isEnabled(EDITA_FORM);
	}

	public boolean idExibeIrt() {
		return isEnabled(ID_EXIBE_IRT);
	}

	public String idMultiplasRespostasPesquisaSatisfacao() {
		return getValue(ID_PERMITE_MULTI_RESPOSTAS_PESQUISA);
	}

	public boolean idEPermiteEditarPesquisaSatisfacao() {
		return isEnabled(ID_PERMITE_EDITAR_PESQUISA);
	}

	public boolean idExigeCategoriaFormulario() {
		return isEnabled(ID_EXIGE_CATEGORIA_FORM);
	}

	public boolean getIdAlertaMargem() {
		return isEnabled(ID_ALERTA_MARGEM);
	}

	public boolean bloqueiaPorAusenciaLeadTime() {
		return isEnabled(BLOQUEIA_POR_AUSENCIA_LEAD_TIME);
	}

	/**
	 * Central string reader behind isEnabled and the string getters. A stored value always wins,
	 * and only a null from the store falls through to the key's null-equivalent string. That
	 * default can itself be null, which is why getIntValue and getObsTipoFrete check for null.
	 */
	private String getValue(Configuracao configuracao) {
		final String value = getIGetConfString().getValue(configuracao);
		if (value != null) {
			return value;
		}
		return configuracao.getValoresNullEquivStr();
	}

	private String getValue(Configuracao configuracao, String filial) {
		final String value = getIGetConfString().getValue(configuracao, filial);
		if (value != null) {
			return value;
		}
		return configuracao.getValoresNullEquivStr();
	}

	/**
	 * Parses a colour setting into an int using its own prefix rules. A leading '#' selects base
	 * 16. Otherwise an optional sign is read, then a leading '0' selects base 8 and a following
	 * 'x' base 16, else base 10. Examples: "#1a" gives 1*16+10 = 26, "-12" gives -12, "010" gives
	 * 8 and "0x1f" gives 31.
	 */
	private static int color2int(String p_value) {
		int result = 0;
		int index = 0;
		int radix;
		int sign = 1;
		boolean foundDigit = false;
		// Lower-casing first lets 'A'..'F' and 'X' be handled by the lower-case tests below.
		String value = p_value.toLowerCase();
		int len = value.length();

		// The '#' form takes no sign. A '-' after '#' reaches the digit loop and is rejected as an
		// invalid char.
		if (len > 0 && value.charAt(index) == '#') {
			radix = 16;
			index++;
		} else {
			if (len > 0 && (value.charAt(index) == '-' || value.charAt(index) == '+')) {
				sign = value.charAt(index) == '-' ? -1 : 1;
				index++;
			}
			// The leading zero counts as a digit. So "0" alone, or "0x" with nothing after it,
			// returns 0 below instead of throwing.
			if ((index < len) && value.charAt(index) == '0') {
				index++;
				foundDigit = true;
				radix = 8;
			} else {
				radix = 10;
			}
			// This test also runs without a leading zero, so "x1f" and "+x1f" are both read as
			// base 16 and give 31.
			if ((index < len) && value.charAt(index) == 'x') {
				index++;
				radix = 16;
			}
		}
		// Reached when only a prefix or sign was present. "#" or "-" throws here, while "0"
		// returns 0.
		if (index == value.length()) {
			if (foundDigit) {
				return 0;
			}
			throw new NumberFormatException("string has no meaningful part");
		}

		int digit;
		while (index < value.length()) {
			char c = value.charAt(index);
			// Letters map to 10..35, so a single check against radix rejects out-of-range letters
			// and digits alike. For example, "08" throws on '8' in base 8, and "12g" throws on 'g'
			// (16) in base 10.
			if (c >= '0' && c <= '9') {
				digit = c - '0';
			} else if (c >= 'a' && c <= 'z') {
				digit = c - 'a' + 10;
			} else {
				throw new NumberFormatException('\''+String.valueOf(c) + "' is an invalid char for base "+radix);
			}
			if (digit >= radix) {
				throw new NumberFormatException('\''+String.valueOf(c) + "' is an invalid char for base "+radix);
			}
			// Plain int arithmetic wraps silently, so eight hex digits keep their bit pattern. For
			// example, "#ff000000" yields -16777216.
			result = result * radix + digit;
			index++;
		}
		// The sign is applied once at the end, so "-0x10" gives -16.
		return result * sign;
	}

	/**
	 * Colour variant of getIntValue. A stored string is converted through color2int via
	 * Toolbox.getIfNotNull. A NumberFormatException is printed and swallowed, so a malformed
	 * colour falls back to the default instead of failing the caller.
	 */
	private Integer getIntCorValue(Configuracao configuracao) {
		Integer ret = null;
		try {
			ret = Toolbox.getIfNotNull(getIGetConfString().getValue(configuracao), ConfiguracaoTradutor::color2int);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (ret != null) {
			return ret;
		}

		// The fallback default is parsed with Integer.valueOf as plain decimal, not through
		// color2int. With no default the result is null.
		if (configuracao.getValoresNullEquivStr() != null) {
			return Integer.valueOf(configuracao.getValoresNullEquivStr());
		}

		return null;
	}

	/**
	 * Unlike the colour reader, a NumberFormatException from a malformed stored value propagates
	 * to the caller. Only an absent stored value uses the key's default, parsed as decimal. For
	 * example, stored "15" gives 15; nothing stored with default "3" gives 3; neither gives null.
	 */
	private Integer getIntValue(Configuracao configuracao) {
		final Integer ifNotNull = Toolbox.getIfNotNull(getIGetConfString().getValue(configuracao), s->Integer.valueOf(s));
		if (ifNotNull != null) {
			return ifNotNull;
		}

		if (configuracao.getValoresNullEquivStr() != null) {
			return Integer.valueOf(configuracao.getValoresNullEquivStr());
		}

		return null;
	}

	/**
	 * Reads the store directly and skips getValue, so the key's null-equivalent default is never
	 * consulted for decimals. Conversion and any null handling belong to
	 * BigDecimalUtils.bigDecimalFromStr.
	 */
	private BigDecimal getBigDecimalValue(Configuracao configuracao) {
		return BigDecimalUtils.bigDecimalFromStr(getIGetConfString().getValue(configuracao));
	}

	public Integer getMaxSincAutoPedido() {
		return getIntValue(NR_MAX_SINC_AUTO_PEDIDO);
	}

	/**
	 * Reaches the same number as getIntValue, but through getValue, so the default is applied
	 * before parsing. The null check matters only when both the stored value and the default are
	 * null. A non-numeric value throws NumberFormatException.
	 */
	public Integer getMaxSincAutoJustificativa() {
		final String value = getValue(NR_MAX_SINC_AUTO_JUSTIFICATIVA);
		return value != null ? Integer.valueOf(value) : null;
	}

	public Integer getMaxSincAutoPesquisa() {
		final String value = getValue(NR_MAX_SINC_AUTO_PESQUISA);
		return value != null ? Integer.valueOf(value) : null;
	}

	/* configuracoes boolean */
	public boolean isEnabled(Configuracao configuracao) {
		// Single rule for every flag: only "S" or "s" is true. "N", any other text, and a null
		// with no default are all false, because the literal is the receiver of equalsIgnoreCase
		// and a null argument simply gives false. It is public so callers can test keys that have
		// no dedicated getter.
		return "S".equalsIgnoreCase(getValue(configuracao));
	}

	public boolean isPermissaoTodasRotas() {
		return isEnabled(ID_DESABILITAR_TODAS_ROTAS);
	}

	public boolean exigeHierarquiaDesconto() {
		return isEnabled(EXIGE_HIERARQUIA_DESCONTO);
	}

	public boolean acumulaDescontoHierarquia() {
		return isEnabled(ACUMULA_HIERARQUIA_DESCONTO);
	}

	public boolean isCalculaLacuna() {
		return isEnabled(ID_CALCULA_LACUNA);
	}

	public boolean otimizacaoItensFamiliaVenda() {
		return isEnabled(ID_INSERCAO_POR_FAMILIA);
	}

	public boolean getFazerSyncParcial() {
		return isEnabled(ID_SINC_AUTO_PEDIDO);
	}

	/**
	 * Both justificativa getters read ID_SINC_AUTO_JUSTIFICATIVA_CHECKOUT, so they always agree.
	 * The pesquisa pair below works the same way with its own checkout key.
	 */
	public boolean getFazerSyncParcialJustificativa() {
		return getFazerSyncParcialJustificativaAposCheckout();
	}

	public boolean getFazerSyncParcialJustificativaAposCheckout() {
		return isEnabled(ID_SINC_AUTO_JUSTIFICATIVA_CHECKOUT);
	}

	public boolean getFazerSyncParcialPesquisa() {
		return getFazerSyncParcialPesquisaAposCheckout();
	}

	public boolean getFazerSyncParcialPesquisaAposCheckout() {
		return isEnabled(ID_SINC_AUTO_PESQUISA_CHECKOUT);
	}

	public boolean getLog() {
		return isEnabled(ID_LOG_APP);
	}

	public boolean hasCatalogo() {
		return isEnabled(ID_CATALOGO_PRODUTO);
	}

	public boolean idInfoVendCliCompartilhado() {
		return isEnabled(ID_INFO_VEND_CLI_COMPARTILHADO);
	}

	public boolean getFazerPedidoEmLote() {
		return isEnabled(ID_UTILIZA_LOTE);
	}

	public boolean clienteBloqueadoPedidoPendente() {
		return isEnabled(ID_PEDIDO_CLIENTE_BLOCK_PENDENTE);
	}

	public boolean autorizaInserirItemSemCondPgto() {
		// True in three cases, checked in order with short-circuit: the payment-before-item type
		// is CONDICAO_PAGAMENTO, or it is MEIO_PAGAMENTO (via autorizaInserirItemSemMeioPgto), or
		// ID_CONDICAOPGTO_AUTOMATICA holds "V" in either case. The type is looked up afresh in
		// each of the first two tests. The last test matches "V", not the "S" that isEnabled uses.
		return	 TipoPagamentoAntesItem.CONDICAO_PAGAMENTO     	.equals(tipoPagamentoAntesItem()) ||
		 	 	 autorizaInserirItemSemMeioPgto()								 ||
		 	     "V".equalsIgnoreCase(getValue(ID_CONDICAOPGTO_AUTOMATICA));
	}

	public boolean autorizaInserirItemSemMeioPgto() {
		return TipoPagamentoAntesItem.MEIO_PAGAMENTO			.equals(tipoPagamentoAntesItem());
	}

	/**
	 * The resolved string, default included, goes to the enum lookup. Both authorisation checks
	 * above compare its result using a constant's equals, so a null result makes them false rather
	 * than throwing.
	 */
	public TipoPagamentoAntesItem tipoPagamentoAntesItem() {
		return TipoPagamentoAntesItem.getTipoPagamentoAntesItem(getValue(ID_INSERIR_ITEM_SEM_COND_PGTO));
	}

	public boolean escalonamentoValorFixo() {
		return isEnabled(ID_ESCALONAMENTO_FIXO);
	}

	public boolean utilizaTaxaCambio() {
		return isEnabled(ID_UTILIZA_TAXA_CAMBIO);
	}

	public boolean utilizaBonificacaoPedido() {
		return isEnabled(ID_UTIL_BONI_SALDO);
	}

	public boolean utilizaLabelEstoqueInvisivel() {
		return isEnabled(LABEL_ESTOQUE_INVISIVEL);
	}

	public boolean exibeEstoqueAtende() {
		return isEnabled(ID_EXIBE_ESTOQUE_ATENDE);
	}

	public boolean ocultarRelatorioEstoque() {
		return isEnabled(ID_OCULTA_REL_ESTOQUE);
	}

	public boolean ocultaValorFaturado() {
		return isEnabled(ID_OCULTA_VR_FATURADO);
	}

	public boolean bloqueiaPedidoForaCliente() {
		return isEnabled(BLOQUEIA_PEDIDO_FORA_CLIENTE);
	}

	public boolean bloqueiaClienteForaRota() {
		return isEnabled(BLOQUEIA_CLIENTE_FORA_ROTA);
	}

	public boolean exigeGPSHabilitado() {
		return isEnabled(ID_EXIGE_GPS_HAB);
	}

	public String exibeSugestaoProdutoMeta() {
		return getValue(ID_SUGERE_PRODUTO_META);
	}

	public String permiteRepeticaoVendaFutura() {
		return getValue(ID_NAO_VENDA_FUTURA_REPETICAO);
	}

	public String unidadeBaseTotalizadorPadrao() {
		return getValue(UNIDADE_BASE_TOTALIZADOR_PADRAO);
	}

	public boolean utilizaAdicaoRapidaQtBase() {
		return isEnabled(ID_UTILIZA_ADICAO_RAPIDA_QT_BASE);
	}

	public boolean utilizaSugestaoDiferenciada() {
		return isEnabled(ID_UTILIZA_SUGESTAO_DIFERENCIADA);
	}

	/**
	 * Colour settings go through getIntCorValue, so a malformed value is logged and replaced by
	 * the key's default rather than thrown to the caller.
	 */
	public Integer getCustomColor() {
		return getIntCorValue(NR_CUSTOM_COLOR);
	}

	public boolean freteComoDesconto() {
		return isEnabled(ID_FRETE_COMO_DESCONTO);
	}

	public Integer getCustomBarColor() {
		return getIntCorValue(NR_CUSTOM_BAR_COLOR);
	}

	public String getValorProdutoNaoSugeridoBoni() {
		return getValue(VALOR_PROD_BONI_N_SUGERIDO);
	}

	public String getHostFtpAnexo() {
		return getValue(HOST_FTP_ANEXO);
	}

	public boolean utilizaPedidoEfetivado() {
		return isEnabled(ID_UTILIZA_PEDIDO_EFETIVADO);
	}

	public boolean utilizaPedidoAgrupado() {
		return isEnabled(ID_UTILIZA_CADASTRO_PEDIDO_AGRUPADO);
	}

	public boolean gravaReferenciaProduto() {
		return isEnabled(ID_GRAVA_REF_PRODUTO);
	}

	public boolean bloqueiaAbaixoMinimo() {
		return isEnabled(ID_BLOQUEIA_VENDA_ABAIXO_MINIMO);
	}

	public String getFamiliaProdutoContagemObrigatoria() {
		return getValue(DS_CONTAGEM_FAMILIA_PRODUTO_OBRIG);
	}

	public boolean obrigaContagemFamiliaProdutos() {
		return isEnabled(ID_OBRIGA_CONTAGEM_PRODUTOS);
	}

	public boolean usaSemaforoCondPgto() {
		return isEnabled(ID_USA_SEMAFORO_COND_PGTO);
	}

	public TipoCharsetLimitante limitarCharset() {
		return TipoCharsetLimitante.getTipoCharsetLimitante(getValue(LIMITAR_CHARSET));
	}

	public boolean unidadeMedidaDiferentePendente() {
		return isEnabled(UNIDADE_MEDIDA_DIFERENTE_PENDENTE);
	}

	public boolean usaCondPgtoNaoPadrao() {
		return isEnabled(COND_PGTO_NAO_PADRAO);
	}

	public boolean ignoraRegrasOrcamento() {
		return isEnabled(PERMITE_IGNORAR_REGRAS_ORCAMENTO);
	}

	/**
	 * Splits the resolved string on ';' into a new mutable list, and a null value gives an empty
	 * list. String.split drops trailing empty parts but keeps inner ones, so "a;;b;" gives [a, ,
	 * b].
	 */
	public List<String> getObsTipoFrete() {
		final String value = getValue(ID_TIPO_FRETE_OBS);
		final List<String> list = new ArrayList<>();
		if (value != null) {
			for (String s : value.split(";")) {
				list.add(s);
			}
		}
		return list;
	}

	public String getObsFretePadrao() {
		return getValue(DS_OBS_FRETE_PADRAO);
	}

	public boolean obrigaTrocaProdutos() {
		return isEnabled(ID_OBRIGA_TROCA);
	}

	public boolean usaDesconto2() {
		return isEnabled(ID_USA_DESCONTO_ADICIONAL);
	}

	public boolean usaTipoProdutoMovimento() {
		return isEnabled(ID_USA_TIPO_PRODUTO_MOVIMENTO);
	}

	public boolean descontoVitrine() {
		return isEnabled(ID_DESCONTO_VITRINE);
	}

	public boolean exibeEstoqueProdutoVenda() {
		return isEnabled(ID_EXIBE_ESTOQUE_PRODUTO_VENDA);
	}

	public boolean usaRentabilidade() {
		return isEnabled(ID_RENTABILIDADE);
	}

	public boolean exibeRentabilidadeFamilia() {
		return isEnabled(ID_EXIBE_RENTABILIDADE_FAMILIA);
	}

	public boolean exibeRentabilidadeItem() {
		return isEnabled(ID_EXIBE_RENTABILIDADE_ITEM);
	}

	public boolean pedidoAbaixoMinimoPendenteComObs() {
		return isEnabled(VR_PEDIDO_MENOR_MIN_OBS);
	}

	public boolean utilizaCrossDocking() {
		return isEnabled(ID_UTILIZA_CROSS_DOCKING);
	}

	/**
	 * The raw string, default included, goes to the HoraMinuto constructor, which does all the
	 * parsing.
	 */
	public HoraMinuto horaCorte() {
		return new HoraMinuto(getValue(ID_HR_CORTE));
	}

	/**
	 * Three-way setting: "N" is false, "S" is true, and "P" is true only for orders whose movement
	 * is neither bonificacao nor TROCA. Matching is case-sensitive, and any other code falls to
	 * false. The resolved string must be non-null, since a switch on a null String throws
	 * NullPointerException.
	 */
	public boolean idDtEntregaAuto(TipoPedido pedido) {
		String configuracao = getValue(ID_DT_ENTREGA_AUTO);

		switch (configuracao) {
			case "N":
				return false;
			case "S":
				return true;
			// The order is dereferenced only in this branch, so a null order is tolerated for
			// every other code.
			case "P":
				// apenas pedidos que não são bonificação nem troca
				return !pedido.getTipoMovimentoMnemonico().isBonificacao() && !TipoMovimentoMnemonico.TROCA.equals(pedido.getTipoMovimentoMnemonico());
			default:
				return false;
		}
	}

	public boolean dtFaturamentoObrigatoria() {
		return isEnabled(ID_DT_FATURAMENTO_OBRIGATORIA);
	}

	public boolean ocultarDtFaturamento() {
		return isEnabled(ID_OCULTAR_DT_FATURAMENTO);
	}

	/**
	 * A separate key from ID_DT_ENTREGA_AUTO, returned as raw text. The three-way interpretation
	 * of idDtEntregaAuto does not apply to it.
	 */
	public String idDtEntregaAutoFrete() {
		return getValue(ID_DT_ENTREGA_AUTO_FRETE);
	}

	public boolean bonificacaoSaldoPedido() {
		return isEnabled(ID_UTILIZA_BONIFICACAO_SALDO);
	}

	public boolean utilizaAtualizarCoordenada() {
		return isEnabled(ID_UTILIZA_ATUALIZAR_COORDENADAS);
	}

	public boolean importaEdiCsv() {
		return isEnabled(ID_EDI_CSV);
	}

	public boolean atualizarProdutoEstoque() {
		return isEnabled(ID_ATUALIZA_PRODUTO_ESTOQUE);
	}

	public boolean usaAcordoComercial() {
		return isEnabled(ID_ACORDO_COMERCIAL);
	}

	public boolean usaObsFrete() {
		return isEnabled(ID_HABILITA_OBS_FRETE);
	}

	public boolean usaObsNF() {
		return isEnabled(ID_HABILITA_OBS_NF);
	}

	public boolean mostraTabPrecoCondPgto() {
		return isEnabled(ID_MOSTRA_TAB_PRECO_COND_PGTO);
	}

	public boolean usaDecomposicaoPreco() {
		return isEnabled(ID_DECOMPOSICAO_PRECO);
	}

	public boolean exibeDesconto() {
		return isEnabled(ID_EXIBE_DESCONTO);
	}

	public boolean exibeValorMsg() {
		return isEnabled(ID_EXIBE_VALOR_MSG);
	}

	public boolean exibeDescontoMsg() {
		return isEnabled(ID_EXIBE_DESCONTO_MSG);
	}

	public boolean validaDescontoSku() {
		return isEnabled(ID_VALIDA_DESCONTO_POR_SKU);
	}

	public String tipoCampoCidade() {
		return getValue(ID_TIPO_CAMPO_CIDADE);
	}

	public boolean utilizaRateioDesconto() {
		return isEnabled(ID_UTILIZA_RATEIO_DESCONTO);
	}

	public boolean utilizaRateioPrazoMedio() {
		return isEnabled(ID_UTILIZA_RATEIO_PRAZO_MEDIO);
	}

	public boolean utilizaRateioBonificacao() {
		return isEnabled(ID_UTILIZA_RATEIO_BONIFICAO);
	}

	public boolean vendedorUtilizaFreteManual() {
		return isEnabled(ID_VENDEDOR_UTILIZA_FRETE_MANUAL);
	}

	public boolean vendedorUtilizaProrrogacaoTitulo() {
		return isEnabled(ID_VENDEDOR_UTILIZA_PRORROGACAO_TITULO);
	}

	/**
	 * Integer settings read through getIntValue share its rules: a malformed stored value throws,
	 * an absent one takes the key default, and otherwise the result is null.
	 */
	public Integer quantidadeDiasMedia() {
		return getIntValue(ID_QUANTIDADE_DIAS_MEDIA);
	}

	public String tipoFretePadrao() {
		return getValue(ID_UTILIZA_PADRAO_FRETE);
	}

	public boolean utilizaCampoValorFrete() {
		return isEnabled(ID_UTILIZA_CAMPO_VALOR_FRETE);
	}

	public boolean utilizaCampanha() {
		return isEnabled(ID_UTILIZA_CAMPANHA);
	}

	public boolean confirmaRentabilidadeRuim() {
		return isEnabled(ID_CONFIRMA_RENTABILIDADE_RUIM);
	}

	public boolean bloqueiaJustificativa() {
		return isEnabled(ID_BLOQUEIA_JUSTIFICATIVA);
	}

	public boolean adicionaObraCabecalhoPedido() {
		return isEnabled(ID_HABILITA_OBRA);
	}

	public boolean utilizaMultiplosEstoques() {
		return isEnabled(HABILITAR_MULT_FILIAIS_ESTOQUE_PEDIDO);
	}

	public boolean utilizaComissaoNegativa() {
		return isEnabled(ID_UTILIZA_COMISSAO_NEGATIVA);
	}

	public boolean utilizaDiasUteisDataEntrega() {
		return isEnabled(ID_DIAS_UTEIS_DATA_ENTREGA);
	}

	public boolean verificaFeriadoDataEntrega() {
		return isEnabled(ID_FERIADO_DATA_ENTREGA);
	}

	public boolean utilizaPalete() {
		return isEnabled(ID_EXIGE_PALETE);
	}

	public boolean bloqueiaMultiplosCheckinsDiarios() {
		return isEnabled(ID_BLOQUEIA_MULTIPLOS_CHECKINS_DIARIOS);
	}

	public boolean buscaRotaDiasMes() {
		return isEnabled(ID_BUSCA_ROTA_DIAS_MES);
	}

	public boolean escondePendenciaItem() {
		return isEnabled(ID_ESCONDE_PENDENCIA_ITEM);
	}

	public boolean visualizarValorUnitarioItem() {
		return isEnabled(ID_VIZUALIZAR_VALOR_UNITARIO_ITEM);
	}

	public boolean alteraTipoCampoFuncaoCadCliente() {
		return isEnabled(ALTERA_TIPO_CAMPO_FUNCAO_CAD_CLIENTE);
	}

	public boolean utilizaSemaforoPedido() {
		return isEnabled(ID_UTILIZA_SEMAFORO_PEDIDOS);
	}

	public boolean verificarOrgVendaPadrao() {
		return isEnabled(ID_VALIDA_ORG_VENDA_PADRAO);
	}

	public Integer getMaxDiasContagem() {
		return getIntValue(ID_MAX_DIAS_CONTAGEM);
	}

	public boolean permiteMultiplasReferencias() {
		return isEnabled(ID_MULTIPLAS_REFERENCIAS);
	}

	public boolean exibeNomeDoAtendenteNoRelatorioPedido() {
		return isEnabled(ID_EXIBIR_NOME_ATENDENTE_REL_PEDIDO);
	}

	public boolean alteraLabelNomeVendedorParaRepresentante() {
		return isEnabled(ID_VENDEDOR_TO_REPRESENTANTE_REL_PEDIDO);
	}

	public boolean ocultarCdVendedor() {
		return isEnabled(ID_OCULTAR_CD_VENDEDOR_REL_PEDIDO);
	}

	public boolean trocaCodProdutoPorNCM() {
		return isEnabled(ID_TROCA_COD_PRODUTO_POR_NCM);
	}

	public boolean utilizaObservacaoTitulos() {
		return isEnabled(ID_UTILIZA_OBSERVACAO_TITULO);
	}

	public boolean ordenarProdutosPorReferencia() {
		return isEnabled(ID_ORDENA_PRODUTOS_POR_REFERENCIA);
	}

	public Integer qtDiasProdutosNaoVendidos() {
		return getIntValue(QT_DIAS_PRODUTOS_NAO_VENDIDOS);
	}

	/**
	 * Unboxes getIntValue's Integer into an int, so the key must resolve to a number. A null
	 * result would throw NullPointerException on unboxing.
	 */
	public int qtDiasTituloProximoVencimento() {
		return getIntValue(QT_DIAS_TITULO_PROXIMO_VENCIMENTO);
	}

	public Integer qtDiasProdutosVendidos() {
		return getIntValue(QT_DIAS_PRODUTOS_VENDIDOS);
	}

	public boolean aplicarDescontoPossibilidadeEmDescontoPadrao() {
		return isEnabled(ID_DESC_POSSIBILIDADE_EM_DESC_PADRAO);
	}

	public boolean utilizaComissaoPorRentabilidade() {
		return isEnabled(ID_UTILIZA_COMISSAO_POR_RENTABILIDADE);
	}

	public boolean isAlertaFreteNuloAtivado() {
		return isEnabled(ID_ALERTA_FRETE_NULO);
	}

	public boolean utilizaComissaoManual() {
		return isEnabled(ID_COMISSAO_MANUAL);
	}

	/**
	 * The three note-size getters share one rule: the resolved string must be a decimal integer,
	 * or Integer.valueOf throws NumberFormatException.
	 */
	public Integer tamanhoObservacaoNotaFiscal() {
		return Integer.valueOf(getValue(NR_TAMANHO_OBS_NF));
	}

	public Integer tamanhoObservacaoPedido() {
		return Integer.valueOf(getValue(NR_TAMANHO_OBS_PED));
	}

	public Integer tamanhoObservacaoFrete() {
		return Integer.valueOf(getValue(NR_TAMANHO_OBS_FRT));
	}

	public Integer buscarCasasDecimaisCampoQtd() {
		return Integer.valueOf(getValue(Configuracao.NR_DECIMAIS_QTD_ITEM));
	}

	/**
	 * Same split as getObsTipoFrete but with no null guard. This key must always resolve to a
	 * string, otherwise split throws NullPointerException.
	 */
	public List<String> getIdOrderColumnsGridProdutos() {
		final String value = getValue(ID_ORDER_COLUNAS_GRID_PROD);
		final List<String> list = new ArrayList<>();
		for (String s : value.split(";")) {
			list.add(s);
		}
		return list;
	}

	public boolean usaApenasDiasUteisCalcLeadTime() {
		return isEnabled(ID_USA_APENAS_DIAS_UTEIS_CALC_LEAD_TIME);
	}

	/**
	 * The raw string is parsed entirely by the LimitacaoData constructor. The faturamento variant
	 * below uses its own key in the same way.
	 */
	public LimitacaoData buscarLimitacaoDataEntrega() {
		return new LimitacaoData(getValue(ID_LIMITACAO_DATA_ENTREGA));
	}

	public LimitacaoData buscarLimitacaoDataFaturamento() {
		return new LimitacaoData(getValue(ID_LIMITACAO_DATA_FATURAMENTO));
	}

	public String idComoExibirTransportadora() {
		// Toolbox.elvis substitutes "" when the resolved value is null, so callers receive a
		// String even when neither the store nor the default has one.
		return Toolbox.elvis(getValue(ID_EXIBIR_TRANSPORTADORAS), "");
	}

	public boolean  idSetaTransportadoraPrioritaria() {
		return isEnabled(ID_SETA_TRANSPORTADORA_PRIORITARIA);
	}

	public boolean utilizaInfoAdicionalProduto() {
		return isEnabled(ID_UTILIZA_INFO_ADICIONAL_PRODUTO);
	}

	public boolean utilizaInfoAdicionalCliente() {
		return isEnabled(ID_UTILIZA_INFO_ADICIONAL_CLIENTE);
	}

	public boolean utilizaReferenciaProduto() {
		return isEnabled(ID_UTILIZA_REFERENCIA_PRODUTO);
	}

	public boolean utilizaInfoSegmento() {
		return isEnabled(ID_UTILIZA_INFO_SEGMENTO);
	}

	public String getIdBaseCalculoVerbas() {
		return getValue(ID_BASE_CALCULO_VERBA);
	}

	public BaseCalculoFaixaValorFrete getBaseCalculoFaixaValorFrete() {
		return BaseCalculoFaixaValorFrete.getBaseCalculoFaixaValorFrete(getValue(BASE_CALC_FAIXA_VALOR_FRETE));
	}

	public boolean utilizaPrecoMaximoNoValorDeVenda() {
		return isEnabled(ID_UTILIZA_PRECO_MAXIMO);
	}

	public boolean exibeQuantidadeEntradaEstoque() {
		return isEnabled(ID_EXIBE_QUANTIDADE_ENTRADA_ESTOQUE);
	}

	public boolean exibeInfoRotaMeta() {
		return isEnabled(ID_EXIBE_INFO_ROTA_META);
	}

	public boolean idRentabilidadePercentual() {
		return isEnabled(ID_RENTABILIDADE_PERCENTUAL);
	}

	public boolean utilizaPendenciaClienteSemLimite() {
		return isEnabled(ID_PENDENCIA_CLIENTE_SEM_LIMITE);
	}

	public boolean idBloqueiaInsercaoItemLimiteCreditoEstourado() {
		return isEnabled(ID_BLOQUEIA_LIMITE_ITEM);
	}

	public boolean utilizaAlertaClienteSemLimiteCredito() {
		return isEnabled(ID_CLIENTE_SEM_LIMITE);
	}

	public BigDecimal getPcDescontoBlocPedido() {
		// Decimal setting with ZERO as the fallback for a null from the decimal reader, so an
		// unset percentage reads as zero.
		return Toolbox.elvis(getBigDecimalValue(PC_DESCONTO_BLOC_PEDIDO), BigDecimal.ZERO);
	}

	public int getLimitarCdPedidoCliente() {
		// Calls intValue on the boxed result, so the key needs a stored value or a default.
		// Otherwise the call throws NullPointerException.
		return getIntValue(LIMITAR_CD_PEDIDO_CLIENTE).intValue();
	}

	public boolean getIdPermiteDataInicialRetroativa() {
		return isEnabled(ID_PERMITE_DATA_INICIAL_RETROATIVA);
	}

	public boolean getFaixaFretePesoPedido() {
		return isEnabled(FAIXA_FRETE_PESO_PEDIDO);
	}

	public boolean exigirQuilometragem() {
		return isEnabled(ID_EXIGE_DISTANCIA_QUILOMETROS);
	}

	public boolean ativarTecladoRapidoInsercaoQuantidadeProduto() {
		return isEnabled(ATIVAR_TECLADO_RAPIDO);
	}

	public boolean utilizaCotaProduto() {
		return isEnabled(ID_UTILIZA_COTA_PRODUTO);
	}

	public boolean utilizaTituloNoLimiteCredito() {
		return isEnabled(ID_UTILIZA_TITULO_NO_LIMITE_CREDITO);
	}

	public CotaProdutoComportamento getComportamentoCotaProduto() {
		return CotaProdutoComportamento.getCotaProdutoComportamento(getValue(COMPORTAMENTO_COTA_PRODUTO));
	}

	public boolean getIdPermiteEditarMeta() {
		return isEnabled(ID_PERMITE_EDITAR_META);
	}

	public boolean getIdUtilizaAprovacaoPorPendencia() {
		return isEnabled(ID_UTILIZA_APROVACAO_POR_PENDENCIA);
	}

	public boolean getIdObrigaVencimento() {
		return isEnabled(ID_OBRIGA_VENCIMENTO);
	}

	public boolean getIdHabilitaDescontoPedido() {
		return isEnabled(ID_HABILITA_DESCONTO_PEDIDO);
	}

	public boolean getIdUtilizaAgenda() {
		return isEnabled(ID_UTILIZA_AGENDA);
	}

	public boolean getIdUtilizaAbaResumo() {
		return isEnabled(ID_UTILIZA_ABA_RESUMO);
	}

	public boolean utilizaPlacarPedido() {
		return isEnabled(ID_UTILIZA_PLACAR_APROVACAO);
	}

	/**
	 * Reads ID_UTILIZA_PLACAR, a different key from the flag above, and lets TipoPlacar.get
	 * interpret the code.
	 */
	public TipoPlacar tipoPlacar() {
		return TipoPlacar.get(getValue(ID_UTILIZA_PLACAR));
	}

	public Integer qtDiasAgenda() {
		return getIntValue(QT_DIAS_AGENDA);
	}

	public Integer qtProdutosPedido() {
		return getIntValue(QT_PRODUTOS_PEDIDO);
	}

	public boolean utilizaDescontoAprovacao() {
		return isEnabled(ID_UTILIZA_DESCONTO_APROVACAO);
	}

	public boolean utilizaDescontoSobFaturado() {
		return isEnabled(ID_UTILIZA_DESCONTO_SOB_FATURADO);
	}

	/**
	 * Service addresses are returned as stored, or as the key default; this class does no format
	 * checking on them.
	 */
	public String getUrlAmazon() {
		return getValue(URL_SS_AWS);
	}

	public String getUrlGsConsultaCnpjCpf() {
		return getValue(URL_CONSULTA_CNPJ_CPF);
	}

	/**
	 * The export date is returned as raw text; no date parsing happens here.
	 */
	public String getDtUltExport() {
		return getValue(DT_ULT_EXPORT);
	}

	public String getTipoJulgamentoRentabilidade() {
		return getValue(ID_JULGA_RENTABILIDADE);
	}

	public String getTipoFiltroPesquisaCliente() {
		return getValue(ID_FILTRO_PESQUISA_CLIENTE);
	}

	public boolean getIdUtilizaAlertaDuplicacaoUltimoPedido() {
		return isEnabled(ID_ALERTA_DUPLI_ULTIMO_PEDIDO);
	}

	public boolean getIdUtilizaAlertaItensMenosVendidos() {
		return isEnabled(ID_UTILIZA_ALERTA_ITENS_MENOS_VENDIDOS);
	}

	public boolean getIdUtilizaCampoRomaneio() {
		return isEnabled(ID_UTILIZA_CAMPO_ROMANEIO);
	}

	public boolean getIdUtilizaAbatimentoVrNet() {
		return isEnabled(ID_UTILIZA_ABATIMENTO_VR_NET);
	}

	public boolean getIdUtilizaCampoAcrescimoDias() {
		return isEnabled(ID_UTILIZA_CAMPO_ACRESCIMO_DIAS);
	}

	public boolean getIdUtilizaVerba() {
		return isEnabled(ID_UTILIZA_VERBA);
	}

	public boolean getIdAprovaCargaNaFinalizacao() {
		return isEnabled(ID_APROVA_CARGA_NA_FINALIZACAO);
	}

	public boolean getIdAlteraDataPedidoPelaCarga() {
		return isEnabled(ID_ALTERA_DATA_PEDIDO_PELA_CARGA);
	}

	public boolean getAplicarCoresRentabilidadePedido() {
		return isEnabled(AVISO_CORES_RENTABILIDADE);
	}

	public boolean bloqueiaLimiteContaCorrente() {
		return isEnabled(ID_BLOQUEIA_LIMITE_CC);
	}

	public boolean bloquearInsercaoVitrine() {
		return isEnabled(BLOQUEAR_INSERCAO_VITRINE);
	}

	public boolean usaMarkupAlternativo() {
		return isEnabled(ID_UTILIZA_MARKUP_ALTERNATIVO);
	}

	public boolean getUtilizaMoedaEstrangeira() {
		return isEnabled(UTILIZA_MOEDA_ESTRANGEIRA);
	}

	public boolean utilizaTranspAuxiliar() {
		return isEnabled(ID_UTILIZA_TRANSP_AUX);
	}

	/**
	 * Metre distances use the decimal reader, so no key default applies, and an unset value
	 * depends on how bigDecimalFromStr treats the stored result.
	 */
	public BigDecimal getRaioMinRastreamento() {
		return getBigDecimalValue(RAIO_MINIMO_RASTREAMENTO_METROS);
	}

	public BigDecimal getProximidadeAcoesRastreamento() {
		return getBigDecimalValue(PROXIMIDADE_ACOES_RASTREAMENTO_METROS);
	}

	public boolean vetarObsFrete() {
		return isEnabled(VETAR_OBS_FRETE_PEDIDO);
	}

	public String getUrlImagemPortalB2B() {
		return getValue(URL_IMAGEM_PORTAL_B2B);
	}

	/**
	 * Returned as text, not through the colour parser used by getCustomColor, so no format check
	 * or numeric conversion happens here.
	 */
	public String getCorPortalB2B() {
		return getValue(COR_PORTAL_B2B);
	}

	public String getTipoOrdenacaoItens() {
		return getValue(TIPO_ORDENACAO_VISUALIZACAO_ITENS);
	}

	/**
	 * Sole source of stored values, called on every lookup. A null from its getValue is what
	 * triggers the key defaults in the readers above.
	 */
	public abstract IGetConfString getIGetConfString();
}
