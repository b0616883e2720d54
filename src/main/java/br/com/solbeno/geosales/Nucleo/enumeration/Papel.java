/*
 * Models user roles with integer codes from -1 to 5, NENHUM being -1. The code is the key of the
 * static map, so get(int) inverts getKey with NENHUM as the default argument, and toString
 * combines code and label.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum Papel implements HasKey<Integer>, IsSerializable, HasLabel {

	NENHUM(-1),
	SUPORTE(0),
  GESTOR(1),
  VENDEDOR(2),
  CLIENTE(3),
  BACKOFFICE(4),
  INTEGRADOR(5);

	private static HashMap<Integer, Papel> transformacao = ChaveAutoConsciente.getMapeamentoChaves(Papel::getKey, values());

  /**
   * The numeric code is separate from ordinal(): NENHUM has code -1 but ordinal 0.
   */
  private final int codigo;

  private Papel(final int codigo) {
    this.codigo = codigo;
  }

  public static Papel get(final int codigo) {
    return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao, NENHUM);
  }

  public String getDescricao() {
    switch (this) {
    case NENHUM:
      return "Nenhum";
    case SUPORTE:
      return "Suporte";
    case GESTOR:
      return "Gestor";
    case VENDEDOR:
      return "Vendedor";
    case CLIENTE:
      return "Cliente";
    case BACKOFFICE:
      return "Back Office";
    default:
      return "";
    }
  }

  public static List<Papel> getPapeis() {
    return CollectionUtils.toList(NENHUM, SUPORTE, GESTOR, VENDEDOR, CLIENTE, BACKOFFICE);
  }

  /**
   * True only for GESTOR, VENDEDOR and CLIENTE; every other role, NENHUM included, gives false.
   */
  public boolean isConsiderarHierarquia() {
	    switch (this) {
	    case GESTOR:
	      return true;
	    case VENDEDOR:
	      return true;
	    case CLIENTE:
	      return true;
	    default:
	      return false;
	    }
  }

  @Override
  public String toString() {
    // Example: GESTOR renders as "1 - Gestor", NENHUM as "-1 - Nenhum".
    return codigo + " - " + this.getDescricao();
  }

	@Override
	public Integer getKey() {
		return codigo;
	}

	@Override
	public String getLabel() {
		return getDescricao();
	}
}
