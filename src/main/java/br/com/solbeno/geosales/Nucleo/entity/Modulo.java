package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A system module, as listed by IModuloDAO. Nothing reads its data yet, so it holds none.
 */
public class Modulo implements IsSerializable {
}
