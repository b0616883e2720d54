/*
 * Enumerates discount kinds and gives each one several string forms: the constructor text kept in
 * tabela, a find string that serves as the lookup key for getFromFind, a mnemonic that toString
 * returns, and, for a subset only, a readable description. Each of the three text methods switches
 * over this and ends in a RuntimeException that is reached only by a constant its switch does not
 * list. getDescontosTipo returns the same eleven constants that getDescricao covers, so asking
 * each listed constant for its description never reaches that throw.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum DescontoTipo implements IsSerializable
{
	 DescCliProd ("DESCONTO_CLIENTE_PRODUT")
	,DescCliProdFrete ("DESCONTO_CLI_PROD_FRETE")
	,DescCliFornec ("DESCONTO_CLIENTE_FORNEC")
	,DescGrupCliVend ("DESCO_GRUP_CLIENT_VEND")
	,DescGrupCliProd ("DESCO_GRUPO_CLIEN_PROD")
	,DescCliFamilia ("DESCO_CLIENTE_FAMILIA")
	,DescGrupCliFamilia ("DESCO_GRUP_CLIEN_FAMIL")
	,DescVendFamilia ("DESCO_VENDEDOR_FAMILIA")
	,DescCli ("DESCONTO_CLIENTE")
	,DescFornec ("DESCONTO_FORNECEDOR")
	,DescProduto ("DESCONTO_PRODUTO")
	,DescLote ("DESCONTO_LOTE")
	,DescLoteOrgVendaTabPreco("DESCONTO_LOTE_OV_TP")
	,DescFamilia ("DESCONTO_FAMILIA")
	,DescGrupCli ("DESCONTO_GRUPO_CLIENTE")
	,DescVendProd("DESCONTO_VEND_PRODUTO")
	,DescUfProduto("DESCONTO_UF_PRODUTO")
	,DescUfFamilia("DESCONTO_UF_FAMILIA")
	,DescUf("DESCONTO_UF")
	,DescFaixaPreco("DESCONTO_FAIXA_PRECO")
	,DescOrgVendaProduto("DESCONTO_ORG_PRODUTO")
	,DescCliProdFreteObra("DESCONTO_CLI_PROD_FRETE_OBRA")
	,DescMegazord("DESCONTO_MEGAZORD")
	;
	
	
	/**
	 * Built when the enum class initializes, after all constants exist, keyed by getFindString;
	 * every find string is upper-case, so any new one must be upper-case too for getFromFind to
	 * match it.
	 */
	private static HashMap<String,DescontoTipo> transformacao=ChaveAutoConsciente.getMapeamentoChaves(DescontoTipo::getFindString,DescontoTipo.values());
	public static DescontoTipo getFromFind(final String texto)
		{return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(texto,(valor -> valor.toUpperCase()),transformacao);}

	/**
	 * Each constant needs its own case here; a constant added without one reaches the throw below
	 * and has no find string.
	 */
	public String getFindString()
	{
		switch(this)
			{
			case DescFornec:
				return "FINDDESCONTOFORNECEDOR";
			case DescCliFornec:
				return "FINDDESCONTOCLIENTEFORNECEDOR";
			case DescCliProd:
				return "FINDDESCONTOCLIENTEPRODUTO";
			case DescCliProdFrete:
				return "FINDDESCONTOCLIENTEPRODUTOFRETE";
			case DescGrupCliVend:
				return "FINDDESCONTOGRUPOCLIENTEVENDEDOR";
			case DescGrupCliProd:
				return "FINDDESCONTOGRUPOCLIENTEPRODUTO";
			case DescCliFamilia:
				return "FINDDESCONTOCLIENTEFAMILIA";
			case DescGrupCliFamilia:
				return "FINDDESCONTOGRUPOCLIENTEFAMILIA";
			case DescVendFamilia:
				return "FINDDESCONTOVENDEDORFAMILIA";
			case DescCli:
				return "FINDDESCONTOCLIENTE";
			case DescProduto:
				return "FINDDESCONTOPRODUTO";
			case DescLote:
				return "FINDDESCONTOLOTE";
			case DescLoteOrgVendaTabPreco:
				return "FINDDESCONTOLOTEORGVENDATABPRECO";
			case DescFamilia:
				return "FINDDESCONTOFAMILIA";
			case DescGrupCli:
				return "FINDDESCONTOGRUPOCLIENTE";
			case DescVendProd:
				return "FINDDESCONTOVENDEDORPRODUTO";
			case DescUfFamilia:
				return "FINDDESCONTOUFFAMILIA";
			case DescUfProduto:
				return "FINDDESCONTOUFPRODUTO";
			case DescUf:
				return "FINDDESCONTOUF";
			case DescFaixaPreco:
				return "FINDDESCONTOFAIXAPRECO";
			case DescOrgVendaProduto:
				return "FINDDESCONTOORGPRODUTO";
			case DescCliProdFreteObra:
				return "FINDDESCONTOCLIENTEPRODUTOFRETEOBRA";
			case DescMegazord:
				return "FINDDESCONTOMEGAZORD";
			}
		// Needed because Java does not treat a switch over an enum as exhaustive for a return
		// value; reached only by a constant missing from the cases above.
		throw new RuntimeException("Enumeração DescontoTipo alcançou valor inesperado");
		}
	
	/**
	 * Mnemonics are the descriptive words joined by underscores; because toString returns them,
	 * DescCliProd prints as "CLIENTE_PRODUTO" while name() still gives "DescCliProd".
	 */
	public String getMnemonico()
		{
		switch(this)
			{
			case DescFornec:
			return "FORNECEDOR";
			case DescCliFornec:
			return "CLIENTE_FORNECEDOR";
			case DescCliProd:
			return "CLIENTE_PRODUTO";
			case DescCliProdFrete:
			return "CLIENTE_PRODUTO_FRETE";
			case DescGrupCliVend:
			return "GRUPO_CLIENTE_VENDEDOR";
			case DescGrupCliProd:
			return "GRUPO_CLIENTE_PRODUTO";
			case DescCliFamilia:
			return "CLIENTE_FAMILIA";
			case DescGrupCliFamilia:
			return "GRUPO_CLIENTE_FAMILIA";
			case DescVendFamilia:
			return "VENDEDOR_FAMILIA";
			case DescCli:
			return "CLIENTE";
			case DescProduto:
			return "PRODUTO";
			case DescLote:
			return "LOTE";
			case DescLoteOrgVendaTabPreco:
			return "LOTE_ORG_VENDA_TAB_PRECO";
			case DescFamilia:
			return "FAMILIA";
			case DescGrupCli:
			return "GRUPO_CLIENTE";
			case DescVendProd:
			return "VENDEDOR_PRODUTO";
			case DescUfFamilia:
			return "UF_FAMILIA";
			case DescUfProduto:
			return "UF_PRODUTO";
			case DescUf:
			return "UF";
			case DescFaixaPreco:
			return "FAIXA_PRECO";
			case DescOrgVendaProduto:
			return "ORG_VENDA_PRODUTO";
			case DescCliProdFreteObra:
			return "CLIENTE_PRODUTO_FRETE_OBRA";
			case DescMegazord:
			return "MEGAZORD";
			}
		throw new RuntimeException("Enumeração DescontoTipo alcançou valor inesperado");
		}
	
	/**
	 * Lists eleven constants, DescCliProdFrete among them; others such as DescLote, DescUf or
	 * DescMegazord are left out.
	 */
	public static List<DescontoTipo> getDescontosTipo(){
		return CollectionUtils.toList(DescCli, DescCliFamilia, DescCliProd,
														   DescFamilia,
														   DescGrupCli,
														   DescGrupCliFamilia, DescGrupCliProd, DescGrupCliVend,
														   DescProduto,
														   DescVendFamilia,
														   DescCliProdFrete);
}
	
	/**
	 * Covers only eleven constants, the same ones getDescontosTipo returns; any other, for example
	 * DescUf or DescLote, falls through to the throw.
	 */
	public String getDescricao()
		{
		switch(this)
			{
			case DescCliProd:
				return "Desconto por Cliente e Produto";
			case DescCliProdFrete:
				return "Desconto por Cliente, Produto e Frete";
			case DescGrupCliVend:
				return "Desconto por Grupo de Clientes e Vendedor";
			case DescGrupCliProd:
				return "Desconto por Grupo de Clientes e Produto";
			case DescCliFamilia:
				return "Desconto por Cliente e Família";
			case DescGrupCliFamilia:
				return "Desconto por Grupo de Clientes e Família";
			case DescVendFamilia:
				return "Desconto por Vendedor e Família";
			case DescCli:
				return "Desconto por Cliente";
			case DescProduto:
				return "Desconto por Produto";
			case DescFamilia:
				return "Desconto por Família";
			case DescGrupCli:
				return "Desconto por Grupo de Clientes";
			}
		throw new RuntimeException("Enumeração DescontoTipo alcançou valor inesperado");
		}
	
	/**
	 * Holds the constructor text, which differs from both the find string and the mnemonic:
	 * DescCliProd has "DESCONTO_CLIENTE_PRODUT" here.
	 */
	public final String tabela;
	
	private DescontoTipo(final String tabela){this.tabela=tabela;}
	/**
	 * Replaces the default, which returns the constant name, so string concatenation and logging
	 * show the mnemonic.
	 */
	@Override
	public String toString(){return getMnemonico();}
	}
