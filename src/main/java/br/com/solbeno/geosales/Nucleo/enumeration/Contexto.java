/*
 * Gives seven contexts integer codes 1 to 7 and links five of them to CLIENTE_APROVACAO through
 * per-constant superContexto overrides, which forms a parent tree. get resolves a code through a
 * static map built from getKey. contextoSubContextos walks every constant's parent chain and
 * collects the constants whose chain reaches this one.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public enum Contexto implements HasKey<Integer>, IsSerializable {
	CLIENTE_APROVACAO(1), 
	CADASTRO_SOCIO(2) {
		@Override
		public Contexto superContexto() {
			return CLIENTE_APROVACAO;
		}
	},
	CADASTRO_REFERENCIA(3){
		@Override
		public Contexto superContexto() {
			return CLIENTE_APROVACAO;
		}
	},
	CADASTRO_ROTA(4){
		@Override
		public Contexto superContexto() {
			return CLIENTE_APROVACAO;
		}
	},
	CADASTRO_CONTA(5){
		@Override
		public Contexto superContexto() {
			return CLIENTE_APROVACAO;
		}
	},
	CADASTRO_PARAMETRO_DATA_ENTREGA(6),
	CADASTRO_CLIENTE_ORGANIZACAO_APROVACAO(7){
		@Override
		public Contexto superContexto() {
			return CLIENTE_APROVACAO;
		}
	};

	final private static HashMap<Integer,Contexto> transformacao =
			ChaveAutoConsciente.getMapeamentoChaves(Contexto::getKey,values());

	private final int codigo;	

	private Contexto(int codigo) {
		this.codigo = codigo;
	}

	public static Contexto get(int codigo) {
		// Boxes the code to match the map's Integer keys. Unlike the other lookups, no fallback
		// constant is passed.
		return ChaveAutoConsciente.fromMapTipoSelecionado(Integer.valueOf(codigo), transformacao);
	}
	
	public static List<Contexto> getContextos(){
		// Returns a fixed-size list view over a fresh values() array.
		return Arrays.asList(values());
	}

	@Override
	public Integer getKey() {
		return codigo;
	}

	/**
	 * The base case has no parent. CLIENTE_APROVACAO and CADASTRO_PARAMETRO_DATA_ENTREGA keep this
	 * null.
	 */
	public Contexto superContexto() {
		return null;
	}
	
	// Retorna este contexto junto de todos os contextos que o tem na cadeia de superContexto
	public ArrayList<Contexto> contextoSubContextos() {		
		// avaliados holds contexts whose chains are known not to reach this one. emAvaliacao holds
		// the chain currently being walked, and resultado holds the answer.
		HashSet<Contexto> avaliados = new HashSet<>();
		HashSet<Contexto> emAvaliacao = new HashSet<>();
		HashSet<Contexto> resultado = new HashSet<>();
		resultado.add(this);
		for (Contexto contexto : getContextos()) {
			if (resultado.contains(contexto)) {
				continue;
			}
			if (avaliados.contains(contexto)) {
				continue;
			}
			emAvaliacao.add(contexto);
			Contexto superContexto = contexto.superContexto();
			// On the walk up, a chain that meets resultado joins it whole. A chain that meets a
			// known dead end, or repeats one of its own members as in a cycle, is marked dead.
			while (superContexto != null) {
				if (resultado.contains(superContexto)) {
					resultado.addAll(emAvaliacao);
					break;
				}
				if (avaliados.contains(superContexto) || emAvaliacao.contains(superContexto)) {
					avaliados.addAll(emAvaliacao);
					break;
				}				
				emAvaliacao.add(superContexto);			
				superContexto = superContexto.superContexto();
			}
			// True only when the walk ended at a root without a break.
			if (superContexto == null) {
				avaliados.addAll(emAvaliacao);
			}
			emAvaliacao.clear();			
		}		
		// The order follows the HashSet, not declaration. For example, CLIENTE_APROVACAO yields
		// itself and its five children, while CADASTRO_SOCIO yields only itself.
		return new ArrayList<>(resultado);
	}
}
