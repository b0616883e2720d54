package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashSet;

/**
 * Resumidamente FamiliaProdutoDataEntrega contém a sequencia que a familia deve ser atendida
 *
 */
public class FamiliaProdutoDataEntrega implements IsSerializable,HasLabel,HasKey<Integer>,Comparable<FamiliaProdutoDataEntrega> {


	/**
	 * Stored with square brackets stripped; see setDiasSemanaFamiliaProduto.
	 */
	private String diasSemanaFamiliaProduto;

	private Integer sequencia;

	private Integer cdFamiliaProduto;
	private String dsFamiliaProduto;

	public FamiliaProdutoDataEntrega() {
	}

	/**
	*
	* Constroi a partir de uma tripla cod-familiaproduto;ds-familiaproduto
	 *
	*/ public FamiliaProdutoDataEntrega(Tripleta tripletaFamiliaProduto) {


		// codigo must parse as an integer, or Integer.valueOf throws NumberFormatException.
		this.cdFamiliaProduto = Integer.valueOf(tripletaFamiliaProduto.codigo);
		this.dsFamiliaProduto = tripletaFamiliaProduto.descricao;
	}

	public Integer getCdFamiliaProduto() {
		return cdFamiliaProduto;
	}

	public void setCdFamiliaProduto(Integer cdFamiliaProduto) {
		this.cdFamiliaProduto = cdFamiliaProduto;
	}

	public String getDsFamiliaProduto() {
		return dsFamiliaProduto;
	}

	public void setDsFamiliaProduto(String dsFamiliaProduto) {
		this.dsFamiliaProduto = dsFamiliaProduto;
	}

	public String getDiasSemanaFamiliaProduto() {

		return diasSemanaFamiliaProduto;
	}

	/**
	 * Every bracket is removed, not just the outer pair. A null argument throws
	 * NullPointerException.
	 */
	public void setDiasSemanaFamiliaProduto(String diasSemanaFamiliaProduto) {
        //removendo colchetes eventuais
		this.diasSemanaFamiliaProduto = diasSemanaFamiliaProduto.replace("[","").replace("]","");
	}

	public Integer getSequencia() {

		return sequencia;
	}

	public void setSequencia(Integer sequencia) {

		this.sequencia = sequencia;
	}


	/**
	 *
	 * Traduz os dias da semana, fornecidos atraves da String diasSemanaFamiliaProduto, para DiaSemana
	 *
	 * Retorna na forma String, sem os colchetes [ ]
	 *
	 * @return
	 */
	public String traduzDiasDaSemana() {

		// Runs of characters outside 1-7 act as separators, so "2, 4" gives "2" and "4", while
		// "24" stays one token. Repeated days collapse, and output order follows HashSet iteration
		// rather than input order.
		HashSet<DiaSemana> decorDias = new HashSet<DiaSemana>();
		for (String dia : diasSemanaFamiliaProduto.split("[^1-7]+")) {//ignora qualquer caractere que nao seja dia 1-7
			// A leading separator yields an empty first token.
			if (!"".equals(dia)) {
				DiaSemana decorDia = DiaSemana.getDiaSemana(Integer.valueOf(dia).intValue());
				decorDias.add(decorDia);
			}
		}

		return decorDias.toString().replace("[", "").replace("]","");
	}

	/**
	 *
	 * Retorna os dias da semana encontrados em diasSemanaFamiliaProduto
	 *
	 * @return
	 */
	public HashSet<DiaSemana> diasValidos() {
		// ignora qualquer caractere que nao seja dia 1-7
		HashSet<DiaSemana> resultado = new HashSet<DiaSemana>();
		// Same parsing as traduzDiasDaSemana. This throws if diasSemanaFamiliaProduto was never
		// set.
		for (String dia : diasSemanaFamiliaProduto.split("[^1-7]+")) {
			if (!"".equals(dia)) {
				DiaSemana decorDia = DiaSemana.getDiaSemana(Integer.valueOf(dia).intValue());
				resultado.add(decorDia);
			}
		}

		return resultado;
	}

	public Integer getKey() {

		return cdFamiliaProduto;
	}

	@Override
	public String getLabel() {

		return dsFamiliaProduto;
	}

	@Override
	public int compareTo(FamiliaProdutoDataEntrega other) {
		// A null sequence sorts first; two null sequences compare as equal.
		if (sequencia == null)
			return other.getSequencia() == null ? 0 : -1;

		if (other.getSequencia() == null)
			return + 1;

		return this.sequencia.compareTo(other.getSequencia());
	}
}
