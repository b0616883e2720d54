package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * The municipality of a client. Nothing reads its data yet, so it holds none.
 */
public class Municipio implements IsSerializable {
}
