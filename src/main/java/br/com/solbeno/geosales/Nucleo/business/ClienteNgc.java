/*
 * Handles the business rules for customers. It reads customer, sales organization, sales channel
 * and prospect parameter data through four DAOs, sometimes adding a second lookup such as
 * channels, stocks or full category objects. For an order, it decides whether the customer's
 * balance moves and whether the credit limit or the overdue-title rule is broken, using
 * ConfiguracaoNgc settings. Saving a whole prospect goes through the injected validation cycle,
 * while the upsert and salvar*Aprovacao methods each write one part of the approval record through
 * a DAO.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.ICanalVendaDAO;
import br.com.solbeno.geosales.Nucleo.dao.IClienteDAO;
import br.com.solbeno.geosales.Nucleo.dao.IOrganizacaoVendaDAO;
import br.com.solbeno.geosales.Nucleo.dao.IParametroVendaProspectDAO;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.LimiteClienteMeioPgto;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Risco;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.contexto.CamposContextoClienteAprovacao;
import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.prometheus.lifecycle.ValidationCycle;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.optional.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ClienteNgc {
	
	/**
	 * Shared object handed out by getInstance; it is created on the first call and reused
	 * afterwards.
	 */
	private static ClienteNgc instance; //Instância única da classe

	@Autowired
	private IClienteDAO clienteDao;

	@Autowired
	private IOrganizacaoVendaDAO orgVendaDAO;
	
	@Autowired
	private IParametroVendaProspectDAO paramVendaProspectDAO;
	
	@Autowired
	private ICanalVendaDAO canalVendaDAO;
	
	/**
	 * Selected by qualifier; both Prometheus entry points below delegate to this cycle.
	 */
	@Autowired
	@Qualifier("cicloSalvarClienteAprovacao")
	ValidationCycle<Cliente> cicloSalvarClienteAprovacao;

	
    public static ClienteNgc getInstance() {
        if(instance==null)
            instance = new ClienteNgc();
        return instance;
    }

	/**
	 * Takes a DTO that is already wrapped and calls modifyAndPersist, whereas
	 * handleSalvarClientePrometheus starts from a bare Cliente and calls validateAndPersist.
	 */
	public PrometheusDTO<Cliente> jahValidouProspectPrometheus(PrometheusDTO<Cliente> cli) {
		return cicloSalvarClienteAprovacao.modifyAndPersist(cli);
	}
	
    /**
     * Construtor privado - evita instâncias.
     */
    private ClienteNgc() {
	}
    
	public IClienteDAO getClienteDAO() {
		return clienteDao;
	}

	public void setClienteDAO(IClienteDAO clienteDao) {
		this.clienteDao = clienteDao;
	}

	public IOrganizacaoVendaDAO getOrgVendaDAO() {
		return orgVendaDAO;
	}

	public void setOrgVendaDAO(IOrganizacaoVendaDAO orgVendaDAO) {
		this.orgVendaDAO = orgVendaDAO;
	}

	public IParametroVendaProspectDAO getParamVendaProspectDAO() {
		return paramVendaProspectDAO;
	}

	public void setParamVendaProspectDAO(IParametroVendaProspectDAO paramVendaProspectDAO) {
		this.paramVendaProspectDAO = paramVendaProspectDAO;
	}

	public ICanalVendaDAO getCanalVendaDAO() {
		return canalVendaDAO;
	}

	public void setCanalVendaDAO(ICanalVendaDAO canalVendaDAO) {
		this.canalVendaDAO = canalVendaDAO;
	}
	
	/**
	 * The setter's name differs from the field, but it assigns cicloSalvarClienteAprovacao.
	 */
	public void setCicloSalvarClienteProspect(ValidationCycle<Cliente> cicloSalvarClienteAprovacao) {
		this.cicloSalvarClienteAprovacao = cicloSalvarClienteAprovacao;
	}

	/**
	 * True only when the order type updates the customer balance and the payment term has days or
	 * the Id_Avista_NALS setting is off. Example: with a 0-day term and the setting on, the result
	 * is false; with a 30-day term it is true whenever the order type allows it.
	 */
	public boolean movimentaSaldoLimiteCliente(Pedido pedido)
	{
		// Variáveis auxiliares para deixar o código válido de se ler.
		boolean id_Avista_NALS = ConfiguracaoNgc.getInstance().getId_Avista_NALS();
		// An order with no payment condition counts as a 0-day term.
		int intValue = Optional.ofNullable(pedido.getCondPgto())
			.map(CondicaoPagamento::getQtDiasTotal)
			.orElse(0);
		return pedido.getTipoPedido().isAtualizaSaldoCliente() && (intValue > 0 || !id_Avista_NALS);
	}

	/**
	 * Returns the limit only when the DAO found one and its balance is not null, so callers can
	 * subtract from it without a null check.
	 */
	public LimiteClienteMeioPgto getLimiteConsideradoCliente(Pedido pedido) {
		LimiteClienteMeioPgto limite = clienteDao.getLimiteClienteMeioPgto(pedido);
		if(limite!=null) {
			if(limite.getVrSaldoLimite()!=null)
				return limite;
		}
		return null; 
	}

	/**
	 * Overload that always takes the customer's excess balance into account.
	 */
	public boolean estourouSaldoLimiteCredito(Pedido pedido, BiConsumer<LimiteClienteMeioPgto, BigDecimal> codigoAExecutarEmCasoEstouro) {
		return estourouSaldoLimiteCredito(pedido, codigoAExecutarEmCasoEstouro, true);
	}

	/**
	 * Without a usable limit, returns false and never runs the callback. Otherwise it computes
	 * saldo as the limit balance minus the normalized order value and passes saldo to the callback
	 * every time, whether or not the limit is exceeded. The result is true when saldo falls below
	 * the excess. Example: a balance of 1000, an order of 1200 and an excess of 0 give a saldo of
	 * -200, which is below 0, so the result is true.
	 */
	public boolean estourouSaldoLimiteCredito(Pedido pedido, BiConsumer<LimiteClienteMeioPgto, BigDecimal> codigoAExecutarEmCasoEstouro,
			boolean considerarSaldoExcedente)
	{
		boolean estourou = false;
		LimiteClienteMeioPgto limite = getLimiteConsideradoCliente(pedido);
		if(limite!=null)
		{
			BigDecimal saldo = limite.getVrSaldoLimite().subtract(pedido.getVrPedidoNormalizado());
			codigoAExecutarEmCasoEstouro.accept(limite, saldo);
			// When the flag is false the threshold is zero, so saldo must stay non-negative.
			final BigDecimal saldoExcedenteCliente = considerarSaldoExcedente ? limite.getSaldoExcedente(pedido.getCliente()) : BigDecimal.ZERO;
			// margem de erro de 0,005 na comparação
			estourou = BigDecimalUtils.compareWithPrecision(
				saldo, saldoExcedenteCliente, new BigDecimal(5).movePointLeft(3)
				) < 0;
		}
		return estourou;
	}

	/**
	 * Uses the days-late value from the customer's risk when both the risk and that value exist,
	 * and otherwise falls back to the NumDiasAposVencTit setting.
	 */
	public Integer getQtDiasAtrasoTitulo(Cliente cliente) {
		return Toolbox.elvis(
				Toolbox.getIfNotNull(cliente.getRisco(), Risco::getQtDiasAtrasoTitulo),
					ConfiguracaoNgc
					.getInstance().getNumDiasAposVencTit());
	}
	
	public boolean estourouLimiteVencimentoTitulos(Cliente cliente)
	{
		Integer parametroDiasAtrasoTitulo = getQtDiasAtrasoTitulo(cliente);
		// With no days value from either source the rule does not apply, and the DAO is not
		// queried.
		if(null==parametroDiasAtrasoTitulo)
			return false;
		return clienteDao.existeTituloVencido(cliente, parametroDiasAtrasoTitulo);
	}

	public ArrayList<DiaSemana> getDiasEntregaCliente(Cliente cli) {
		return clienteDao.getDiasEntregaCliente(cli);
	}

	public boolean cnpjCpfConflitante(String nrCnpjCpf, Long cdCliente, Long cdClienteLabel) {
		return clienteDao.verificaCnpjCpf(nrCnpjCpf, cdCliente, cdClienteLabel);
	}
	
	public boolean isEstadoSuframa(String sgUf) {
		return clienteDao.isEstadoSuframa(sgUf);
	}
	
	/**
	 * Channels from the channel DAO replace whatever the customer lookup put in canaisVendas; the
	 * customer returned by the DAO must be non-null.
	 */
	public Cliente buscarInformacoesCliente(Long cdCLiente)
	{
		Cliente cli = clienteDao.buscarInformacoesCliente(cdCLiente);
		cli.setCanaisVendas(canalVendaDAO.buscarCanaisVendasPorCliente(cdCLiente));
		return cli;
	}
	
	public Cliente buscarInformacoesBasicasDeCliente(Long cdCliente)
	{
		return clienteDao.buscarInformacoesBasicasDeCliente(cdCliente);
	}
	
	/**
	 * Fetches the stocks for this single organization code through EstoqueNgc. The (code, stock)
	 * pairs become a function, which is applied to the organization's code. Its result, a
	 * collection, is copied into a new list and set as the organization's stocks.
	 */
	public OrganizacaoVenda buscarOrganizacaoVendaCompletoPorCodigo(String cdOrganizacaoVenda)
	{
		OrganizacaoVenda ov = orgVendaDAO.buscarOrganizacaoVendaCompletoPorCodigo(cdOrganizacaoVenda);
		Set<String> cdsOrgVenda = new HashSet<>();
		cdsOrgVenda.add(ov.getCdOrgVenda());
		Function fn = FunctionUtils.toFunction(
			EstoqueNgc.getInstance().buscarEstoquesPorCdOrgsVendas(cdsOrgVenda), Pair::getKey, Pair::getValue);
		ov.setEstoques(new ArrayList<>((Collection) fn.apply(ov.getCdOrgVenda())));
		return ov;
	}

	public Cliente buscarClienteProspect(long cdCliente)
	{
		Cliente c = clienteDao.buscarInfoBasicasClienteAprovacao(cdCliente);
		// Each reference below is swapped for the full object looked up by its key; a null
		// reference or an empty lookup leaves the field as it was.
		Optional.ofNullable(c.getCategoriaCliente()).map(CategoriaCliente::getKey).map(clienteDao::buscarCategoriaCliente).ifPresent(c::setCategoriaCliente);
		Optional.ofNullable(c.getCategoriaSegmentoCliente()).map(CategoriaCliente::getKey).map(clienteDao::buscarCategoriaCliente).ifPresent(c::setCategoriaSegmentoCliente);
		Optional.ofNullable(c.getSetorVenda()).map(SetorVenda::getKey).map(clienteDao::buscarSetorVenda).ifPresent(c::setSetorVenda);
		Optional.ofNullable(c.getSegmentacao()).map(Segmentacao::getKey).map(clienteDao::buscarSegmentacao).ifPresent(c::setSegmentacao);
		c.setSocios(clienteDao.buscarSocios(cdCliente));
		c.setReferencias(clienteDao.buscarReferencias(cdCliente));
		c.setContas(clienteDao.buscarContas(cdCliente));
		c.setRotas(clienteDao.buscarClientesRotas(cdCliente));
		c.setOrgsVendaCliente(clienteDao.buscarOrgsVendaCliente(cdCliente));
		c.setCanaisVendas(clienteDao.buscarCanaisVendas(cdCliente));
		// Files are looked up by both the customer code and the CNPJ/CPF number.
		c.setArquivos(clienteDao.buscarArquivosCliente(cdCliente, c.getNrCnpjCpf()));
		return c;
	}
	
	public ArrayList<OrganizacaoVenda> buscarOrganizacoesVendasPorCliente(Cliente cliente)
	{
		return orgVendaDAO.buscarOrganizacoesVendasPorCliente(cliente);
	}
	
	public ArrayList<TripleDTO<String, Integer, Integer>> buscarOrganizacoesVendasClientePorCliente(Long cdCliente)
	{
		return orgVendaDAO.buscarOrganizacoesVendasClientePorCliente(cdCliente);
	}
	
	public ArrayList<TripleDTO<String, Integer, Integer>> buscarParametrosVendasProspectPorCliente(Cliente cliente)
	{
		// Non-prospects get an empty list without a DAO call.
		if(cliente.isProspect())
			return paramVendaProspectDAO.buscarParametrosVendasProspectPorCliente(cliente);
		return new ArrayList<>();
	}
	
	public ArrayList<Pair<String, String>> buscarCdOrgVenda2CdTipoOperacao(Set<String> cdsOrgVenda){
		// An empty set returns a new empty list without querying; a null set would throw here.
		if(!cdsOrgVenda.isEmpty())
			return orgVendaDAO.buscarCdOrgVenda2CdTipoOperacao(cdsOrgVenda);
		else 
			return new ArrayList<>();
	}

	public CanalVenda buscarCanalVendaPorCodigo(Integer cdCanalVenda)
	{
		return canalVendaDAO.buscarCanalVendaPorCodigo(cdCanalVenda);
	}

	public ArrayList<CanalVenda> buscarCanaisVendasPorCliente(Long cdCliente) {		
		// TODO: ver regras
		return canalVendaDAO.buscarCanaisVendasPorCliente(cdCliente);
	}

	public PrometheusDTO<Cliente> handleSalvarClientePrometheus(Cliente c)
	{
		
		return cicloSalvarClienteAprovacao.validateAndPersist(c);
	}

	
	/**
	 * isEdicao picks update for an existing approval record and insert for a new one.
	 */
	public void upsertClienteAprovacao(Cliente aprCli) {
		
		if(aprCli.isEdicao())
			clienteDao.updateClienteAprovacao(aprCli);
		else
			clienteDao.insertClienteAprovacao(aprCli);
	
	}

	/**
	 * Each salvar*Aprovacao method writes one part of the approval record with a single insert;
	 * only the channels go through the channel DAO.
	 */
	public void salvarOrgVendaClienteAprovacao(Cliente cliente) {
		
		clienteDao.insertOrgVendaClienteAprovacao(cliente);
	}

	public void salvarSocioAprovacao(Cliente aprCli) {
		
		clienteDao.insertSocioAprovacao(aprCli);
	}

	public void salvarReferenciaAprovacao(Cliente aprCli) {
		
		clienteDao.insertReferenciaAprovacao(aprCli);
	}
	
	public void salvarContaAprovacao(Cliente aprCli) {
		
		clienteDao.insertContaAprovacao(aprCli);
	}
	
	public void salvarRotaAprovacao(Cliente aprCli) {
		clienteDao.insertRotaAprovacao(aprCli);
	}

	public void salvarArquivosAprovacao(Cliente aprCli) {
		clienteDao.insertArquivosAprovacao(aprCli);
	}
	
	public void salvarCanalVendaAprovacao(Cliente aprCli) {
		canalVendaDAO.insertCanalVendaAprovacao(aprCli);
	}

	public Long getNovoCdAprCliente() {
		return clienteDao.getNovoCdAprCliente();
	}

	/**
	 * Fetches the required field names for the five contexts from montaContextos, copied into an
	 * ArrayList, and groups them by context in a new holder.
	 */
	public CamposContextoClienteAprovacao getCamposContextoClienteProspect() {
		final CamposContextoClienteAprovacao camposObrigatorios = new CamposContextoClienteAprovacao();
		camposObrigatorios.montaCamposPorContexto(clienteDao.buscarNomeCamposObrigatoriosPor(new ArrayList<>(montaContextos())));
		return camposObrigatorios;
	}

	private List<Contexto> montaContextos() {
		final List<Contexto> listContextos = CollectionUtils.toList(new Contexto[]{
				Contexto.CLIENTE_APROVACAO,
				Contexto.CADASTRO_SOCIO,
				Contexto.CADASTRO_REFERENCIA,
				Contexto.CADASTRO_ROTA,
				Contexto.CADASTRO_CONTA});
		return listContextos;
	}

}
