/*
 * Cliente is a mutable customer record that holds contact, tax, address, credit and routing data,
 * plus lists of partners, references, accounts, files and sales organizations. It extends
 * UsuarioContaCorrente and always reports itself as a CLIENTE account holder. Identity depends on
 * the isProspect flag, which picks cdAprCliente for prospects and cdCliente otherwise;
 * getCdLongCliente, hashCode and equals all follow that flag. The delivery and billing addresses
 * can be created on first demand from the default address. Setting the CNPJ/CPF number also
 * recomputes tipoPessoaCliente, so that setter must run before any explicit person-type assignment
 * that should stick.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPessoaCliente;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Note that the HasKey key and the label both use cdCliente even for prospects, while equality
 * uses the code selected by isProspect.
 */
public class Cliente extends UsuarioContaCorrente
		implements IsSerializable, HasLabel, HasKey<Integer> {
	public boolean bonificaCadProdutos;
	public String cdEndEntregaPadrao;
	public String cdGrupo;
	public Integer cdGrupoCliente;
	public String dsContato;
	public String dsEmail;
	public String dsObservacao;
	/**
	 * Any non-null, non-empty value marks the customer as blocked in isBloqueado.
	 */
	public String dsSituacao;
	public Date dtUltimaVisita;
	public Time dtCadastro;
	public Date dtValidadeCadastro;
	public boolean isLoaded;
	/**
	 * Chooses which code identifies the customer: cdAprCliente when true, cdCliente when false.
	 */
	public boolean isProspect;
	public Boolean isUtilizaPrCusto;
	/**
	 * setVinculado turns a null argument into false, but this public field can still be null if it
	 * is written directly or never set.
	 */
	public Boolean isVinculado;
	public BigDecimal pcSaldoLimiteExcedente;
	public String nmCliente;
	public String nmFantasia;
	public String nrCgf;
	public String nrCnpjCpf;
	public String nrCnpjCpfOld;
	public String nrFax;
	public String nrFoneContato;
	public String nrTelefone;
	public String nrFaxCobranca;
	public String nrTelefoneCobranca;
	public String nrSuframa;
	public BigDecimal pcCustoCliente;
	public BigDecimal vrLacuna;
	public BigDecimal vrLimite;
	public BigDecimal vrSaldoLimite;

	public Cliente() {
		super();
	}

	/**
	 * Scans rotas in order and returns the first ClienteRota whose route code matches the given
	 * route's getCdRota value. A null route or no match gives null.
	 */
	public ClienteRota getClienteRota(Rota rota) {
		if (rota == null) {
			return null;
		}
		for (ClienteRota clienteRota : this.rotas) {
			if (clienteRota.rota.getCdRota() == rota.getCdRota()) {
				return clienteRota;
			}
		}
		return null;
	}

	/**
	 * The triple's code goes through Integer.valueOf into cdCliente and its description becomes
	 * nmCliente. All other fields keep their initializers, so the lists start empty and
	 * enderecoPadrao starts as a new Endereco.
	 */
	public Cliente(Tripleta t) {
		this.cdCliente = Integer.valueOf(t.codigo);
		this.nmCliente = t.descricao;
	}

	public Cliente(Integer cdCliente) {
		super();
		this.cdCliente = cdCliente;
	}

	public Integer getCdCliente() {
		return cdCliente;
	}

	public void setCdCliente(Integer cdCliente) {
		this.cdCliente = cdCliente;
	}

	public String getNmCliente() {
		return nmCliente;
	}

	public void setNmCliente(String nmCliente) {
		this.nmCliente = nmCliente;
	}

	public String getDsEmailXmlNota() {
		return dsEmailXmlNota;
	}

	public void setDsEmailXmlNota(String dsEmailXmlNota) {
		this.dsEmailXmlNota = dsEmailXmlNota;
	}

	public String getDsEmailFinanceiro() {
		return dsEmailFinanceiro;
	}

	public void setDsEmailFinanceiro(String dsEmailFinanceiro) {
		this.dsEmailFinanceiro = dsEmailFinanceiro;
	}

	public String getNrFoneFinanceiro() {
		return nrFoneFinanceiro;
	}

	public void setNrFoneFinanceiro(String nrFoneFinanceiro) {
		this.nrFoneFinanceiro = nrFoneFinanceiro;
	}

	/** Organização de vendas */
	private OrganizacaoVenda orgVendaPadrao;
	/** Condição de pagamento */
	private CondicaoPagamento condPgtoPadrao;
	/** Transportadora */
	private Transportadora transportadoraPadrao;
	/** Vendedor */
	private Vendedor vendedorPadrao;
	/** Tabela de Preço */
	private TabelaPreco tabPrecoPadrao;
	/** Meio de Pagamento */
	private MeioPagamento meioPagamentoPadrao;
	private GrupoCliente grupoCliente;
	private TipoCliente tipoCliente;
	private CategoriaCliente categoriaCliente;
	private Segmentacao segmentacao;
	/** Segmentacao -> Categoria */
	private CategoriaCliente categoriaSegmentoCliente;
	/** Segmentacao -> Tipo */
	private TipoCliente tipoSegmentoCliente;
	private ClassificacaoCliente classificacaoCliente;
	/**
	 * This is the regular customer code. It serves as the HasKey key and as the number in the
	 * label, and it identifies non-prospects in equals and hashCode.
	 */
	private Integer cdCliente;
	private Integer cdTipoCliente;
	private Integer cdCategoria;
	private BigDecimal nrPrazoMedio;
	/** Praça */
	private Praca praca;
	/** Pedidos */
	private TipoPedido tipoPedidoPadrao;
	/** Agentes */
	private Regiao regiao;
	/**
	 * This is an explicit Long code. For non-prospects, getCdLongCliente consults it before
	 * falling back to cdCliente.
	 */
	private Long cdLongCliente;
	/**
	 * This is the code used for prospects in getCdLongCliente, equals and hashCode.
	 * alteraCdAprCliente also sets it and stamps dtCadastro.
	 */
	private Long cdAprCliente;
	private Integer cdRedeCliente;
	/**
	 * This single channel is deprecated; canaisVendas holds the list of channels.
	 */
	@Deprecated
	private CanalVenda canalVenda;
	public ArrayList<CanalVenda> canaisVendas = new ArrayList<CanalVenda>();
	private boolean efetivado;
	private String cdClienteReferencia;
	private String capitalSocial;
	/**
	 * It starts as a new Endereco so the safe-default address getters have a source to pass to
	 * Endereco.getCopia unless a caller replaces it.
	 */
	private Endereco enderecoPadrao = new Endereco();
	/**
	 * It stays null until it is set or until getEnderecoEntregaSafeDefault fills it in.
	 */
	private Endereco enderecoEntrega;
	/**
	 * It stays null until it is set or until getEnderecoCobrancaSafeDefault fills it in.
	 */
	private Endereco enderecoCobranca;
	private ArrayList<ClienteRota> rotas = new ArrayList<ClienteRota>();
	public ArrayList<Socio> socios = new ArrayList<Socio>();
	public ArrayList<Referencia> referencias = new ArrayList<Referencia>();
	public ArrayList<Conta> contas = new ArrayList<Conta>();
	public ArrayList<Arquivo> arquivos = new ArrayList<Arquivo>();
	public ArrayList<OrganizacaoVenda> orgsVenda = new ArrayList<OrganizacaoVenda>();
	public ArrayList<OrgVendaCliente> orgsVendaCliente = new ArrayList<OrgVendaCliente>();
	private Risco risco;
	private String idTipoFretePadrao;
	private boolean exigeAgendamentoCarga;
	private String nrFoneFinanceiro;
	private String dsEmailFinanceiro;
	private String dsEmailXmlNota;
	private Date dataNascimento;
	private String siteCliente;
	private String rg;
	private String nrInscricaoMunicipal;
	private String nrInscricaoEstadual;
	private SetorVenda setorVenda;
	private Integer nrFrequenciaVisitas;
	private TipoFrete tipoFrete;
	private String compoeFreteAoPedido;
	private Integer cdGrupoFrete;
	private Integer sequenciaAtendimento;
	private Municipio municipio;
	private String objetivoSocial;
	private String ramoNegocio;
	private String naturezaJuridica;
	/**
	 * The value "F" makes getLabel show nmFantasia instead of nmCliente.
	 */
	private String tipoPesquisaCliente;
	private VendedorDTO vendedorDTO;
	private boolean liminarIcmsSt;
	private EstadoBrasileiro estado;
	/**
	 * This flag is stored inverted: isDeveCalcularFreteCliente returns its negation.
	 */
	private boolean idNaoCalculaFrete;
	private boolean edicao;
	public TipoPessoaCliente tipoPessoaCliente;
	private ArrayList<String> urlArquivos = new ArrayList<String>();
	private ArrayList<FamiliaProdutoDataEntrega> familiaProdutoDataEntregas = new ArrayList<FamiliaProdutoDataEntrega>();

	public OrganizacaoVenda getOrgVendaPadrao() {
		return orgVendaPadrao;
	}

	public void setOrgVendaPadrao(OrganizacaoVenda orgVendaPadrao) {
		this.orgVendaPadrao = orgVendaPadrao;
	}

	public CondicaoPagamento getCondPgtoPadrao() {
		return condPgtoPadrao;
	}

	public void setCondPgtoPadrao(CondicaoPagamento condPgtoPadrao) {
		this.condPgtoPadrao = condPgtoPadrao;
	}

	public Transportadora getTransportadoraPadrao() {
		return transportadoraPadrao;
	}

	public void setTransportadoraPadrao(Transportadora transportadoraPadrao) {
		this.transportadoraPadrao = transportadoraPadrao;
	}

	public Vendedor getVendedorPadrao() {
		return vendedorPadrao;
	}

	public void setVendedorPadrao(Vendedor vendedorPadrao) {
		this.vendedorPadrao = vendedorPadrao;
	}

	public TabelaPreco getTabPrecoPadrao() {
		return tabPrecoPadrao;
	}

	public void setTabPrecoPadrao(TabelaPreco tabPrecoPadrao) {
		this.tabPrecoPadrao = tabPrecoPadrao;
	}

	public MeioPagamento getMeioPagamentoPadrao() {
		return meioPagamentoPadrao;
	}

	public void setMeioPagamentoPadrao(MeioPagamento meioPagamentoPadrao) {
		this.meioPagamentoPadrao = meioPagamentoPadrao;
	}

	public GrupoCliente getGrupoCliente() {
		return grupoCliente;
	}

	public void setGrupoCliente(GrupoCliente grupoCliente) {
		this.grupoCliente = grupoCliente;
	}

	public TipoCliente getTipoCliente() {
		return tipoCliente;
	}

	public void setTipoCliente(TipoCliente tipoCliente) {
		this.tipoCliente = tipoCliente;
	}

	public CategoriaCliente getCategoriaCliente() {
		return categoriaCliente;
	}

	public void setCategoriaCliente(CategoriaCliente categoriaCliente) {
		this.categoriaCliente = categoriaCliente;
	}

	public Segmentacao getSegmentacao() {
		return segmentacao;
	}

	public void setSegmentacao(Segmentacao segmentacao) {
		this.segmentacao = segmentacao;
	}

	public CategoriaCliente getCategoriaSegmentoCliente() {
		return categoriaSegmentoCliente;
	}

	public void setCategoriaSegmentoCliente(CategoriaCliente categoriaSegmentoCliente) {
		this.categoriaSegmentoCliente = categoriaSegmentoCliente;
	}

	public TipoCliente getTipoSegmentoCliente() {
		return tipoSegmentoCliente;
	}

	public void setTipoSegmentoCliente(TipoCliente tipoSegmentoCliente) {
		this.tipoSegmentoCliente = tipoSegmentoCliente;
	}

	public ClassificacaoCliente getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	/**
	 * A prospect returns cdAprCliente, even when it is null, and the other codes are ignored.
	 * Otherwise cdLongCliente is passed to Toolbox.elvis together with cdCliente converted by the
	 * lambda, which widens for example 42 to 42L. That conversion is only applied through
	 * getIfNotNull, so a null cdCliente is never unboxed here.
	 */
	public Long getCdLongCliente() {
		if (isProspect()) {
			return cdAprCliente;
		} else {
			return Toolbox.elvis(cdLongCliente, Toolbox.getIfNotNull(cdCliente, cd -> cd.longValue()));
		}
	}

	public void setCdLongCliente(Long cdLongCliente) {
		this.cdLongCliente = cdLongCliente;
	}

	public Long getCdAprCliente() {
		return cdAprCliente;
	}

	public void setCdAprCliente(Long cdAprCliente) {
		this.cdAprCliente = cdAprCliente;
	}

	public boolean isProspect() {
		return isProspect;
	}

	public void setProspect(boolean isProspect) {
		this.isProspect = isProspect;
	}

	/**
	 * For example, null or "" means not blocked, while any other text, even " ", means blocked.
	 */
	public boolean isBloqueado() {
		return getDsSituacao() != null && !"".equals(getDsSituacao());
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public String getNmFantasia() {
		return nmFantasia;
	}

	public void setNmFantasia(String nmFantasia) {
		this.nmFantasia = nmFantasia;
	}

	public String getNrTelefone() {
		return nrTelefone;
	}

	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}

	public Date getDtUltimaVisita() {
		return dtUltimaVisita;
	}

	public void setDtUltimaVisita(Date dtUltimaVisita) {
		this.dtUltimaVisita = dtUltimaVisita;
	}

	public String getNrFax() {
		return nrFax;
	}

	public void setNrFax(String nrFax) {
		this.nrFax = nrFax;
	}

	public Date getDtValidadeCadastro() {
		return dtValidadeCadastro;
	}

	public EstadoBrasileiro getEstado() {
		return estado;
	}

	public void setEstado(EstadoBrasileiro estado) {
		this.estado = estado;
	}

	public void setDtValidadeCadastro(Date dtValidadeCadastro) {
		this.dtValidadeCadastro = dtValidadeCadastro;
	}

	/**
	 * A null validity date never counts as expired. A date that is not after the current Date
	 * counts as expired, so a date equal to now is already expired.
	 */
	public boolean isCadastroVencido() {
		if ((this.dtValidadeCadastro != null) && (!this.dtValidadeCadastro.isAfter(new Date()))) {
			return true;
		}
		return false;
	}

	public TipoPessoaCliente getTipoPessoaCliente() {
		return tipoPessoaCliente;
	}

	public void setTipoPessoaCliente(TipoPessoaCliente tipoPessoaCliente) {
		this.tipoPessoaCliente = tipoPessoaCliente;
	}

	public String getDsSituacao() {
		return dsSituacao;
	}

	public void setDsSituacao(String dsSituacao) {
		this.dsSituacao = dsSituacao;
	}

	/** Endereço de entrega padrão */
	public String getCdEndEntregaPadrao() {
		return cdEndEntregaPadrao;
	}

	public void setCdEndEntregaPadrao(String cdEndEntregaPadrao) {
		this.cdEndEntregaPadrao = cdEndEntregaPadrao;
	}

	public Endereco getEnderecoPadrao() {
		return this.enderecoPadrao;
	}

	public void setEnderecoPadrao(Endereco enderecoPadrao) {
		this.enderecoPadrao = enderecoPadrao;
	}

	public Endereco getEnderecoEntrega() {
		return this.enderecoEntrega;
	}

	public void setEnderecoEntrega(Endereco enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	public Endereco getEnderecoCobranca() {
		return this.enderecoCobranca;
	}

	/**
	 * On the first call with no delivery address, this stores the result of
	 * Endereco.getCopia(enderecoPadrao) in the field. Later calls return that same stored object,
	 * so later changes to enderecoPadrao are not picked up. getEnderecoEntrega, by contrast, can
	 * still return null.
	 */
	public Endereco getEnderecoEntregaSafeDefault() {
		// Criar um endereço de entrega baseado no endereço padrão.
		if (enderecoEntrega == null) {
			enderecoEntrega = Endereco.getCopia(this.enderecoPadrao);
		}
		return enderecoEntrega;
	}

	/**
	 * This is the billing counterpart of getEnderecoEntregaSafeDefault. It fills enderecoCobranca
	 * from enderecoPadrao once, and the stored object is reused from then on.
	 */
	public Endereco getEnderecoCobrancaSafeDefault() {
		// Criar um endereço de cobrança baseado no endereço padrão.
		if (enderecoCobranca == null) {
			enderecoCobranca = Endereco.getCopia(this.enderecoPadrao);
		}
		return enderecoCobranca;
	}

	public void setEnderecoCobranca(Endereco enderecoCobranca) {
		this.enderecoCobranca = enderecoCobranca;
	}

	public ArrayList<ClienteRota> getRotas() {
		return rotas;
	}

	/**
	 * The incoming List goes through CollectionUtils.getArrayList so the field keeps the ArrayList
	 * type that getRotas and getClienteRota work with. The other list setters that take a List
	 * follow the same pattern.
	 */
	public void setRotas(List<ClienteRota> rotas) {
		this.rotas = CollectionUtils.getArrayList(rotas);
	}

	public boolean isBonificaCadProdutos() {
		return bonificaCadProdutos;
	}

	public void setBonificaCadProdutos(boolean bonificaCadProdutos) {
		this.bonificaCadProdutos = bonificaCadProdutos;
	}

	public boolean isEfetivado() {
		return efetivado;
	}

	public void setEfetivado(boolean efetivado) {
		this.efetivado = efetivado;
	}

	public BigDecimal getPcSaldoLimiteExcedente() {
		return pcSaldoLimiteExcedente;
	}

	public void setPcSaldoLimiteExcedente(BigDecimal pcSaldoLimiteExcedente) {
		this.pcSaldoLimiteExcedente = pcSaldoLimiteExcedente;
	}

	public BigDecimal getVrLimite() {
		return vrLimite;
	}

	public void setVrLimite(BigDecimal vrLimite) {
		this.vrLimite = vrLimite;
	}

	public BigDecimal getVrSaldoLimite() {
		return vrSaldoLimite;
	}

	public void setVrSaldoLimite(BigDecimal vrSaldoLimite) {
		this.vrSaldoLimite = vrSaldoLimite;
	}

	public BigDecimal getPcCustoCliente() {
		return pcCustoCliente;
	}

	public void setPcCustoCliente(BigDecimal pcCustoCliente) {
		this.pcCustoCliente = pcCustoCliente;
	}

	public BigDecimal getVrLacuna() {
		return vrLacuna;
	}

	public void setVrLacuna(BigDecimal vrLacuna) {
		this.vrLacuna = vrLacuna;
	}

	public String getNrCnpjCpf() {
		return nrCnpjCpf;
	}

	/**
	 * Setting the number also overwrites tipoPessoaCliente with TipoPessoaCliente.evaluate of the
	 * same value. Any person type set earlier is therefore replaced, and one set afterwards
	 * overrides the evaluated one.
	 */
	public void setNrCnpjCpf(String nrCnpjCpf) {
		this.nrCnpjCpf = nrCnpjCpf;
		this.tipoPessoaCliente = TipoPessoaCliente.evaluate(nrCnpjCpf);
	}

	public String getNrCnpjCpfOld() {
		return nrCnpjCpfOld;
	}

	public void setNrCnpjCpfOld(String nrCnpjCpfOld) {
		this.nrCnpjCpfOld = nrCnpjCpfOld;
	}

	public String getNrCgf() {
		return nrCgf;
	}

	public void setNrCgf(String nrCgf) {
		this.nrCgf = nrCgf;
	}

	public Time getDtCadastro() {
		return dtCadastro;
	}

	public void setDtCadastro(Time dtCadastro) {
		this.dtCadastro = dtCadastro;
	}

	/**
	 * This returns the wrapper as stored, so callers that unbox it must allow for null when the
	 * field was never set through setVinculado.
	 */
	public Boolean isVinculado() {
		return isVinculado;
	}

	/**
	 * A null argument is stored as false, so this setter never leaves the field null.
	 */
	public void setVinculado(Boolean isVinculado) {
		if (isVinculado == null) {
			this.isVinculado = false;
		} else {
			this.isVinculado = isVinculado;
		}
	}

	/** Tipo de cliente */
	public Integer getCdTipoCliente() {
		return cdTipoCliente;
	}

	public void setCdTipoCliente(Integer cdTipoCliente) {
		this.cdTipoCliente = cdTipoCliente;
	}

	/** Categoria do cliente */
	public Integer getCdCategoria() {
		return cdCategoria;
	}

	public void setCdCategoria(Integer cdCategoria) {
		this.cdCategoria = cdCategoria;
	}

	public String getCdGrupo() {
		return cdGrupo;
	}

	public void setCdGrupo(String cdGrupo) {
		this.cdGrupo = cdGrupo;
	}

	public String getDsEmail() {
		return dsEmail;
	}

	public void setDsEmail(String dsEmail) {
		this.dsEmail = dsEmail;
	}

	public String getDsContato() {
		return dsContato;
	}

	public void setDsContato(String dsContato) {
		this.dsContato = dsContato;
	}

	public String getNrFoneContato() {
		return nrFoneContato;
	}

	public void setNrFoneContato(String nrFoneContato) {
		this.nrFoneContato = nrFoneContato;
	}

	public String getNrTelefoneCobranca() {
		return nrTelefoneCobranca;
	}

	public void setNrTelefoneCobranca(String nrTelefoneCobranca) {
		this.nrTelefoneCobranca = nrTelefoneCobranca;
	}

	public String getNrFaxCobranca() {
		return nrFaxCobranca;
	}

	public void setNrFaxCobranca(String nrFaxCobranca) {
		this.nrFaxCobranca = nrFaxCobranca;
	}

	public String getDsObservacao() {
		return dsObservacao;
	}

	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}

	public ArrayList<Socio> getSocios() {
		return socios;
	}

	public void setSocios(List<Socio> socios) {
		this.socios = CollectionUtils.getArrayList(socios);
	}

	public ArrayList<Referencia> getReferencias() {
		return referencias;
	}

	public void setReferencias(List<Referencia> referencias) {
		this.referencias = CollectionUtils.getArrayList(referencias);
	}

	public ArrayList<OrganizacaoVenda> getOrgsVenda() {
		return orgsVenda;
	}

	public void setOrgsVenda(List<OrganizacaoVenda> orgsVenda) {
		this.orgsVenda = CollectionUtils.getArrayList(orgsVenda);
	}

	public ArrayList<OrgVendaCliente> getOrgsVendaCliente() {
		return orgsVendaCliente;
	}

	public void setOrgsVendaCliente(List<OrgVendaCliente> orgsVendaCliente) {
		this.orgsVendaCliente = CollectionUtils.getArrayList(orgsVendaCliente);
	}

	public String getNrSuframa() {
		return nrSuframa;
	}

	public void setNrSuframa(String nrSuframa) {
		this.nrSuframa = nrSuframa;
	}

	public ArrayList<Conta> getContas() {
		return contas;
	}

	public void setContas(List<Conta> contas) {
		this.contas = CollectionUtils.getArrayList(contas);
	}

	public ArrayList<Arquivo> getArquivos() {
		return arquivos;
	}

	public void setArquivos(List<Arquivo> arquivos) {
		this.arquivos = CollectionUtils.getArrayList(arquivos);
	}

	public Risco getRisco() {
		return risco;
	}

	public void setRisco(Risco risco) {
		this.risco = risco;
	}

	@Deprecated
	public Integer getCdGrupoCliente() {
		return cdGrupoCliente;
	}

	@Deprecated
	public void setCdGrupoCliente(Integer cdGrupoCliente) {
		this.cdGrupoCliente = cdGrupoCliente;
	}

	public BigDecimal getNrPrazoMedio() {
		return nrPrazoMedio;
	}

	public void setNrPrazoMedio(BigDecimal nrPrazoMedio) {
		this.nrPrazoMedio = nrPrazoMedio;
	}

	public Praca getPraca() {
		return praca;
	}

	public void setPraca(Praca praca) {
		this.praca = praca;
	}

	/**
	 * Only the exact string "S" yields true. Inputs such as "s", "N", "" or null all yield false
	 * and never null.
	 */
	public void setIsUtilizaPrCustoStr(String isUtilizaPrCusto) {
		this.isUtilizaPrCusto = "S".equals(isUtilizaPrCusto);
	}

	public TipoPedido getTipoPedidoPadrao() {
		return tipoPedidoPadrao;
	}

	public void setTipoPedidoPadrao(TipoPedido tipoPedidoPadrao) {
		this.tipoPedidoPadrao = tipoPedidoPadrao;
	}

	public Regiao getRegiao() {
		return regiao;
	}

	public void setRegiao(Regiao regiao) {
		this.regiao = regiao;
	}

	public String getCdClienteReferencia() {
		return cdClienteReferencia;
	}

	public void setCdClienteReferencia(String cdClienteReferencia) {
		this.cdClienteReferencia = cdClienteReferencia;
	}

	public CanalVenda getCanalVenda() {
		return canalVenda;
	}

	public void setCanalVenda(CanalVenda canalVenda) {
		this.canalVenda = canalVenda;
	}

	public ArrayList<CanalVenda> getCanaisVendas() {
		return canaisVendas;
	}

	public void setCanaisVendas(List<CanalVenda> canaisVendas) {
		this.canaisVendas = CollectionUtils.getArrayList(canaisVendas);
	}

	public String getIdTipoFretePadrao() {
		return idTipoFretePadrao;
	}

	public void setIdTipoFretePadrao(String idTipoFretePadrao) {
		this.idTipoFretePadrao = idTipoFretePadrao;
	}

	/**
	 * The account type is fixed to CLIENTE for every instance, prospects included.
	 */
	@Override
	public TipoConta getTipoConta() {
		return TipoConta.CLIENTE;
	}

	/**
	 * The account holder name is nmCliente; nmFantasia is not used here.
	 */
	@Override
	public String getNomeCorrentista() {
		return nmCliente;
	}

	public boolean isExigeAgendamentoCarga() {
		return exigeAgendamentoCarga;
	}

	public void setExigeAgendamentoCarga(boolean exigeAgendamentoCarga) {
		this.exigeAgendamentoCarga = exigeAgendamentoCarga;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public void setSiteCliente(String site) {
		this.siteCliente = site;
	}

	public String getSiteCliente() {
		return siteCliente;
	}

	public void setNrRg(String rg) {
		this.rg = rg;
	}

	public String getNrRg() {
		return rg;
	}

	public String getNrInscricaoMunicipal() {
		return nrInscricaoMunicipal;
	}

	public void setNrInscricaoMunicipal(String nrInscricaoMunicipal) {
		this.nrInscricaoMunicipal = nrInscricaoMunicipal;
	}

	public String getNrInscricaoEstadual() {
		return nrInscricaoEstadual;
	}

	public void setNrInscricaoEstadual(String nrInscricaoEstadual) {
		this.nrInscricaoEstadual = nrInscricaoEstadual;
	}

	public SetorVenda getSetorVenda() {
		return setorVenda;
	}

	public void setSetorVenda(SetorVenda setorVenda) {
		this.setorVenda = setorVenda;
	}

	public void setNrFrequenciaVisitas(Integer nrFrequenciaVisitas) {
		this.nrFrequenciaVisitas = nrFrequenciaVisitas;
	}

	public Integer getNrFrequenciaVisitas() {
		return nrFrequenciaVisitas;
	}

	public TipoFrete getTipoFrete() {
		return this.tipoFrete;
	}

	public void setTipoFrete(TipoFrete valor) {
		this.tipoFrete = valor;
	}

	public void setCompoeFreteAoPedido(String valor) {
		this.compoeFreteAoPedido = valor;
	}

	public String getCompoeFreteAoPedido() {
		return this.compoeFreteAoPedido;
	}

	public void setCdGrupoFrete(Integer valor) {
		this.cdGrupoFrete = valor;
	}

	public Integer getCdGrupoFrete() {
		return this.cdGrupoFrete;
	}

	public Integer getSequenciaAtendimento() {
		return sequenciaAtendimento;
	}

	public void setSequenciaAtendimento(Integer sequenciaAtendimento) {
		this.sequenciaAtendimento = sequenciaAtendimento;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public String getObjetivoSocial() {
		return objetivoSocial;
	}

	public void setObjetivoSocial(String objetivoSocial) {
		this.objetivoSocial = objetivoSocial;
	}

	public String getCapitalSocial() {
		return capitalSocial;
	}

	public void setCapitalSocial(String capitalSocial) {
		this.capitalSocial = capitalSocial;
	}

	public String getRamoNegocio() {
		return ramoNegocio;
	}

	public void setRamoNegocio(String ramoNegocio) {
		this.ramoNegocio = ramoNegocio;
	}

	public String getNaturezaJuridica() {
		return naturezaJuridica;
	}

	public void setNaturezaJuridica(String naturezaJuridica) {
		this.naturezaJuridica = naturezaJuridica;
	}

	public String getTipoPesquisaCliente() {
		return tipoPesquisaCliente;
	}

	public void setTipoPesquisaCliente(String tipoPesquisaCliente) {
		this.tipoPesquisaCliente = tipoPesquisaCliente;
	}

	public VendedorDTO getVendedorDTO() {
		return vendedorDTO;
	}

	public void setVendedorDTO(VendedorDTO vendedorDTO) {
		this.vendedorDTO = vendedorDTO;
	}

	public boolean isLiminarIcmsSt() {
		return liminarIcmsSt;
	}

	public void setLiminarIcmsSt(boolean liminarIcmsSt) {
		this.liminarIcmsSt = liminarIcmsSt;
	}

	public Integer getCdRedeCliente() {
		return cdRedeCliente;
	}

	public void setCdRedeCliente(Integer cdRedeCliente) {
		this.cdRedeCliente = cdRedeCliente;
	}

	/**
	 * This is the negation of idNaoCalculaFrete: with the flag false, as it starts, freight is
	 * calculated.
	 */
	public boolean isDeveCalcularFreteCliente() {
		return !idNaoCalculaFrete;
	}

	public boolean isIdNaoCalculaFrete() {
		return idNaoCalculaFrete;
	}

	public void setIdNaoCalculaFrete(boolean idNaoCalculaFrete) {
		this.idNaoCalculaFrete = idNaoCalculaFrete;
	}

	public boolean isEdicao() {
		return edicao;
	}

	public void setEdicao(boolean edicao) {
		this.edicao = edicao;
	}

	public ArrayList<String> getUrlArquivos() {
		return this.urlArquivos;
	}

	/**
	 * Unlike the List setters, this one stores the given ArrayList directly without going through
	 * CollectionUtils, so the caller's list object becomes the field and a null is kept as null.
	 */
	public void setUrlArquivos(ArrayList<String> arquivos) {
		this.urlArquivos = arquivos;
	}

	public ArrayList<FamiliaProdutoDataEntrega> getFamiliaProdutoDataEntregas() {
		return familiaProdutoDataEntregas;
	}

	/**
	 * This also assigns the argument directly, so the field shares the caller's list object.
	 */
	public void setFamiliaProdutoDataEntregas(ArrayList<FamiliaProdutoDataEntrega> familiaProdutoDataEntregas) {
		this.familiaProdutoDataEntregas = familiaProdutoDataEntregas;
	}

	/**
	 * Besides replacing the prospect code, this resets dtCadastro to a new Time. For a prospect,
	 * the new code also changes hashCode and equals, so the object should not sit in a hash-based
	 * collection while this is called.
	 */
	public void alteraCdAprCliente(Long cdAprCliente) {
		this.cdAprCliente = cdAprCliente;
		this.dtCadastro = new Time();
	}
	
	/**
	 * The label uses cdCliente, even for prospects, followed by " - " and a name chosen by
	 * tipoPesquisaCliente. For example, cdCliente 42 with tipoPesquisaCliente "F" and nmFantasia
	 * "Loja" gives "42 - Loja". Any other search type, including null, uses nmCliente instead. A
	 * null code or name is concatenated as the text "null".
	 */
	public String getLabel() {
		
		if ("F".equals(tipoPesquisaCliente)) {
			return 	cdCliente+" - "+nmFantasia;
		}else {
			
			return 	cdCliente+" - "+nmCliente;
		}
		
	}

	/**
	 * The key is always cdCliente, so for a prospect it can be null or differ from the code that
	 * equals compares.
	 */
	public Integer getKey() {
		return cdCliente;
	}

	/**
	 * This hashes the same code that equals compares, chosen by isProspect, which keeps equal
	 * objects with equal hashes. A null selected code hashes to 0. For example, a non-prospect
	 * with cdCliente 42 hashes like Integer 42, whatever its cdAprCliente is.
	 */
	public int hashCode() {
		Number id = isProspect ? cdAprCliente : cdCliente;
		return (id != null ? id.hashCode() : 0);
	}

	/**
	 * The check order is: null is never equal, the same reference is always equal, and objects
	 * that are not a Cliente are never equal. The instanceof test also accepts subclasses of
	 * Cliente.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}

		if (!(object instanceof Cliente)) {
			return false;
		} 

		Cliente o = (Cliente) object;
		// Two clients are equal only when both have the same prospect flag and the code that flag
		// selects matches. A prospect and a regular client with the same number are never equal.
		// A null selected code matches only another null selected code.
		return (isProspect == o.isProspect) 
				&& (isProspect ? Objects.equals(cdAprCliente, o.cdAprCliente) : Objects.equals(cdCliente, o.cdCliente));
	}

	/**
	 * The text is exactly getLabel, so it also depends on tipoPesquisaCliente.
	 */
	public String toString() {
		return getLabel();
	}
}
