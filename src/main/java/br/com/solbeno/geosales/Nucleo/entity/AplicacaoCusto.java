/*
 * Holds a cost application entry: an integer code, a TipoAplicacaoCusto kind, an ordering position
 * and an ativo marker kept as text. The int fields read 0 until set, while the kind and ativo read
 * null.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoAplicacaoCusto;
import br.com.solbeno.toolbox.IsSerializable;

public class AplicacaoCusto implements IsSerializable
{
	private int cdAplicacaoCusto;
	private TipoAplicacaoCusto tipoAplicacaoCusto;
	private int ordem;
	/**
	 * Stored as the raw String with no conversion or validation.
	 */
	private String ativo;

	public int getCdAplicacaoCusto()
	{
		return cdAplicacaoCusto;
	}

	public void setCdAplicacaoCusto(int cdAplicacaoCusto)
	{
		this.cdAplicacaoCusto = cdAplicacaoCusto;
	}

	public TipoAplicacaoCusto getTipoAplicacaoCusto()
	{
		return tipoAplicacaoCusto;
	}

	public void setTipoAplicacaoCusto(TipoAplicacaoCusto tipoAplicacaoCusto)
	{
		this.tipoAplicacaoCusto = tipoAplicacaoCusto;
	}

	public int getOrdem()
	{
		return ordem;
	}

	public void setOrdem(int ordem)
	{
		this.ordem = ordem;
	}

	public String getAtivo()
	{
		return ativo;
	}

	public void setAtivo(String ativo)
	{
		this.ativo = ativo;
	}
}
