package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A survey that a PesquisaResposta answers. Nothing reads its data yet, so it holds none.
 */
public class Pesquisa implements IsSerializable {
}
