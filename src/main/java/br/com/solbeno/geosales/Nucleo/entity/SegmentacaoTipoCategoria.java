/*
 * Owns the lists of segmentations, client types and client categories, and wires them into an
 * object graph by turning each stored code list into references to the matching objects. Lookup by
 * code goes through three lazily built functions from key to object, which are rebuilt from the
 * lists when their fields are null. The public constructor builds the graph at once.
 * selecaoCorreta then checks that a partial choice of segmentation, type and category agrees with
 * those links.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.function.Function;

public class SegmentacaoTipoCategoria implements IsSerializable
{
    /**
     * Guards montarGrafo so its four passes complete at most once per instance. Unlike the lookup
     * functions, this flag is not transient.
     */
    private boolean grafoMontado = false;

    private ArrayList<Segmentacao>      segmentacoes;
    private ArrayList<TipoCliente>      tiposSegmentoCliente;
    private ArrayList<CategoriaCliente> categoriasSegmentoCliente;

    /**
     * Each lookup function is marked transient and is built on first use by its getter, whose null
     * check also rebuilds it whenever the field is empty.
     */
    private transient Function<Integer, Segmentacao>      segmentacaoFunc;
    private transient Function<Integer, TipoCliente>      tipoSegmentoClienteFunc;
    private transient Function<Integer, CategoriaCliente> categoriaSegmentoFunc;

    private SegmentacaoTipoCategoria() {

    }
    public SegmentacaoTipoCategoria(ArrayList<Segmentacao> segmentacoes,
            ArrayList<TipoCliente> tiposSegmentoCliente, ArrayList<CategoriaCliente> categoriasSegmentoCliente)
    {
        this.segmentacoes = segmentacoes;
        this.tiposSegmentoCliente = tiposSegmentoCliente;
        this.categoriasSegmentoCliente = categoriasSegmentoCliente;

        montarGrafo();
    }

    public ArrayList<Segmentacao> getSegmentacoes()
    {
        return segmentacoes;
    }

    public ArrayList<TipoCliente> getTiposSegmentoCliente()
    {
        return tiposSegmentoCliente;
    }

    public ArrayList<CategoriaCliente> getCategoriasSegmentoCliente()
    {
        return categoriasSegmentoCliente;
    }

    public void montarGrafo()
    {
        if (!grafoMontado)
        {
            // All three lookup functions are fetched before any pass, so every pass maps codes
            // through functions built from the lists as they stand now.
            Function<Integer, Segmentacao>      segmentacao      = getSegmentacaoFunc();
            Function<Integer, TipoCliente>      tipoSegCliente   = getTipoSegmentoClienteFunc();
            Function<Integer, CategoriaCliente> categoriaSegCliente = getCategoriaSegmentoClienteFunc();

            // This pass links segmentations to client types. The later passes link client types to
            // segmentations, client types to categories and categories to client types, so each of
            // the two relations is stored from both sides.
            new Stream<Segmentacao>(segmentacoes).forEach(s -> s
                    .setTiposCliente(new Stream<Integer>(s.getCdsTiposCliente()).map(tipoSegCliente).collect(Collectors.toCollection(() -> new ArrayList<TipoCliente>()))));

            new Stream<TipoCliente>(tiposSegmentoCliente).forEach(tc -> tc.setSegmentacoes(new Stream<Integer>(tc.getCdsSegmentacoes())
                    .map(segmentacao).collect(Collectors.toCollection(() -> new ArrayList<Segmentacao>()))));

            new Stream<TipoCliente>(tiposSegmentoCliente).forEach(tc -> tc
                    .setCategoriasCliente(new Stream<Integer>(tc.getCdsCategoriasCliente()).map(categoriaSegCliente)
                            .collect(Collectors.toCollection(() -> new ArrayList<CategoriaCliente>()))));

            new Stream<CategoriaCliente>(categoriasSegmentoCliente).forEach(c -> c
                    .setTiposSegmentoCliente(new Stream<Integer>(c.getCdsTiposCliente()).map(tipoSegCliente)
                            .collect(Collectors.toCollection(() -> new ArrayList<TipoCliente>()))));

            // Set only after all four passes finish, so if one pass throws, a later call starts
            // again from the first pass.
            grafoMontado = true;
        }
    }

    /**
     * A null argument means no choice at that level and adds no check. With a segmentation and a
     * type, the type's code must be in the segmentation's codes. With a segmentation and only a
     * category, the category must be among the segmentation's navigable categories, which needs
     * the graph built. With a type and a category, the category code must be in the type's codes.
     * Example: a segmentation with codes [1, 2] and type 3 gives false. When s and tc are both
     * given, c is checked only against tc.
     */
    public static boolean selecaoCorreta(Segmentacao s, TipoCliente tc, CategoriaCliente c)
    {
        if (s != null)
        {
            if (tc != null)
            {
                if (!s.getCdsTiposCliente().contains(tc.getCdTipoCliente())) return false;
            }
            else if (c != null)
            {
                if (!s.getCategoriasNavegaveis().contains(c)) return false;
            }
        }
        if (tc != null && c != null)
        {
            if (!tc.getCdsCategoriasCliente().contains(c.getCdCategoria())) return false;
        }
        return true;
    }

    public Segmentacao getSegmentacao(int i)
    {
        // Boxes i and applies the cached lookup function. What comes back for an unknown code
        // depends on Pair.toInjectiveFunction.
        return getSegmentacaoFunc().apply(i);
    }

    public TipoCliente getTipoSegmentoCliente(int i)
    {
        return getTipoSegmentoClienteFunc().apply(i);
    }

    public CategoriaCliente getCategoriaSegmentoCliente(int i)
    {
        return getCategoriaSegmentoClienteFunc().apply(i);
    }

    private Function<Integer, Segmentacao> getSegmentacaoFunc()
    {
        if (segmentacaoFunc == null)
        {
            // Pairs each segmentation's key with the segmentation itself and turns that list into
            // a function from code to object, cached in the transient field after the first call.
            segmentacaoFunc = Pair
                    .toInjectiveFunction(new Stream<Segmentacao>(segmentacoes).map(s -> Pair.getPair(s.getKey(), s)).collect(Collectors.toList()));
        }
        return segmentacaoFunc;
    }

    private Function<Integer, TipoCliente> getTipoSegmentoClienteFunc()
    {
        if (tipoSegmentoClienteFunc == null)
        {
            tipoSegmentoClienteFunc = Pair.toInjectiveFunction(
                    new Stream<TipoCliente>(tiposSegmentoCliente).map(tsc -> Pair.getPair(tsc.getKey(), tsc)).collect(Collectors.toList()));
        }
        return tipoSegmentoClienteFunc;
    }

    private Function<Integer, CategoriaCliente> getCategoriaSegmentoClienteFunc()
    {
        if (categoriaSegmentoFunc == null)
        {
            categoriaSegmentoFunc = Pair.toInjectiveFunction(new Stream<CategoriaCliente>(categoriasSegmentoCliente)
                    .map(csc -> Pair.getPair(csc.getKey(), csc)).collect(Collectors.toList()));
        }
        return categoriaSegmentoFunc;
    }
}
