/*
 * Builds a validation-and-save cycle for a prospect Cliente on a CycleBuilder by registering four
 * kinds of steps: cached lookups, field validators, modifiers and persisters.
 * preparaCicloClienteProspect registers the cache first because every "required" and "max length"
 * validator reads those two cached values back by key. Validators come from a few generic
 * factories that pair a guard with a check returning an Explode, or null when the value passes.
 * List-valued fields, such as partners, references, accounts and sales organisations, get per-item
 * checks whose Explode type is tagged with the item's position. Modifiers assign approval and
 * child codes, and persisters hand the client and each child collection to ClienteNgc.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.prospect;

import br.com.solbeno.geosales.Nucleo.business.CampoContextoNgc;
import br.com.solbeno.geosales.Nucleo.business.ClienteNgc;
import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Conta;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Referencia;
import br.com.solbeno.geosales.Nucleo.entity.Socio;
import br.com.solbeno.geosales.Nucleo.enumeration.CamposContextoEnum;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoCivil;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.util.Validator;
import br.com.solbeno.geosales.Nucleo.util.streamindexing.Indexed;
import br.com.solbeno.geosales.Nucleo.util.streamindexing.IndexingSpliterator;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusProspectUtils;
import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.lifecycle.CycleBuilder;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplode;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplodes;
import br.com.solbeno.toolbox.optional.Optional;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ValidacaoCamposProspect {
	
	/**
	 * Keys under which preparaCache stores its two computed values; the validators read them back
	 * with the same name(), so the two sides must keep using these constants.
	 */
	private static enum CacheKeys {
		CAMPOS_CONTEXT_PROSPECT,
		CAMPOS_FIELD_LENGTH
	}
	
	/**
	 * Accepts a string that passes either the CNPJ or the CPF check, so one predicate serves
	 * client documents, partner CPFs and reference CNPJs.
	 */
	static Predicate<String> isCnpjCpfValido = t -> Validator.cnpjValido(t) || Validator.cpfValido(t);
	static Predicate<String> isEmailValido = t -> Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.(?:[a-zA-Z]{2,6})$", Pattern.CASE_INSENSITIVE).matcher(t).find();
	/**
	 * True only for dates strictly before the moment of the call, so a birth date set to the
	 * future fails.
	 */
	static Predicate<Date> isDataInferiorAtual = dt -> dt.isBefore(new Date());
	

	/**
	 * Registers cache, validators, modifiers and persisters on the same builder in that order and
	 * returns it for chaining.
	 */
	public static CycleBuilder<Cliente> preparaCicloClienteProspect(CycleBuilder<Cliente> cb) {
		// Must come before the validators can run, since their guards cast and read the cached
		// required-field set and length function.
		preparaCache(cb);
		preparaValidacoes(cb);
		preparaModifiers(cb);
		preparaPersisters(cb);
		return cb;
	}
	
	/**
	 * Stores the set of fields required in the CLIENTE_APROVACAO context and the per-field size
	 * function, each produced by CampoContextoNgc from a supplier registered on the builder.
	 */
	public static CycleBuilder<Cliente> preparaCache(final CycleBuilder<Cliente> cb) {
		return cb.registerCache(CacheKeys.CAMPOS_CONTEXT_PROSPECT.name(), o -> CampoContextoNgc.getInstance().obtemCamposContextoObrigatorios(Contexto.CLIENTE_APROVACAO))
				 .registerCache(CacheKeys.CAMPOS_FIELD_LENGTH.name(), o -> CampoContextoNgc.getInstance().sizesCampoContext());     
	}
	
	/**
	 * Adds one group of validators per field: string fields get required, length and charset
	 * checks; other fields get a required check, list fields an emptiness check, and selected
	 * fields an extra content rule.
	 */
	public static CycleBuilder<Cliente> preparaValidacoes(final CycleBuilder<Cliente> cb) {
		// Each clienteCampoString call yields three validators, all added here through forEach.
		clienteCampoString(CamposContextoEnum.CNPJ_CPF_CLIENTE, c -> c.getNrCnpjCpf()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.RAZAO_SOCIAL_CLIENTE, c -> c.getNmCliente()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NOME_FANTASIA_CLIENTE, c -> c.getNmFantasia()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_IDENTIDADE_CLIENTE, c -> c.getNrRg()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_FONE_FINANCEIRO_CLIENTE, c -> c.getNrFoneFinanceiro()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NOME_CONTATO_CLIENTE, c -> c.getDsContato()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_TELEFONE_CONTATO_CLIENTE, c -> c.getNrFoneContato()).forEach(cb::addValidator);
		// Address fields read from the default address through Optional, so a client with no
		// default address yields null, which counts as "not filled" and skips the length and
		// charset checks.
		clienteCampoString(CamposContextoEnum.DS_ENDERECO_CLIENTE, c -> Optional.ofNullable(c.getEnderecoPadrao()).map(e -> e.getDsEndereco()).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_ENDERECO_CLIENTE, c -> Optional.ofNullable(c.getEnderecoPadrao()).map(e -> e.getNrEndereco()).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_ENDERECO_COMPL_CLIENTE, c -> Optional.ofNullable(c.getEnderecoPadrao()).map(e -> e.getNrEnderecoCompl()).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NM_BAIRRO_CLIENTE, c -> Optional.ofNullable(c.getEnderecoPadrao()).map(e -> e.getNmBairro()).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NM_CIDADE_CLIENTE, c -> Optional.ofNullable(c.getEnderecoPadrao()).map(e -> e.getNmCidade()).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NM_ESTADO_CLIENTE, c -> Optional.ofNullable(c.getEnderecoPadrao()).map(e -> e.getNmEstado()).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_CEP_CLIENTE, c -> Optional.ofNullable(c.getEnderecoPadrao()).map(e -> e.getNrCep()).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_TELEFONE_CLIENTE, c -> Optional.ofNullable(c.getEnderecoPadrao()).map(e -> e.getNrTelefone()).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.DS_EMAIL_CLIENTE, c -> c.getDsEmail()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.DS_EMAIL_XML_NOTA_CLIENTE, c -> c.getDsEmailXmlNota()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.DS_EMAIL_FINANCEIRO_CLIENTE, c -> c.getDsEmailFinanceiro()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_FAX_CLIENTE, c -> c.getNrFax()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_SUFRAMA_CLIENTE, c -> c.getNrSuframa()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_INSCRICAO_ESTADUAL_CLIENTE, c -> c.getNrInscricaoEstadual()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_INSCRICAO_MUNICIPAL_CLIENTE, c -> c.getNrInscricaoMunicipal()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_CGF_CLIENTE, c -> c.getNrCgf()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.DS_HOMEPAGE_CLIENTE, c -> c.getSiteCliente()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.OBJETIVO_SOCIAL_CLIENTE, c -> c.getObjetivoSocial()).forEach(cb::addValidator);
		// The capital value is tried as a BigDecimal; a NumberFormatException marks it invalid, so
		// "1500.00" passes while "1.500,00" fails and its text is echoed in the message.
		cb.addValidator(clienteCampoValidacaoExtra(CamposContextoEnum.CAPITAL_SOCIAL_CLIENTE,
												   s -> "Valor informado '"+s+"' não é um número", 
												   c -> c.getCapitalSocial(), 
												   s -> { try { new BigDecimal(s); return true;} catch (NumberFormatException e) {return false;}}));
		clienteCampoString(CamposContextoEnum.RAMO_NEGOCIO_CLIENTE, c -> c.getRamoNegocio()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NATUREZA_JURIDICA_CLIENTE, c -> c.getNaturezaJuridica()).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.DS_OBSERVACAO_CLIENTE, c -> c.getDsObservacao()).forEach(cb::addValidator);
		// Object-valued fields only get a required check, which fails when the getter returns null
		// and the field is in the cached required set.
		cb.addValidator(clienteCampo(CamposContextoEnum.DT_NASCIMENTO_CLIENTE, c -> c.getDataNascimento()));
		cb.addValidator(clienteCampo(CamposContextoEnum.CATEGORIA_CLIENTE, c -> c.getCategoriaCliente()));
		cb.addValidator(clienteCampo(CamposContextoEnum.GRUPO_CLIENTE, c -> c.getGrupoCliente()));
		cb.addValidator(clienteCampo(CamposContextoEnum.TIPO_CLIENTE, c -> c.getTipoCliente()));
		cb.addValidator(clienteCampo(CamposContextoEnum.VR_LIMITE_CLIENTE, c -> c.getVrLimite()));
		// Runs alongside the required check above; it applies only when a limit is present and
		// fails on a negative value, with zero allowed.
		cb.addValidator(clienteCampoValidacaoExtra(CamposContextoEnum.VR_LIMITE_CLIENTE, "Valor limite não pode ser negativo.", c -> c.getVrLimite(), BigDecimalUtils::isPositiveOrZero));
		cb.addValidator(clienteCampoValidacaoExtra(CamposContextoEnum.DT_NASCIMENTO_CLIENTE, "Data de nascimento do cliente não pode ser superior à atual.", c -> c.getDataNascimento(), isDataInferiorAtual));
		cb.addValidator(clienteCampo(CamposContextoEnum.VENDEDOR_CADASTRO_CLIENTE, c -> c.getVendedorDTO()));
		cb.addValidator(clienteCampo(CamposContextoEnum.SETOR_VENDA_CLIENTE, c -> c.getSetorVenda()));
		cb.addValidator(clienteCampo(CamposContextoEnum.DS_REGIAO_CLIENTE, c -> c.getRegiao()));
		cb.addValidator(clienteCampo(CamposContextoEnum.COND_PGTO_PADRAO_CLIENTE, c -> c.getCondPgtoPadrao()));
		cb.addValidator(clienteCampo(CamposContextoEnum.TRANSPORTADORA_PADRAO_CLIENTE, c -> c.getTransportadoraPadrao()));
		// For collections, "required" means non-empty: an empty list fails when the field is in
		// the required set.
		cb.addValidator(clienteCampoLista(CamposContextoEnum.ELEMENTO_CANAL_VENDA_CLIENTE, c -> c.getCanaisVendas()));
		cb.addValidator(clienteCampo(CamposContextoEnum.SEGMENTO_1_CLIENTE, c -> c.getSegmentacao()));
		cb.addValidator(clienteCampo(CamposContextoEnum.SEGMENTO_2_CLIENTE, c -> c.getTipoSegmentoCliente()));
		cb.addValidator(clienteCampo(CamposContextoEnum.SEGMENTO_3_CLIENTE, c -> c.getCategoriaSegmentoCliente()));
		// Checks each partner name separately; a failure is tagged with the partner's position in
		// the list.
		clienteFlatCampoString(CamposContextoEnum.NOME_SOCIO, c -> c.getSocios(), Socio::getNmSocio).forEach(cb::addValidator);
		// Format check on the client document; like every extra validation it is skipped when the
		// value is null.
		cb.addValidator(clienteCampoValidacaoExtra(CamposContextoEnum.CNPJ_CPF_CLIENTE, "CNPJ/CPF inválido", c -> c.getNrCnpjCpf(), isCnpjCpfValido));
		// Passes only when ClienteNgc reports no other client holding this document, given this
		// client's long code and approval code; the message quotes the conflicting number.
		cb.addValidator(clienteCampoValidacaoExtra(CamposContextoEnum.CNPJ_CPF_CLIENTE, s -> "Existe outro cadastro de cliente com CNPJ/CPF "+s, 
												   		   c -> c.getNrCnpjCpf(), 
											               (s, c) -> !ClienteNgc.getInstance().cnpjCpfConflitante(s, c.getCdLongCliente(), c.getCdAprCliente())));
		cb.addValidator(clienteCampoValidacaoExtra(CamposContextoEnum.DS_EMAIL_CLIENTE, s -> "Email "+s+" inválido",
												   c -> c.getDsEmail(),
												   isEmailValido));
		cb.addValidator(clienteCampoValidacaoExtra(CamposContextoEnum.DS_EMAIL_XML_NOTA_CLIENTE, s -> "EmailXml "+s+" inválido",
												   c -> c.getDsEmailXmlNota(),
												   isEmailValido));
		cb.addValidator(clienteCampoValidacaoExtra(CamposContextoEnum.DS_EMAIL_FINANCEIRO_CLIENTE, s -> "Email financeiro "+s+" inválido",
												   c -> c.getDsEmailFinanceiro(),
												   isEmailValido));
		cb.addValidator(clienteCampoLista(CamposContextoEnum.ELEMENTO_CLIENTE_ORGANIZACAO_APROVACAO, c -> c.getOrgsVendaCliente()));
		// A sales-organisation entry with no OrganizacaoVenda maps to null, so it is reported as a
		// missing field at that entry's index.
		clienteFlatCampoString(CamposContextoEnum.ORG_VENDA_COA, c -> c.getOrgsVendaCliente(), c -> Optional.ofNullable(c.getOrganizacaoVenda()).map(OrganizacaoVenda::getCdOrgVenda).orElse(null)).forEach(cb::addValidator);
		cb.addValidator(clienteFlatCampo(CamposContextoEnum.GRUPO_MPGTO_COA, c -> c.getOrgsVendaCliente(), c -> c.getGrupoMeioPagamento()));
		cb.addValidator(clienteCampoLista(CamposContextoEnum.ELEMENTO_CONTA_CLIENTE, c -> c.getContas()));
		cb.addValidator(clienteCampoLista(CamposContextoEnum.ELEMENTO_ROTA_CLIENTE, c -> c.getRotas()));
		cb.addValidator(clienteCampoLista(CamposContextoEnum.ELEMENTO_SOCIO_CLIENTE, c -> c.getSocios()));
		cb.addValidator(clienteCampoLista(CamposContextoEnum.ELEMENTO_REFERENCIA_CLIENTE, c -> c.getReferencias()));
		cb.addValidator(clienteCampoLista(CamposContextoEnum.ELEMENTO_ARQUIVOS_CLIENTE, c -> c.getArquivos()));
		// Per-partner email rule: null emails are skipped, and each invalid one produces an
		// Explode tagged with the partner's index.
		cb.addValidator(clienteFlatCampoValidacaoExtra(CamposContextoEnum.DS_EMAIL_SOCIO, s -> "Email "+s+" do sócio é inválido",
													   		 c -> c.getSocios(), 
													   		 c -> c.getEmail(),
													   		 isEmailValido));
		cb.addValidator(clienteFlatCampoValidacaoExtra(CamposContextoEnum.DT_NASCIMENTO_SOCIO, dt -> "Data de nascimento do sócio não pode ser superior à atual.",
				 		 							   c -> c.getSocios(), 
				 		 							   c -> c.getDataNascimento(),
				 		 							   isDataInferiorAtual));
		cb.addValidator(clienteFlatCampoValidacaoExtra(CamposContextoEnum.DT_NASCIMENTO_REFERENCIA, dt -> "Data de nascimento da Referência não pode ser superior à atual.",
													   c -> c.getReferencias(),
													   c -> c.getDataNascimento(),
													   isDataInferiorAtual));
		cb.addValidator(clienteFlatCampoValidacaoExtra(CamposContextoEnum.NR_CPF_SOCIO, s -> "CPF "+s+" do sócio é inválido",
													   		 c -> c.getSocios(), 
													   		 c -> c.getNrCpf(),
													   		 isCnpjCpfValido));
		cb.addValidator(clienteFlatCampoValidacaoExtra(CamposContextoEnum.NR_CNPJ_REFERENCIA, s -> "CNPJ "+s+" da referência é inválido",
													   c -> c.getReferencias(), 
													   c -> c.getNrCnpj(),
													   isCnpjCpfValido));
		clienteCampoString(CamposContextoEnum.DS_ENDERECO_COBRANCA_CLIENTE, c -> Optional.ofNullable(c.getEnderecoCobranca()).map(Endereco::getDsEndereco).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_ENDERECO_COBRANCA_CLIENTE, c -> Optional.ofNullable(c.getEnderecoCobranca()).map(Endereco::getNrEndereco).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_ENDERECO_COB_COMPL_CLIENTE, c -> Optional.ofNullable(c.getEnderecoCobranca()).map(Endereco::getNrEnderecoCompl).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NM_BAIRRO_COBRANCA_CLIENTE, c -> Optional.ofNullable(c.getEnderecoCobranca()).map(Endereco::getNmBairro).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NM_CIDADE_COBRANCA_CLIENTE, c -> Optional.ofNullable(c.getEnderecoCobranca()).map(Endereco::getNmCidade).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NM_ESTADO_COBRANCA_CLIENTE, c -> Optional.ofNullable(c.getEnderecoCobranca()).map(Endereco::getNmEstado).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_CEP_COBRANCA_CLIENTE, c -> Optional.ofNullable(c.getEnderecoCobranca()).map(Endereco::getNrCep).orElse(null)).forEach(cb::addValidator);
		clienteCampoString(CamposContextoEnum.NR_TELEFONE_COBRANCA_CLIENTE, c -> Optional.ofNullable(c.getEnderecoCobranca()).map(Endereco::getNrTelefone).orElse(null)).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.NM_BANCO_CONTA, c -> c.getContas(), Conta::getNmBanco).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_AGENCIA_CONTA, c -> c.getContas(), Conta::getAgencia).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_CONTA_CONTA, c -> c.getContas(), Conta::getConta).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.NR_CPF_SOCIO, c -> c.getSocios(), Socio::getNrCpf).forEach(cb::addValidator);
		cb.addValidator(clienteFlatCampo(CamposContextoEnum.DT_NASCIMENTO_SOCIO, c -> c.getSocios(), Socio::getDataNascimento));
		clienteFlatCampoString(CamposContextoEnum.DS_TELEFONE_SOCIO, c -> c.getSocios(), Socio::getTelefone).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_CARGO_SOCIO, c -> c.getSocios(), Socio::getCargo).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_EMAIL_SOCIO, c -> c.getSocios(), Socio::getEmail).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_NACIONALIDADE_SOCIO, c -> c.getSocios(), Socio::getNacionalidade).forEach(cb::addValidator);
		// Marital status is checked through its key, or null when no status is set, so the string
		// checks apply to the key text.
		clienteFlatCampoString(CamposContextoEnum.ID_ESTADO_CIVIL_SOCIO, c -> c.getSocios(), s -> Optional.ofNullable(s.getEstadoCivil()).map(EstadoCivil::getKey).orElse(null)).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.NR_CNPJ_REFERENCIA, c -> c.getReferencias(), r -> r.getNrCnpj()).forEach(cb::addValidator);
		cb.addValidator(clienteFlatCampo(CamposContextoEnum.DT_NASCIMENTO_REFERENCIA, c -> c.getReferencias(), Referencia::getDataNascimento));
		clienteFlatCampoString(CamposContextoEnum.NR_TELEFONE_REFERENCIA, c -> c.getReferencias(), r -> r.getNrTelefone()).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_CARGO_REFERENCIA, c -> c.getReferencias(), r -> r.getFuncao()).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_EMAIL_REFERENCIA, c -> c.getReferencias(), r -> r.getEmail()).forEach(cb::addValidator);
		cb.addValidator(clienteFlatCampoValidacaoExtra(CamposContextoEnum.DS_EMAIL_REFERENCIA, s -> "Email "+s+" de referência é inválido",
													   c -> c.getReferencias(),
													   r -> r.getEmail(),
													   isEmailValido));
		clienteFlatCampoString(CamposContextoEnum.DS_ENDERECO_REFERENCIA, c -> c.getReferencias(), r -> r.getDsEndereco()).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_BAIRRO_REFERENCIA, c -> c.getReferencias(), r -> r.getNmBairro()).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_CIDADE_REFERENCIA, c -> c.getReferencias(), r -> r.getNmCidade()).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.DS_ESTADO_REFERENCIA, c -> c.getReferencias(), r -> r.getNmEstado()).forEach(cb::addValidator);
		clienteFlatCampoString(CamposContextoEnum.NOME_REFERENCIA, c -> c.getReferencias(), r -> r.getNmReferencia()).forEach(cb::addValidator);
		return cb;
	}
	
	/**
	 * Modifiers change the client before it is saved; the first one runs only when the client has
	 * no approval code yet.
	 */
	public static CycleBuilder<Cliente> preparaModifiers(CycleBuilder<Cliente> cb) {
		// imAlive is true while getCdAprCliente is null, so setCdAprCliente asks ClienteNgc for a
		// new code only once and a client that already holds a code keeps it.
		cb.addModifier(ValidacaoCamposProspect::imAlive, ValidacaoCamposProspect::setCdAprCliente);
		// Partner and reference codes are renumbered every time, since these modifiers use the
		// always condition.
		cb.addModifier(CycleBuilder.always(), ValidacaoCamposProspect::setCdSocios);
		cb.addModifier(CycleBuilder.always(), ValidacaoCamposProspect::setCdReferencias);
		return cb;
	}

	/**
	 * Registers the client upsert first, then one save step for each child collection: sales
	 * channels, sales organisations, partners, references, accounts, routes and files.
	 */
	public static CycleBuilder<Cliente> preparaPersisters(CycleBuilder<Cliente> cb) {
		cb.addPersister(CycleBuilder.always(), ClienteNgc.getInstance()::upsertClienteAprovacao);
		cb.addPersister(CycleBuilder.always(), ClienteNgc.getInstance()::salvarCanalVendaAprovacao);
		cb.addPersister(CycleBuilder.always(), ClienteNgc.getInstance()::salvarOrgVendaClienteAprovacao);
		cb.addPersister(CycleBuilder.always(), ClienteNgc.getInstance()::salvarSocioAprovacao);
		cb.addPersister(CycleBuilder.always(), ClienteNgc.getInstance()::salvarReferenciaAprovacao);
		cb.addPersister(CycleBuilder.always(), ClienteNgc.getInstance()::salvarContaAprovacao);
		cb.addPersister(CycleBuilder.always(), ClienteNgc.getInstance()::salvarRotaAprovacao);
		cb.addPersister(CycleBuilder.always(), ClienteNgc.getInstance()::salvarArquivosAprovacao);
		return cb;
	}
	
	// Validação de suframa.
	public static Doubt validaSuframa(Cliente c) {
		// Asks for confirmation only when suframa is empty and the default address's state is one
		// ClienteNgc treats as a suframa state; a null state name is passed as "" for that lookup.
		if(c.getNrSuframa() == null && ClienteNgc.getInstance().isEstadoSuframa(c.getEnderecoPadrao().getNmEstado() == null? "" : c.getEnderecoPadrao().getNmEstado())) {
			// Returns a Doubt, a question for the user, rather than an Explode, so the missing
			// field is raised as something to confirm.
			return new Dados2PrometheusProspectUtils("O campo de suframa está vazio, deseja salvar o cadastro do prospect?", CamposContextoEnum.NR_SUFRAMA_CLIENTE).toDoubt();
		}
		// Null means no doubt to raise for this client.
		return null;
	}
	
	// Utilitários de validação.
	
	public static List<TestAndExplode<Cliente>> clienteCampoString(CamposContextoEnum cce, Function<Cliente, String> getDsCampo) {
		// Three validators for one string field. First, required: the guard checks the cached
		// required set and the check fails on null. Second, length: it runs only when the value is
		// non-null and compares it with the cached size for this field, so with a limit of 40 a
		// 45-character value fails. Third, charset: it runs only when a value exists and a charset
		// limit is configured, and fails when that limit rejects the string.
		return Arrays.asList(TestAndExplode.basic((c, cb) -> ((Set<CamposContextoEnum>) cb.getCache(CacheKeys.CAMPOS_CONTEXT_PROSPECT.name(), null)).contains(cce),
											 	  c -> getDsCampo.apply(c) == null ? new Explode(getMessageCampoObrigatorio(cce.aliasBanco()), cce.toExplodeType()) : null),
			                 TestAndExplode.basic(c -> getDsCampo.apply(c) != null, 
            	  					   			  (c, cb) -> getDsCampo.apply(c).length() > ((ToIntFunction<CamposContextoEnum>) cb.getCache(CacheKeys.CAMPOS_FIELD_LENGTH.name(), null)).applyAsInt(cce) ? 
            	  								  new Explode(getMessageTamanhoMaximo(cce.aliasBanco()), cce.toExplodeType()) : null),
            	  	          TestAndExplode.basic(c -> getDsCampo.apply(c) != null && ConfiguracaoNgc.getInstance().limitarCharset() != null,
            	  	        		   			  c -> ConfiguracaoNgc.getInstance().limitarCharset().invalidaString(getDsCampo.apply(c)) ? new Explode(getMessageCaractereInvalido(cce.aliasBanco()), cce.toExplodeType()) : null));
				
	}

	/**
	 * Required check for a non-string field: a null value fails only when the field is in the
	 * cached required set.
	 */
	public static <T> TestAndExplode<Cliente> clienteCampo(CamposContextoEnum cce, Function<Cliente, T> getCampo) {
		return TestAndExplode.basic((c, cb) -> ((Set<CamposContextoEnum>) cb.getCache(CacheKeys.CAMPOS_CONTEXT_PROSPECT.name(), null)).contains(cce),
											 	  c -> getCampo.apply(c) == null ? new Explode(getMessageCampoObrigatorio(cce.aliasBanco()), cce.toExplodeType()) : null);
	}
	
	/**
	 * The overloads of clienteCampoValidacaoExtra adapt a single-argument predicate or a fixed
	 * message and all end in the (cce, message function, getter, BiPredicate) form below.
	 */
	public static <T> TestAndExplode<Cliente> clienteCampoValidacaoExtra(CamposContextoEnum cce, Function<Cliente, T> getCampo, Predicate<T> test) {
		return clienteCampoValidacaoExtra(cce, getCampo, (t , c) -> test.test(t));
	}
	
	public static <T> TestAndExplode<Cliente> clienteCampoValidacaoExtra(CamposContextoEnum cce, String mensagemErro, Function<Cliente, T> getCampo, Predicate<T> test) {
		return clienteCampoValidacaoExtra(cce, mensagemErro, getCampo, (t , c) -> test.test(t));
	}
	
	public static <T> TestAndExplode<Cliente> clienteCampoValidacaoExtra(CamposContextoEnum cce, Function<T, String> getMensagemErro, Function<Cliente, T> getCampo, Predicate<T> test) {
		return clienteCampoValidacaoExtra(cce, getMensagemErro, getCampo, (t , c) -> test.test(t));
	}

	/**
	 * Without a message, the generic "Campo não passou na validação extra" text is used.
	 */
	public static <T> TestAndExplode<Cliente> clienteCampoValidacaoExtra(CamposContextoEnum cce, Function<Cliente, T> getCampo, BiPredicate<T, Cliente> test) {
		return clienteCampoValidacaoExtra(cce, "Campo não passou na validação extra", getCampo, test);
	}

	public static <T> TestAndExplode<Cliente> clienteCampoValidacaoExtra(CamposContextoEnum cce, String mensagemErro, Function<Cliente, T> getCampo, BiPredicate<T, Cliente> test) {
		return clienteCampoValidacaoExtra(cce, t -> mensagemErro, getCampo, test);
	}
	
	/**
	 * Common form of the extra validations: the value is read twice, once in the guard and again
	 * in the check.
	 */
	public static <T> TestAndExplode<Cliente> clienteCampoValidacaoExtra(CamposContextoEnum cce, Function<T, String> getMensagemErro, Function<Cliente, T> getCampo, BiPredicate<T, Cliente> test) {
		// The guard skips null values, so these rules never report an empty field; emptiness is
		// left to the separate required checks.
		return TestAndExplode.basic(c -> getCampo.apply(c) != null,
						 	  c -> {
						 		  T t = getCampo.apply(c);
						 		  // The BiPredicate also gets the whole client, which lets the
						 		  // document conflict check use the client's codes; the message
						 		  // function gets the value so it can quote it.
						 		  return test.test(t, c) ? null : new Explode(getMensagemErro.apply(t), cce.toExplodeType());
						 	  });
	}
	
	/**
	 * The check calls isEmpty on the returned list, so the getter is expected to return a list,
	 * empty when there are no items.
	 */
	public static <T> TestAndExplode<Cliente> clienteCampoLista(CamposContextoEnum cce, Function<Cliente, List<T>> getLista) {
		return TestAndExplode.basic((c, cb) -> ((Set<CamposContextoEnum>) cb.getCache(CacheKeys.CAMPOS_CONTEXT_PROSPECT.name(), null)).contains(cce),
									c -> getLista.apply(c).isEmpty() ? new Explode(getMessageCampoObrigatorio(cce.aliasBanco()), cce.toExplodeType()) : null);
	}
	
	/**
	 * Per-item version of clienteCampoString for a field inside each element of a client list;
	 * every failure carries the element's index as the Explode type suffix.
	 */
	public static <T> List<TestAndExplodes<Cliente>> clienteFlatCampoString(CamposContextoEnum cce, Function<Cliente, List<T>> getLista, Function<T, String> getDsItem) {
		// Maps each element to the checked string; indexStream later pairs each value with its
		// position, so null values keep their place in the numbering.
		Function<Cliente, Stream<String>> getDescricoes = c -> getLista.apply(c).stream().map(getDsItem);
		// Required check per item: each null value produces one Explode; for example, partner
		// names ["A", null, "B"] give a single Explode tagged "1".
		return Arrays.asList(TestAndExplodes.basic((c, cb) -> ((Set<CamposContextoEnum>) cb.getCache(CacheKeys.CAMPOS_CONTEXT_PROSPECT.name(), null)).contains(cce),
								  			  (c, cb) -> IndexingSpliterator.indexStream(getDescricoes.apply(c)).filter(i -> i.getEl() == null)
								  										   	  .mapToInt(Indexed::getIdx)
								  										   	  .mapToObj(idx -> new Explode(getMessageCampoObrigatorio(cce.aliasBanco()), cce.toExplodeType(Integer.toString(idx))))
								  										   	  .collect(Collectors.toList())),
				              TestAndExplodes.basic(CycleBuilder.always(), 
	            	  					   			  	(c, cb) -> {
	            	  					   			  		// The size limit is looked up once per run and
	            	  					   			  		// reused for every element.
	            	  					   			  		int limite = ((ToIntFunction<CamposContextoEnum>)cb.getCache(CacheKeys.CAMPOS_FIELD_LENGTH.name(), null)).applyAsInt(cce);
	            	  					   			  		// Length check over non-null values only; it always
	            	  					   			  		// runs, whether or not the field is required.
	            	  					   			  		return IndexingSpliterator.indexStream(getDescricoes.apply(c)).filter(i -> i.getEl() != null && i.getEl().length() > limite)
		            	  												 .mapToInt(Indexed::getIdx)
		            	  												 .mapToObj(idx -> new Explode(getMessageTamanhoMaximo(cce.aliasBanco()), cce.toExplodeType(Integer.toString(idx))))
		            	  												 .collect(Collectors.toList());
	            	  					   			  	}),
              	  	                TestAndExplodes.basic(c -> ConfiguracaoNgc.getInstance().limitarCharset() != null,
										c -> IndexingSpliterator.indexStream(getDescricoes.apply(c)).filter(i -> i.getEl() != null)
	        	  									 	.filter(i -> ConfiguracaoNgc.getInstance().limitarCharset().invalidaString(i.getEl()))
	        	  									 	.mapToInt(Indexed::getIdx)
	  										   		    .mapToObj(idx -> new Explode(getMessageCaractereInvalido(cce.aliasBanco()), cce.toExplodeType(Integer.toString(idx))))
	  										   		    .collect(Collectors.toList())));
	}
	
	/**
	 * Required-only per-item check for non-string values, reporting the index of each element
	 * whose value is null.
	 */
	public static <T, E> TestAndExplodes<Cliente> clienteFlatCampo(CamposContextoEnum cce, Function<Cliente, List<T>> getLista, Function<T, E> getItem) {
		Function<Cliente, Stream<E>> getItens = c -> getLista.apply(c).stream().map(getItem);
		return TestAndExplodes.basic((c, cb) -> ((Set<CamposContextoEnum>) cb.getCache(CacheKeys.CAMPOS_CONTEXT_PROSPECT.name(), null)).contains(cce),
								  			  (c, cb) -> IndexingSpliterator.indexStream(getItens.apply(c)).filter(i -> i.getEl() == null)
								  										   	  .mapToInt(Indexed::getIdx)
								  										   	  .mapToObj(idx -> new Explode(getMessageCampoObrigatorio(cce.aliasBanco()), cce.toExplodeType(Integer.toString(idx))))
								  										   	  .collect(Collectors.toList()));
	}
	
	/**
	 * Overloads of clienteFlatCampoValidacaoExtra add a default or fixed message and end in the
	 * form taking a message function.
	 */
	public static <T, V> TestAndExplodes<Cliente> clienteFlatCampoValidacaoExtra(CamposContextoEnum cce, Function<Cliente, List<T>> getLista, Function<T, V> getDsCampo, Predicate<V> test) {
		return clienteFlatCampoValidacaoExtra(cce, "Campo não passou na validação extra", getLista, getDsCampo, test);
	}
	
	public static <T, V> TestAndExplodes<Cliente> clienteFlatCampoValidacaoExtra(CamposContextoEnum cce, String msg, Function<Cliente, List<T>> getLista, Function<T, V> getDsCampo, Predicate<V> test) {
		return clienteFlatCampoValidacaoExtra(cce, v -> msg, getLista, getDsCampo, test);
	}
	
	/**
	 * Always applied: each non-null value that fails the predicate produces an Explode with the
	 * value's message and the element's index.
	 */
	public static <T, V> TestAndExplodes<Cliente> clienteFlatCampoValidacaoExtra(CamposContextoEnum cce, Function<V, String> getMsg, Function<Cliente, List<T>> getLista, Function<T, V> getDsCampo, Predicate<V> test) {
		// Values are read per element in list order, so the index in the Explode type matches the
		// element's position in the client's list.
		Function<Cliente, Stream<V>> getDsCampos = c -> getLista.apply(c).stream().map(getDsCampo);
		return TestAndExplodes.basic(CycleBuilder.always(),
								    c -> IndexingSpliterator.indexStream(getDsCampos.apply(c)).filter(ic -> ic.getEl() != null && !test.test(ic.getEl()))
								    		.map(ic -> new Explode(getMsg.apply(ic.getEl()), cce.toExplodeType(Integer.toString(ic.getIdx()))))
								    		.collect(Collectors.toList()));
	}
	
	// Modificadores de clientes

	public static void setCdSocios(Cliente c) {
        // Numbers partners from zero in list order, so three partners get codes 0, 1 and 2,
        // overwriting any earlier codes.
        if(!c.getSocios().isEmpty()) {
            int cdS = 0;
            for(Socio s : c.getSocios()) {
            	s.setCdSocio(cdS++);
            }
        }
	}
	
	public static void setCdReferencias(Cliente c) {
	    // Same zero-based numbering for references, in list order.
	    if(!c.getReferencias().isEmpty()) {
	        int cdR = 0;
	        for(Referencia r : c.getReferencias()) {
	            r.setCdReferencia(cdR++);
	        }
	    }
	}
	
	/**
	 * Condition for assigning an approval code: true only while the client has none.
	 */
	public static boolean imAlive(Cliente c) {
		return c.getCdAprCliente() == null;
	}
	
	/**
	 * True when the client has no suframa number.
	 */
	public static boolean imAliveSuframa(Cliente c) {
		return c.getNrSuframa() == null;
	}

	/**
	 * Takes a fresh code from ClienteNgc and stores it as a long through alteraCdAprCliente.
	 */
	public static void setCdAprCliente(Cliente c) {
		c.alteraCdAprCliente(ClienteNgc.getInstance().getNovoCdAprCliente().longValue());
	}

	
	// Mensagens
	
	private static String getMessageCampoObrigatorio(String label) {
		// Messages use the field's database alias, so an alias "Email" gives "Campo Email
		// obrigatório não preenchido".
		return "Campo "+label+" obrigatório não preenchido";
	}
	
	private static String getMessageTamanhoMaximo(String label) {
		// Used by both the single-field and the per-item length checks.
		return "Campo "+label+" maior do que o tamanho máximo";
	}
	
	private static String getMessageCaractereInvalido(String label) {
		// Used when the configured charset limit rejects a value.
		return "Campo "+label+" com caracteres inválidos";
	}
	
}
