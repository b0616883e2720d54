package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * The company a user and a system version belong to. Nothing reads its data yet, so it holds
 * none.
 */
public class Empresa implements IsSerializable {
}
