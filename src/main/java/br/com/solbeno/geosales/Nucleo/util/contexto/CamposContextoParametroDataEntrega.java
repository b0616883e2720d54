/*
 * Keeps a set of field names for the delivery-date parameter context and answers yes/no queries
 * against it. montaCamposPorContexto must run first to fill the set; until then every
 * is...Obrigatorio method returns false. Each query is a plain membership test for one fixed field
 * name, such as CD_FAMILIA.
 */
package br.com.solbeno.geosales.Nucleo.util.contexto;

import br.com.solbeno.geosales.Nucleo.entity.CampoContexto;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class CamposContextoParametroDataEntrega implements GSCamposContexto, IsSerializable{
	
	/**
	 * Filled only by montaCamposPorContexto and never cleared, so names from repeated calls
	 * accumulate; the HashSet drops duplicate names.
	 */
	private HashSet<String> mapCampos = new HashSet<>();
	
	public CamposContextoParametroDataEntrega() {
	
	}

	public boolean isNrFaturamentoObrigatorio(){
		return mapCampos.contains("NR_LEAD_TIME_FATURAMENTO");
	}

	public boolean isQtMinItemObrigatorio(){
		return mapCampos.contains("QT_ITEM_MIN");
	}

	public boolean isPesoMinObrigatorio(){
		return mapCampos.contains("QT_MINIMA");
	}

	public boolean isFamiliaProdutoObrigatorio(){
		return mapCampos.contains("CD_FAMILIA");
	}

	@Override
	public void montaCamposPorContexto(HashMap<Contexto, ArrayList<CampoContexto>> map) {

		// HashMap.get returns null when the context key is absent, and that result is wrapped
		// before use, so a map without a CADASTRO_PARAMETRO_DATA_ENTREGA entry adds nothing; a
		// null map itself throws NullPointerException.
		Optional.ofNullable(map.get(Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA))
		.ifPresent(l ->
				mapCampos.addAll(new Stream<>(l).map(CampoContexto::getNmCampo).collect(Collectors.toSet())));
	}
	
	

}
