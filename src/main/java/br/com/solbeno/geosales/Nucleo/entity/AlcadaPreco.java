package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A price approval level, linked to families, managers and users. Nothing reads its data yet,
 * so it holds none.
 */
public class AlcadaPreco implements IsSerializable {
}
