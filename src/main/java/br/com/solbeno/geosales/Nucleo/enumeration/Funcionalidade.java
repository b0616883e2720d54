/*
 * Names features by integer code, 1 for DASHBOARD_PRINCIPAL and 2 for MESA_TRABALHO. get resolves
 * a code through a map keyed by getKey, and getLabel supplies display text through getDescricao.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.serializable.IsSerializable;

import java.util.HashMap;
import java.util.List;

public enum Funcionalidade implements HasKey<Integer>, IsSerializable, HasLabel
{
	DASHBOARD_PRINCIPAL(1), MESA_TRABALHO(2);
	
	private static HashMap<Integer,Funcionalidade> transformacao=ChaveAutoConsciente.getMapeamentoChaves(Funcionalidade::getKey,Funcionalidade.values());
    private final int codigo;

    Funcionalidade(final int codigo)
    	{this.codigo=codigo;}

    /**
     * Unlike DiaSemana, this passes no default constant, so codes other than 1 and 2 have no match
     * in the map.
     */
    public static Funcionalidade get(final int valor)
    	{return ChaveAutoConsciente.fromMapTipoSelecionado(valor,transformacao);}
    public static List<Funcionalidade> getFuncionalidades()
		{return CollectionUtils.toList(DASHBOARD_PRINCIPAL,MESA_TRABALHO);}

    /**
     * The label for MESA_TRABALHO reads "Mesa do Cliente", so search by constant rather than by
     * its text; the final empty string is reached only by a constant without a case.
     */
    public String getDescricao(){
    	switch(this) {
		case DASHBOARD_PRINCIPAL:
			return "Dashboard Principal";
		case MESA_TRABALHO:
			return "Mesa do Cliente";
		}
    	return "";
    }
    
	@Override
	public Integer getKey() {
		return this.codigo;
	}
    
	@Override
	public String getLabel() {
		return getDescricao();
	}
}
