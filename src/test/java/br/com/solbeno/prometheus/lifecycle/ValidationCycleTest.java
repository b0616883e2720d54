/*
 * Tests ValidationCycle as CycleBuilder generates it. validateAndPersist runs every validator. An
 * Explode stops the run before the modifiers, and so does a Doubt. Otherwise the modifiers run,
 * then the persisters inside the runInTransaction wrapper. modifyAndPersist skips validation.
 * Steps append to a shared log so the tests can check the order of calls. Registered caches are
 * loaded lazily, at most once per key in each run, and every phase of that run sees the same
 * values.
 */
package br.com.solbeno.prometheus.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplode;
import br.com.solbeno.toolbox.indirection.BooleanIndirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The validation cycle as NucleoConfig builds it with CycleBuilder: validators, then modifiers,
 * then persisters inside runInTransaction, one CycleCache per run.
 */
public class ValidationCycleTest {

    /** The cycled object: a text the steps read and change, and the edição flag. */
    static class Obj {
        String text;
        /**
         * Read by the cache test's modifier, which saves the incoming value in the run's cache
         * before setting it to true.
         */
        boolean edicao;

        Obj(String text) {
            this.text = text;
        }
    }

    /**
     * JUnit builds a new instance for each test, so the log starts empty every time.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Explodes on "x", doubts on "?", always informs; one modifier and one informing persister,
     * run in a logged transaction.
     */
    private ValidationCycle<Obj> cycle() {
        return new CycleBuilder<Obj>()
                .addValidatorFromExplode(o -> o.text.contains("x"), o -> new Explode("explode " + o.text))
                .addValidatorFromDoubt(o -> o.text.contains("?"), o -> new Doubt("doubt " + o.text))
                .addValidatorFromInform(CycleBuilder.always(), o -> new Inform("inform " + o.text))
                .addModifier(CycleBuilder.always(), o -> log.add("modify " + (o.text += "!")))
                .addPersisterFromInform(CycleBuilder.always(), o -> {
                    log.add("persist " + o.text);
                    return new Inform("saved " + o.text);
                })
                .setRunInTransaction(r -> { log.add("begin"); r.run(); log.add("commit"); })
                .generateCycle();
    }

    /**
     * Takes each message's text by its type; anything that is neither an Explode nor a Doubt is
     * cast to Inform.
     */
    private static List<String> messages(List<?> list) {
        return list.stream().map(m -> m instanceof Explode ? ((Explode) m).getMessage()
                : m instanceof Doubt ? ((Doubt) m).getMessage() : ((Inform) m).getMessage())
                .collect(Collectors.toList());
    }

    @Test
    public void explodeStopsModifiersAndPersisters() {
        PrometheusDTO<Obj> dto = cycle().validateAndPersist(new Obj("x"));

        assertFalse(dto.allOk());
        assertEquals(Arrays.asList("explode x"), messages(dto.getExplodes()));
        // The inform validator still ran, so every validator runs even after an explode.
        assertEquals(Arrays.asList("inform x"), messages(dto.getInforms()));
        assertEquals("x", dto.getObj().text);
        // An empty log means neither the modifier, the transaction nor the persister ran, and the
        // text is still "x".
        assertTrue(log.isEmpty());
    }

    @Test
    public void doubtHoldsBackUntilAnsweredThroughModifyAndPersist() {
        ValidationCycle<Obj> cycle = cycle();
        PrometheusDTO<Obj> dto = cycle.validateAndPersist(new Obj("?"));

        assertFalse(dto.allOk());
        assertEquals(Arrays.asList("doubt ?"), messages(dto.getDoubts()));
        assertTrue(log.isEmpty());

        // The user answered: the jahValidou path sends the object to modifyAndPersist, which does
        // not validate again.
        PrometheusDTO<Obj> answered = cycle.modifyAndPersist(new PrometheusDTO<>(dto.getObj()));

        // The modifier runs before the transaction opens; only the persister runs between begin
        // and commit.
        assertEquals(Arrays.asList("modify ?!", "begin", "persist ?!", "commit"), log);
        assertEquals("?!", answered.getObj().text);
        // Only the persister's inform is returned, because this path ran no validator.
        assertEquals(Arrays.asList("saved ?!"), messages(answered.getInforms()));
    }

    @Test
    public void phasesRunInOrderAndEveryPhaseInformsTheResult() {
        // Steps are added out of phase order but run grouped by phase, and in the order added
        // within each phase. Tests built from log.add always pass because add returns true, so
        // they also record when they ran.
        ValidationCycle<Obj> cycle = new CycleBuilder<Obj>()
                .addPersister(o -> log.add("p1 " + o.text), o -> { })
                .addPersisterFromInform(CycleBuilder.always(), o -> new Inform("persisted " + o.text))
                .addModifier(o -> log.add("m1"), o -> o.text = "changed")
                // A later step's test sees what an earlier step changed.
                .addModifierFromInform(o -> log.add("m2 " + o.text), o -> new Inform("modified"))
                .addValidatorFromInform(o -> log.add("v1"), o -> new Inform("valid"))
                .addValidatorFromExplode(o -> log.add("v2") && false, o -> new Explode("never"))
                .setRunInTransaction(r -> { log.add("begin"); r.run(); log.add("commit"); })
                .generateCycle();

        PrometheusDTO<Obj> dto = cycle.validateAndPersist(new Obj("a"));

        assertTrue(dto.allOk());
        assertEquals(Arrays.asList("v1", "v2", "m1", "m2 changed", "begin", "p1 changed", "commit"), log);
        // Informs from every phase are collected in phase order.
        assertEquals(Arrays.asList("valid", "modified", "persisted changed"), messages(dto.getInforms()));
    }

    @Test
    public void cacheIsComputedOncePerRunAndSharedByItsPhases() {
        List<Object> loads = new ArrayList<>();
        List<Boolean> persistedOriginal = new ArrayList<>();
        ValidationCycle<Obj> cycle = new CycleBuilder<Obj>()
                .registerCache("LIMIT", p -> { loads.add(p); return 3; })
                .registerCache("NONE", p -> { loads.add("none"); return null; })
                // A transformed validator whose test reads the cache, as ValidacaoCamposProspect's.
                .addValidator(o -> o.text, TestAndExplode.<String>basic(
                        (t, cache) -> cache.getCache("NONE", null) == null
                                && t.length() > cache.<Integer, String>getCache("LIMIT", "len"),
                        t -> new Explode("long " + t)))
                .registerCache("ESTADO_ORIGINAL", s -> new BooleanIndirection())
                .addModifier(CycleBuilder.always(), (o, cache) -> {
                    cache.<Integer, String>getCache("LIMIT", "len");
                    cache.getCache("NONE", null);
                    ((BooleanIndirection) cache.getCache("ESTADO_ORIGINAL", "isEdicao")).x = o.edicao;
                    o.edicao = true;
                })
                .addPersister(CycleBuilder.always(), (o, cache) -> persistedOriginal
                        .add(((BooleanIndirection) cache.getCache("ESTADO_ORIGINAL", "isEdicao")).x))
                .generateCycle();

        assertEquals(Arrays.asList("long abcd"), messages(cycle.validateAndPersist(new Obj("abcd")).getExplodes()));
        // The explode stopped the run after the validator, so only its two loads happened, NONE
        // first.
        assertEquals(Arrays.asList("none", "len"), loads);

        Obj edited = new Obj("ab");
        edited.edicao = true;
        assertTrue(cycle.validateAndPersist(new Obj("ab")).allOk());
        assertTrue(cycle.validateAndPersist(edited).allOk());
        // Runs 2 and 3 load none and len in the validator, and their modifiers reuse those values.
        // The modifyAndPersist run has no validator, so its modifier loads len and then none.
        cycle.modifyAndPersist(new PrometheusDTO<>(new Obj("ab")));

        // Each run loads each key once, whether the value is null or read by several phases.
        assertEquals(Arrays.asList("none", "len", "none", "len", "none", "len", "len", "none"), loads);
        // The persister reads the value the modifier put in this run's cache.
        assertEquals(Arrays.asList(false, true, false), persistedOriginal);
    }

    @Test
    public void aCacheIdRegisteredTwiceFails() {
        // A cycle generated here shares this builder's cache map.
        CycleBuilder<Obj> builder = new CycleBuilder<Obj>().registerCache("A", p -> 1);
        builder.generateCycle().validateAndPersist(new Obj("a"));
        // The run shared the map, so this one goes to a deferred copy over it.
        builder.registerCache("B", p -> 2);

        for (String id : Arrays.asList("A", "B")) {
            try {
                builder.registerCache(id, p -> 3);
                fail("a second cache under " + id);
            } catch (RuntimeException expected) {
                // The failure names the repeated id at the end of its message.
                assertTrue(expected.getMessage().endsWith(id));
            }
        }
    }
}
