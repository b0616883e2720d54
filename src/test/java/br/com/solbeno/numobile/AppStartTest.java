/*
 * Checks the app start through its channels in three tests. Every channel must reject an unknown
 * method with code 404. Selecting the tenant again must keep its migrated database file and last
 * sync stamp. The third test takes each zero-argument *Ngc getter of NucleoConfig and MobileConfig
 * and, for every one-argument set*DAO setter on the returned object, reads the field of that DAO
 * type by reflection. A type in the bootstrap's known-DAO map must hold an object of exactly that
 * map entry's class. Any other type must hold a dynamic proxy, and no class in the nucleo dao
 * package may implement it.
 */
package br.com.solbeno.numobile;

import br.com.solbeno.geosales.Nucleo.business.springinject.NucleoConfig;
import br.com.solbeno.numobile.example.DartSide;
import br.com.solbeno.numobile.nucleo.MobileConfig;
import br.com.solbeno.numobile.nucleo.NucleoBootstrap;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainActivity's channels, the tenant database it selects, and the DAOs wired into the
 * Nucleo singletons.
 */
public class AppStartTest extends ChannelTest {

    /**
     * The channels MainActivity registers; the first test loops over all of them.
     */
    private static final String[] CANAIS = {"gs-tenant", "gs-async", "gs-campanha", "gs-cliente-prospect",
            "gs-item-pedido", "gs-pedido", "gs-pedido-resumo"};

    @Test
    public void everyChannelAnswersAnUnknownMethodWith404() {
        for (String canal : CANAIS) {
            Object resposta = call(canal, "nada");
            assertTrue(canal + ": " + resposta, resposta instanceof DartSide.Error);
            assertEquals(canal, "404", ((DartSide.Error) resposta).code);
        }
    }

    @Test
    public void selectingTheTenantAgainKeepsItsMigratedDatabase() {
        // Selects the tenant and syncs once, so a sync stamp exists to compare against.
        selectAndSync();
        String stamp = (String) call("gs-tenant", "getLastDtSyncRecebimento");

        // Whether the caller reports migration version 1 or 0, the reply is version 1 with the
        // same file. The stamp is unchanged, so the database was neither recreated nor reset.
        for (String from : new String[] {"1", "0"}) {
            Map<?, ?> again = (Map<?, ?>) call("gs-tenant", "selectTenant", "tenant", TENANT, "empresa", TENANT, "version_migration", from);
            assertEquals(Map.of("version_migration", "1", "filename", "/data/data/br.com.solbeno.numobile/demo.db"), again);
            assertEquals(stamp, call("gs-tenant", "getLastDtSyncRecebimento"));
        }
    }

    @Test
    public void bootstrapWiresEveryKnownDaoAndLeavesPlaceholdersOnlyWhereNoneExists() throws Exception {
        // Runs before the Ngc getters are invoked, so the checks below see the state this call
        // leaves.
        call("gs-tenant", "skip4debug");
        Map<Class<?>, Object> knownDaos = knownDaos();
        List<Class<?>> implementacoes = classes("br/com/solbeno/numobile/nucleo/dao");

        List<Object> ngcs = new ArrayList<>();
        for (Object config : new Object[] {new NucleoConfig(), new MobileConfig()}) {
            for (Method m : config.getClass().getMethods()) {
                // Any public zero-argument method whose name ends in Ngc counts as a factory of a
                // business object.
                if (m.getName().endsWith("Ngc") && m.getParameterCount() == 0) {
                    ngcs.add(m.invoke(config));
                }
            }
        }
        int injetados = 0;
        for (Object ngc : ngcs) {
            for (Method setter : ngc.getClass().getMethods()) {
                // Only one-argument setters named set...DAO are checked. Every other method is
                // skipped.
                if (!setter.getName().startsWith("set") || !setter.getName().endsWith("DAO") || setter.getParameterCount() != 1) {
                    continue;
                }
                Class<?> tipo = setter.getParameterTypes()[0];
                // Reads the value held in the field rather than calling any getter, so it shows
                // what was actually injected.
                Object dao = campo(ngc, tipo);
                String onde = ngc.getClass().getSimpleName() + "." + setter.getName();
                assertNotNull(onde, dao);
                if (knownDaos.containsKey(tipo)) {
                    // Requires the exact class, so a subclass or a proxy in place of a known DAO
                    // fails.
                    assertEquals(onde, knownDaos.get(tipo).getClass(), dao.getClass());
                } else {
                    // Without a mapping, a proxy placeholder is expected. It is only acceptable
                    // when no class in the dao package implements the type; otherwise that class
                    // should have been in the map.
                    assertTrue(onde, Proxy.isProxyClass(dao.getClass()));
                    for (Class<?> impl : implementacoes) {
                        assertFalse(onde + " has " + impl.getSimpleName() + ", not in knownDaos", tipo.isAssignableFrom(impl));
                    }
                }
                injetados++;
            }
        }
        // Guards against the loops passing while matching nothing, for example if the naming
        // pattern stopped matching.
        assertTrue("DAO setters found: " + injetados, injetados > 50);
    }

    /**
     * The map a new NucleoBootstrap holds before any bootstrap: the DAOs of knownDaos.
     */
    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> knownDaos() throws Exception {
        // The constructor and the mappedProxies field are private, so both are opened by
        // reflection. A fresh instance shows the map before any bootstrap runs.
        Constructor<NucleoBootstrap> novo = NucleoBootstrap.class.getDeclaredConstructor();
        novo.setAccessible(true);
        Field mapa = NucleoBootstrap.class.getDeclaredField("mappedProxies");
        mapa.setAccessible(true);
        return (Map<Class<?>, Object>) mapa.get(novo.newInstance());
    }

    /**
     * The value the Ngc keeps in its field of the DAO's type (declared on it or a superclass).
     */
    private static Object campo(Object ngc, Class<?> tipo) throws IllegalAccessException {
        // Walks up the superclasses and returns the first field whose declared type is exactly the
        // setter's parameter type. A field of a supertype or subtype does not match.
        for (Class<?> c = ngc.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == tipo) {
                    f.setAccessible(true);
                    return f.get(ngc);
                }
            }
        }
        throw new AssertionError(ngc.getClass() + " has no field of " + tipo);
    }

    private static List<Class<?>> classes(String pacote) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader cl = AppStartTest.class.getClassLoader();
        // Lists the package as a directory on the class path, so the classes must be on disk as
        // files, not inside a jar.
        for (File f : new File(cl.getResource(pacote).toURI()).listFiles()) {
            if (f.getName().endsWith(".class")) {
                // Loads each class without initializing it, so no static initializers run. Nested
                // classes appear under their Outer$Inner file names too.
                classes.add(Class.forName(pacote.replace('/', '.') + "." + f.getName().replace(".class", ""), false, cl));
            }
        }
        return classes;
    }
}
