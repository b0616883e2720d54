/*
 * Wires the business layer to its data access objects once per process, and registers how domain
 * types are serialized and bound to SQL statements. The singleton's constructor fills
 * mappedProxies with concrete DAO implementations keyed by each interface they serve. Later,
 * doBootstrap asks NucleoConfig and MobileConfig for their business objects through reflection and
 * finds each public one-argument setter whose name starts with set and ends with DAO. It passes
 * that setter the instance registered for the setter's parameter type. An interface with no
 * registered implementation gets a logging dynamic proxy, created once and cached in the same map.
 * After injection it hands PedidoNgc and ClienteNgc their processing cycles, then fills
 * SerializationPool and StatementPreparatorUtils.
 */
package br.com.solbeno.numobile.nucleo;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.ClienteNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.springinject.NucleoConfig;
import br.com.solbeno.geosales.Nucleo.business.where.IWhereIAm;
import br.com.solbeno.geosales.Nucleo.dao.ICampanhaDAO;
import br.com.solbeno.geosales.Nucleo.dao.ICampoContextoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ICanalVendaDAO;
import br.com.solbeno.geosales.Nucleo.dao.IClienteDAO;
import br.com.solbeno.geosales.Nucleo.dao.IComposicaoPrecoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IConfiguracaoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IContaCorrenteDAO;
import br.com.solbeno.geosales.Nucleo.dao.ICotaProdutoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IDescontoClienteClassificacaoFinanceiraDAO;
import br.com.solbeno.geosales.Nucleo.dao.IDescontoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IDescontoMonetarioEscalonadoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IEstoqueDAO;
import br.com.solbeno.geosales.Nucleo.dao.IFamiliaProdutoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IFeriadoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IFornecedorDAO;
import br.com.solbeno.geosales.Nucleo.dao.IFreteDAO;
import br.com.solbeno.geosales.Nucleo.dao.IItemPedidoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IItutoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IMeioPagamentoDAO;
import br.com.solbeno.geosales.Nucleo.dao.INotaFiscalDAO;
import br.com.solbeno.geosales.Nucleo.dao.IOrganizacaoVendaDAO;
import br.com.solbeno.geosales.Nucleo.dao.IParametroVendaProspectDAO;
import br.com.solbeno.geosales.Nucleo.dao.IPedidoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IPedidoResumoDTODAO;
import br.com.solbeno.geosales.Nucleo.dao.IPendenciaDAO;
import br.com.solbeno.geosales.Nucleo.dao.IPerfilDAO;
import br.com.solbeno.geosales.Nucleo.dao.IPeriodoLogisticoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IProdutoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITabelaPrecoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITipoFreteDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITipoPedidoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITransportadoraDAO;
import br.com.solbeno.geosales.Nucleo.dao.IValorMinimoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IVendedorDAO;
import br.com.solbeno.geosales.Nucleo.dao.IVerbaContratualDAO;
import br.com.solbeno.geosales.Nucleo.entity.AplicacaoCampanha;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.ClienteDTO;
import br.com.solbeno.geosales.Nucleo.entity.ClienteRota;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Conta;
import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.CorrentistaDTO;
import br.com.solbeno.geosales.Nucleo.entity.DecomposicaoPreco;
import br.com.solbeno.geosales.Nucleo.entity.DecomposicaoPrecoTaxaCambial;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.FaixaDescontoMonetarioEscalonado;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.GrupoMeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Imagem;
import br.com.solbeno.geosales.Nucleo.entity.ImagemProduto;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.MotivoPedido;
import br.com.solbeno.geosales.Nucleo.entity.OrgVendaCliente;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Referencia;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Rota;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.geosales.Nucleo.entity.SituacaoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Socio;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoRel;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;
import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.TipoMovimentoAgrupadoPedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tramitacao;
import br.com.solbeno.geosales.Nucleo.entity.TramitacaoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoCivil;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.util.CabecalhoPedidoOperacao;
import br.com.solbeno.geosales.Nucleo.util.SSLogger;
import br.com.solbeno.numobile.Compat;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.dto.CaracteristicaProdutoDTO;
import br.com.solbeno.numobile.dto.HistoricoProdutoDTO;
import br.com.solbeno.numobile.dto.VerbaDTO;
import br.com.solbeno.numobile.nav.ObjectSerializationAsMap;
import br.com.solbeno.numobile.nav.SerializationPool;
import br.com.solbeno.numobile.nucleo.dao.CampanhaDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.CampoContextoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.CanalVendaDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ClienteDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ComposicaoPrecoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.CondMeioPgtoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ConfiguracaoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ContaCorrenteDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.CotaProdutoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.DescontoClienteClassificacaoFinanceiraDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.DescontoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.DescontoMonetarioEscalonadoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.EstoqueDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.FamiliaProdutoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.FeriadoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.FornecedorDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.FreteDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ItemPedidoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ItutoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.MeioPagamentoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.NotaFiscalDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.OrganizacaoVendaDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ParametroVendaProspectDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.PedidoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.PedidoResumoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.PendenciaDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.PerfilDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.PeriodoLogisticoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ProdutoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.TabelaPrecoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.TipoFreteDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.TipoPedidoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.TransportadoraDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.ValorMinimoDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.VendedorDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.VerbaContratualDAOImpl;
import br.com.solbeno.numobile.nucleo.dao.WhereIAmImpl;
import br.com.solbeno.numobile.nucleo.mdao.ICanalVendaMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.numobile.nucleo.mdao.ICondMeioPgtoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IDescontoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IFamiliaProdutoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IItemPedidoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IOrganizacaoVendaMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IPedidoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IPerfilMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IProdutoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.ITipoFreteMDAO;
import br.com.solbeno.numobile.nucleo.mdao.ITipoPedidoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.ITransportadoraMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IVendedorMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.sugarpstmt.StatementPreparator;
import br.com.solbeno.sugarpstmt.StatementPreparatorUtils;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Holds the interface-to-implementation map shared by all injections; the constructor is private,
 * so the only instance is the one getInstance returns.
 */
public class NucleoBootstrap {
    /**
     * Maps an interface to the object handed to every setter taking that type: concrete DAOs put
     * by knownDaos, plus fallback proxies that inject adds for any interface not already present.
     * Values are stored as Object, so each lookup casts.
     */
    private HashMap<Class<?>, Object> mappedProxies = new HashMap<>();
    /**
     * Set once, under the lock in bootstrapMethod, before any injection starts; nothing resets it.
     */
    private boolean bootstraped = false;
    /**
     * Only used to draw the random id shown by a fallback proxy's toString, so two proxies can be
     * told apart in logs.
     */
    private Random r = new Random();

    /**
     * Starts as bootstrapMethod and is swapped for an empty Runnable on the first run, so later
     * doBootstrap calls run nothing.
     */
    private Runnable bootstrap;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, on the first
     * getInstance call, and class initialization runs only once even with concurrent callers.
     */
    private static class NucleoBootstrapHolder {
        private static final NucleoBootstrap INSTANCE = new NucleoBootstrap();
    }

    /**
     * knownDaos fills the map before any injection, so inject finds the real implementations and
     * makes proxies only for interfaces missing there; nothing is injected until doBootstrap runs.
     */
    private NucleoBootstrap() {
        knownDaos();
        bootstrap = this::bootstrapMethod;
    }

    /**
     * The first call triggers the holder's initialization, which runs the constructor and
     * therefore knownDaos.
     */
    public static NucleoBootstrap getInstance() {
        return NucleoBootstrapHolder.INSTANCE;
    }

    /**
     * Can be called any number of times; only the first call that reaches bootstrapMethod does the
     * work.
     */
    public void doBootstrap() {
        bootstrap.run();
    }

    private void bootstrapMethod() {
        // The check and both assignments share one lock, so exactly one caller passes. The
        // injection below runs outside the lock, so a second concurrent caller returns at once,
        // possibly before the first has finished.
        synchronized (this) {
            if(bootstraped) {
                return;
            }

            // Replacing the field lets later doBootstrap calls run the empty lambda without taking
            // the lock.
            bootstrap = () -> {};

            bootstraped = true;
        }

        Log.d("NUCLEO-BOOTSTRAP", "Bootstraping nucleo...");

        // Routes the core library's SSLogger output to the Android log under tag NUCLEO, before
        // the injection pass logs anything.
        SSLogger.setLogger(new SSLogger() {

            @Override
            public void generateLog(Supplier<String> message) {
                // The supplier's text is built on every call, since it is evaluated here and then
                // logged.
                generateLog(message.get());
            }

            @Override
            public void generateLog(String message) {
                Log.d("NUCLEO", message);
            }
        });

        // Its no-argument methods ending in Ngc produce the business objects to inject; its
        // getters below produce the yielders and cycles for PedidoNgc and ClienteNgc.
        NucleoConfig config = new NucleoConfig();
        // Each matching method is invoked, and each object it returns has its DAO setters filled.
        // getMethods also includes inherited public methods.
        Stream.of(config.getClass().getMethods())
            .filter((m) -> Compat.getParameterCount(m) == 0)
            .filter((m) -> m.getName().endsWith("Ngc"))
            .map((m) -> safeInvoke(config, m))
            .flatMap((o) -> toObjDaoMethod(o))
            .forEach(this::inject);

        // Wraps a Runnable so it runs through the consumer returned by Globais.tm.criticalSection
        // for Globais.G.getDshf(). It is passed to the three config methods below that take it.
        Consumer<Runnable> r1 = (r) -> {
            Globais.tm.criticalSection(Globais.G.getDshf()).accept(r);
        };

        // PedidoNgc's singleton receives the yielder lists and cycles built by the same config,
        // after the injection pass above has finished.
        PedidoNgc.getInstance().setPedidoYielders(config.getPedidoYielders());
        PedidoNgc.getInstance().setPedidoPreYielders(config.getPedidoPreYielders());
        PedidoNgc.getInstance().setPedidoEdicaoYielders(config.getPedidoEdicaoYielders());
        PedidoNgc.getInstance().setItemYielders(config.getItemYielders());
        PedidoNgc.getInstance().setItemEdicaoYielders(config.getItemEdicaoYielders());
        PedidoNgc.getInstance().setCicloItensPedido(config.getCicloItensPedido(r1));
        PedidoNgc.getInstance().setCicloMudancaPedido(config.getCicloMudancaPedido());
        PedidoNgc.getInstance().setItemZerador(config.getItemZerador());
        PedidoNgc.getInstance().setCicloSalvarPedido(config.getCicloSalvarPedido(r1));
        PedidoNgc.getInstance().setCicloCopiaPedido(config.getCicloCopiaPedido());
        PedidoNgc.getInstance().setPedidoPosEdicaoYielders(config.getPedidoPosEdicaoYielders());
        // ClienteNgc receives only the prospect-save cycle, which is also wrapped with r1.
        ClienteNgc.getInstance().setCicloSalvarClienteProspect(config.cicloSalvarClienteAprovacao(r1));

        // Second pass for the mobile layer: the same scan, but over methods ending in MNgc. The
        // filters run in the other order and select the same kind of method.
        MobileConfig config1 = new MobileConfig();
        Stream.of(config1.getClass().getMethods())
            .filter((m) -> m.getName().endsWith("MNgc"))
            .filter((m) -> Compat.getParameterCount(m) == 0)
            .map((m) -> safeInvoke(config1, m))
            .flatMap((o) -> toObjDaoMethod(o))
            .forEach(this::inject);

        // Serializers and SQL preparators are registered last. A RuntimeException from either pass
        // above leaves this method before reaching them, while bootstraped stays true, so no later
        // call retries.
        bootstrapSerialization();
        bootstrapTypeHandler();
    }

    /**
     * Pairs the object with each setter named like setXDAO that takes one argument. Setters named
     * otherwise, or with more arguments, are ignored.
     */
    private Stream<Pair<Object, Method>> toObjDaoMethod(Object o) {
        // getMethods returns only public methods, inherited ones included, so protected or private
        // setters are never injected.
        return Stream.of(o.getClass().getMethods())
            .filter((m) -> m.getName().startsWith("set"))
            .filter((m) -> m.getName().endsWith("DAO"))
            .filter((m) -> Compat.getParameterCount(m) == 1)
            .map((m) -> Pair.getPair(o, m));
    }

    /**
     * Calls a no-argument method reflectively and turns the checked reflection exceptions into a
     * RuntimeException carrying the original as its cause. Inside the stream, this stops the whole
     * pass.
     */
    private Object safeInvoke(Object o, Method m) {
        try {
            return m.invoke(o);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The lookup key is the setter's single parameter type, not the setter's name, so two setters
     * with the same parameter type receive the same object.
     */
    private <T> void inject(Pair<Object, Method> p) {
        inject(createConsumer(p), (Class<T>)p.getValue().getParameterTypes()[0]);
    }

    /**
     * Logs once per setter when the consumer is built; the returned consumer logs again and
     * invokes the setter when inject supplies the value.
     */
    private <T> Consumer<T> createConsumer(Pair<Object, Method> p) {
        Object o = p.getKey();
        Method m = p.getValue();

        Log.d("NUCLEO-INJECT", String.format("injetando na classe %s, método %s", o.getClass().toString(), m.toString()));

        return (T c) -> {
            try {
                // For a fallback proxy, c.toString() returns the id text from the handler below;
                // for a concrete DAO it is that class's own toString.
                Log.d("NUCLEO-INJECT", String.format("chamando a injeção na classe %s, parâmetro de classe %s", o.getClass().toString(), c.toString()));
                // An exception thrown by the setter arrives as InvocationTargetException and is
                // rethrown as RuntimeException.
                m.invoke(o, c);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        };
    }

    /**
     * Looks up the instance for interface b, creating and caching a proxy when none exists, then
     * hands it to the setter.
     */
    private <T> void inject(Consumer<T> s, Class<T> b) {
        // The cast is unchecked; putDao's Class<? super T> bound is what keeps each stored
        // implementation assignable to its key.
        T proxy = (T)mappedProxies.get(b);

        // Reached only when knownDaos registered nothing for b and no earlier setter asked for b.
        if (proxy == null) {
            // Captured by the handler, so this proxy's toString gives the same text on every call.
            int i = r.nextInt();
            // The proxy implements only b and is defined in this class's loader; calls on it are
            // dispatched to the handler lambda.
            proxy = (T) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { b},
                    (o, m, p) -> {
                        //metodos comuns de object

                        if ("toString".equals(m.getName()) && Compat.getParameterCount(m) == 0) {
                            // For example, i = 255 gives "id ff, " followed by b's text, and i =
                            // -1 gives "id ffffffff, ...", since %x prints an int's 32-bit
                            // two's-complement form.
                            return String.format("id %x, %s", i, b.toString());
                        }

                        if ("getClass".equals(m.getName()) && Compat.getParameterCount(m) == 0) {
                            return b;
                        }

                        // Any other call logs an error through both SSLogger and the Android log.
                        SSLogger.getLogger().e("Deu treta aqui, não implementado");

                        // The exception is thrown and caught at once only to record a stack trace
                        // of this call in the logs; nothing propagates to the caller.
                        try {
                            throw new Exception("Método não implementado");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("NUCLEO-DAO", "não implementado: " + m, e);
                        }

                        // Empty defaults are chosen by declared return type, tested in the order
                        // Map, List, Set, so a caller iterating the result sees no elements
                        // instead of null.
                        if (Map.class.isAssignableFrom(m.getReturnType()) || HashMap.class.isAssignableFrom(m.getReturnType())) {
                            return new HashMap<>();
                        }

                        if (List.class.isAssignableFrom(m.getReturnType()) || ArrayList.class.isAssignableFrom(m.getReturnType())) {
                            return new ArrayList<>();
                        }

                        if (Set.class.isAssignableFrom(m.getReturnType()) || HashSet.class.isAssignableFrom(m.getReturnType())) {
                            return new HashSet<>();
                        }

                        // Every other return type gets null. For example, Collection matches none
                        // of the three tests, because isAssignableFrom treats the tested type as
                        // the supertype.
                        return null;
                    });

            // Cached under b, so every later setter taking b receives this same proxy instead of a
            // new one.
            mappedProxies.put(b, proxy);
        }

        // Runs the setter with either the concrete instance or the proxy.
        s.accept(proxy);
    }

    /**
     * Creates one instance per implementation and registers it under each listed interface, so an
     * implementation's mobile interface and core interface resolve to the same object.
     */
    private void knownDaos() {
        // For example, a setter taking ICanalVendaMDAO and another taking ICanalVendaDAO both
        // receive this single CanalVendaDAOImpl.
        putDao(new CanalVendaDAOImpl(),
                ICanalVendaMDAO.class,
                ICanalVendaDAO.class);
        putDao(new CampanhaDAOImpl(),
                ICampanhaDAO.class);
        putDao(new CampoContextoDAOImpl(),
                ICampoContextoDAO.class);
        putDao(new ClienteDAOImpl(),
                IClienteDAO.class,
                IClienteMDAO.class);
        putDao(new ComposicaoPrecoDAOImpl(),
                IComposicaoPrecoDAO.class);
        putDao(new CondMeioPgtoDAOImpl(),
                ICondMeioPgtoMDAO.class);
        putDao(new ConfiguracaoDAOImpl(),
                IConfiguracaoDAO.class);
        putDao(new DescontoClienteClassificacaoFinanceiraDAOImpl(),
                IDescontoClienteClassificacaoFinanceiraDAO.class);
        putDao(new DescontoDAOImpl(),
                IDescontoMDAO.class,
                IDescontoDAO.class);
        putDao(new DescontoMonetarioEscalonadoDAOImpl(),
                IDescontoMonetarioEscalonadoDAO.class);
        putDao(new EstoqueDAOImpl(),
                IEstoqueDAO.class);
        putDao(new FamiliaProdutoDAOImpl(),
                IFamiliaProdutoMDAO.class,
                IFamiliaProdutoDAO.class);
        putDao(new FeriadoDAOImpl(),
                IFeriadoDAO.class);
        putDao(new FornecedorDAOImpl(),
                IFornecedorDAO.class);
        putDao(new FreteDAOImpl(),
                IFreteDAO.class);
        putDao(new ItemPedidoDAOImpl(),
                IItemPedidoMDAO.class,
                IItemPedidoDAO.class);
        putDao(new ItutoDAOImpl(),
                IItutoDAO.class);
        putDao(new MeioPagamentoDAOImpl(),
                IMeioPagamentoDAO.class);
        putDao(new NotaFiscalDAOImpl(),
                INotaFiscalDAO.class);
        putDao(new OrganizacaoVendaDAOImpl(),
                IOrganizacaoVendaMDAO.class,
                IOrganizacaoVendaDAO.class);
        putDao(new ParametroVendaProspectDAOImpl(),
                IParametroVendaProspectDAO.class);
        putDao(new PedidoDAOImpl(),
                IPedidoMDAO.class,
                IPedidoDAO.class);
        putDao(new PedidoResumoDAOImpl(),
                IPedidoResumoDTODAO.class);
        putDao(new PendenciaDAOImpl(),
                IPendenciaDAO.class);
        putDao(new PerfilDAOImpl(),
                IPerfilMDAO.class,
                IPerfilDAO.class);
        putDao(new PeriodoLogisticoDAOImpl(),
                IPeriodoLogisticoDAO.class);
        putDao(new ProdutoDAOImpl(),
                IProdutoMDAO.class,
                IProdutoDAO.class);
        putDao(new TabelaPrecoDAOImpl(),
                ITabelaPrecoDAO.class);
        putDao(new ContaCorrenteDAOImpl(),
                IContaCorrenteDAO.class);
        putDao(new TipoFreteDAOImpl(),
                ITipoFreteMDAO.class,
                ITipoFreteDAO.class);
        putDao(new TipoPedidoDAOImpl(),
                ITipoPedidoMDAO.class,
                ITipoPedidoDAO.class);
        putDao(new TransportadoraDAOImpl(),
                ITransportadoraMDAO.class,
                ITransportadoraDAO.class);
        putDao(new ValorMinimoDAOImpl(),
                IValorMinimoDAO.class);
        putDao(new VendedorDAOImpl(),
                IVendedorMDAO.class,
                IVendedorDAO.class);
        putDao(new VerbaContratualDAOImpl(),
                IVerbaContratualDAO.class);
        // Registered like the DAOs, but only a setter whose name ends in DAO and whose parameter
        // is IWhereIAm can receive it.
        putDao(new WhereIAmImpl(),
                IWhereIAm.class);
        putDao(new CotaProdutoDAOImpl(), ICotaProdutoDAO.class);
    }

    /**
     * Registers converters in the shared SerializationPool; called once, from bootstrapMethod.
     */
    private void bootstrapSerialization() {
        SerializationPool sp = SerializationPool.getInstance();

        // These keys are the library's interop BigDecimal, Date and Time types, so values of the
        // java.math or java.util types do not match them.
        sp.put(BigDecimal.class, (b) -> b.toPlainString());
        // Date and Time both format with separator "/" and DateFormat.YMD.
        sp.put(Date.class, (d) -> d.toString("/", DateFormat.YMD));
        sp.put(Time.class, (t) -> t.toString("/", DateFormat.YMD));
        // A Pair is written as a map with entries key and value, each read through the pair's
        // getters.
        sp.put(Pair.class, new ObjectSerializationAsMap<>(Arrays.asList(new Pair[] {
                Pair.getPair("key", (Function<Pair, Object>) (a) -> a.getKey()),
                Pair.getPair("value", (Function<Pair, Object>) (a) -> a.getValue())}))
        );

        // Each call passes a class followed by the property names given for it, spelled exactly as
        // the pool receives them.
        sp.registerObjectSerialization(AplicacaoCampanha.class, "cdApliCamp", "meioPagamento", "condicaoPagamento");

        // For each choice, CabecalhoPedidoOperacao lists both the selected value and the list of
        // options, for example vendedorSelecionado and vendedores.
        sp.registerObjectSerialization(CabecalhoPedidoOperacao.class,
                "clienteSelecionado",
                "orgVendaSelecionada",
                "tpOperacaoSelecionada",
                "canalVendaSelecionada",
                "vendedorSelecionado",
                "tabPrecoSelecionada",
                "estoqueSelecionado",
                "contaCorrenteSelecionada",
                "organizacoesVendas",
                "tiposOperacoes",
                "canaisVendas",
                "vendedores",
                "tabsPreco",
                "estoques",
                "contasCorrentes");

        sp.registerObjectSerialization(CondicaoPagamento.class, "cdCondPgto", "dsCondPgto", "prDesconto");
        sp.registerObjectSerialization(DecomposicaoPreco.class, "desc", "porcentagem", "valorAbsoluto", "valorAbsolutoAcumulado", "highlight");
        sp.registerObjectSerialization(DecomposicaoPrecoTaxaCambial.class, "cotacao", "dataCotacao", "cifrao");
        sp.registerObjectSerialization(Endereco.class, "cdEndereco", "dsEndereco", "nmBairro", "nrCep", "nrEndereco", "nmCidade", "nmEstado", "nrEnderecoCompl", "dsPtReferencia", "nrTelefone", "dsLocal");
        sp.registerObjectSerialization(Explode.class, "message", "explodeType");
        sp.registerObjectSerialization(FaixaPrecoProduto.class, "qtMinFaixa", "vrPrecoMaximo", "vrPrecoSugerido", "vrPrecoMinimo");
        sp.registerObjectSerialization(FaixaDescontoMonetarioEscalonado.class, "vrPedido", "prDesconto");
        sp.registerObjectSerialization(Campanha.class, "cdCampanha", "descricao", "tipo", "valorMinimo", "valorMinimoCampanha", "quantidadeItem", "valida", "aplicacaoCampanha", "imagem");
        sp.registerObjectSerialization(Conta.class, "nmBanco", "conta", "agencia");
        sp.registerObjectSerialization(Cliente.class, "cdCliente", "nmCliente", "nmFantasia", "nrCnpjCpf", "dsSituacao");
        sp.registerObjectSerialization(ClienteDTO.class, "nome", "cnpjCpf", "dsSituacao", "grupoCliente", "endereco");
        sp.registerObjectSerialization(ClienteRota.class, "rota", "nrSeqAtendimento");
        sp.registerObjectSerialization(ImagemProduto.class, "imagem", "principal", "ativo", "produto");
        sp.registerObjectSerialization(Produto.class, "cdProduto", "dsProduto", "cdReferencia", "dsReferencia");
        sp.registerObjectSerialization(Imagem.class, "url", "ativo", "descricao");
        sp.registerObjectSerialization(OrgVendaCliente.class, "organizacaoVenda", "grupoMeioPagamento");
        sp.registerObjectSerialization(Referencia.class, "cdReferencia", "nrCnpj", "dsEndereco", "nmBairro", "nmCidade", "nmEstado", "nrTelefone", "nrFax", "nmReferencia", "email", "funcao", "dataNascimento");
        sp.registerObjectSerialization(Socio.class, "cdSocio", "nmSocio", "nrCpf", "dataNascimento", "estadoCivil", "nacionalidade", "email", "telefone", "cargo");
        sp.registerObjectSerialization(TramitacaoPedido.class, "tramitacao", "data", "dsObservavao");
        sp.registerObjectSerialization(TipoBlocPedidoRel.class, "blocPedidoSit", "idStatus", "dtAprovacao");
        sp.registerObjectSerialization(TipoMovimentoAgrupadoPedido.class, "tipoPedido", "quantidade", "vrPedido", "prPedido");
        sp.registerObjectSerialization(HistoricoProdutoDTO.class, "codigo", "dtUltimaCompra", "dtUltimaCompraFormatada", "qtUltimaCompra", "vrUltimaCompra");
        sp.registerObjectSerialization(CaracteristicaProdutoDTO.class, "codigo", "tipo", "descricao", "valor", "conjuntoValores", "dsElemento");
        sp.registerObjectSerialization(VerbaDTO.class, "descricao", "valor", "porcentagem");

        // Types implementing both HasKey and HasLabel are all written the same way, as a map of
        // key and label.
        serializeRegistrationHKHL(CategoriaCliente.class, sp);
        serializeRegistrationHKHL(CanalVenda.class, sp);
        serializeRegistrationHKHL(ContaCorrente.class, sp);
        serializeRegistrationHKHL(CorrentistaDTO.class, sp);
        serializeRegistrationHKHL(EstadoCivil.class, sp);
        serializeRegistrationHKHL(Estoque.class, sp);
        serializeRegistrationHKHL(GrupoCliente.class, sp);
        serializeRegistrationHKHL(GrupoMeioPagamento.class, sp);
        serializeRegistrationHKHL(MeioPagamento.class, sp);
        serializeRegistrationHKHL(MotivoPedido.class, sp);
        serializeRegistrationHKHL(OrganizacaoVenda.class, sp);
        serializeRegistrationHKHL(TabelaPreco.class, sp);
        serializeRegistrationHKHL(TipoCliente.class, sp);
        serializeRegistrationHKHL(TipoItemPedidoDesconto.class, sp);
        serializeRegistrationHKHL(TipoFrete.class, sp);
        serializeRegistrationHKHL(TipoPedido.class, sp);
        serializeRegistrationHKHL(Tramitacao.class, sp);
        serializeRegistrationHKHL(Transportadora.class, sp);
        serializeRegistrationHKHL(TipoBlocPedidoSit.class, sp);
        serializeRegistrationHKHL(Segmentacao.class, sp);
        serializeRegistrationHKHL(SetorVenda.class, sp);
        serializeRegistrationHKHL(SituacaoPedido.class, sp);
        serializeRegistrationHKHL(Regiao.class, sp);
        serializeRegistrationHKHL(Rota.class, sp);
        serializeRegistrationHKHL(Vendedor.class, sp);
        serializeRegistrationHKHL(UnidadeBase.class, sp);
    }

    /**
     * The intersection bound rejects at compile time any class that lacks either interface, which
     * keeps the casts inside the lambdas valid.
     */
    private <T extends HasKey<?> & HasLabel> void serializeRegistrationHKHL(Class<T> c, SerializationPool sp) {
        // The Pair array is raw, so each Function is cast to Function<HasKey, Object> and the
        // lambdas cast back to HasKey<?> and HasLabel. For example, a Vendedor becomes a map whose
        // key comes from getKey() and whose label comes from getLabel().
        sp.put(c, new ObjectSerializationAsMap<>(Arrays.asList(new Pair[] {
                Pair.getPair("key", (Function<HasKey, Object>) (a) -> ((HasKey<?>)a).getKey()),
                Pair.getPair("label", (Function<HasKey, Object>) (a) -> ((HasLabel)a).getLabel())})
        ));
    }

    /**
     * Registers how the interop types are bound as parameters of prepared SQL statements.
     */
    private void bootstrapTypeHandler() {
        // Date and Time delegate to UtilJdbc; BigDecimal is handled inline below.
        StatementPreparatorUtils.getInstance().registerPreparator(Date.class, StatementPreparator.toPreparator(UtilJdbc::prepareDate));
        StatementPreparatorUtils.getInstance().registerPreparator(Time.class, StatementPreparator.toPreparator(UtilJdbc::prepareTime));
        // s is the statement, i the parameter index and v the value. A non-null value is bound as
        // its toPlainString text, and a null is bound as SQL NULL typed NUMERIC.
        StatementPreparatorUtils.getInstance().registerPreparator(BigDecimal.class, StatementPreparator.toPreparator((s,i,v) -> {
            if (v != null) {
                s.setString(i, v.toPlainString());
            } else {
                s.setNull(i, Types.NUMERIC);
            }
        }));
    }

    /**
     * Varargs over Class<? super T> lets one implementation be keyed under several interfaces
     * while the compiler checks that it implements each. A key repeated later overwrites the
     * earlier entry.
     */
    @SafeVarargs
    private final <T> void putDao(T o, Class<? super T>... cs) {
        Arrays.asList(cs).forEach((c) -> mappedProxies.put(c, o));
    }
}
