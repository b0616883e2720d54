package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * An icon, as listed by IIconeDAO. Nothing reads its data yet, so it holds none.
 */
public class Icone implements IsSerializable {
}
