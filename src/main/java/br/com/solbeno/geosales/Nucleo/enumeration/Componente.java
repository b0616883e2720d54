/*
 * Defines the catalogue of dashboard widgets as enum constants, each carrying a numeric code that
 * acts as its persistent key. A code-to-constant map is built once when the class is initialised,
 * and get resolves stored codes back to constants through it. Static methods return fixed
 * groupings of constants for the main dashboard and for the customer profile dashboard.
 * Per-constant switches supply a widget category, a help text, a display label and an image path,
 * and the dark image path is derived from the light one by string manipulation rather than stored
 * separately.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The key exposed through HasKey is the explicit code, not the ordinal. Codes are not in
 * declaration order, so a constant's position in values() never reliably matches its key. Each
 * code must stay unique because get resolves codes through a map keyed on them.
 */
public enum Componente implements HasKey<Integer>, IsSerializable, HasLabel {
	/**
	 * DEFAULT has code 0, an empty description, label and image path, and no widget category,
	 * since getTipoComponente falls through to its default branch for it.
	 */
	DEFAULT(0),
	CARD_PEDIDOS_HOJE(1),
	/**
	 * Codes were assigned independently of position: this constant sits second but has code 29, so
	 * reordering constants is harmless while renumbering changes how stored keys resolve.
	 */
	CARD_PEDIDOS_EFETIVADOS_HOJE(29),
	CARD_PEDIDOS_HOJE_COM_PESO(23),
	CARD_PEDIDOS_MES(2),
	CARD_PEDIDOS_EFETIVADOS_MES(30),
	CARD_PEDIDOS_MES_COM_PESO(24),
	CARD_PEDIDOS_CARTEIRA(3),
	CARD_PEDIDOS_CARTEIRA_COM_PESO(25),
	CARD_PEDIDOS_PENDENTES(4),
	CARD_PEDIDOS_PENDENTES_COM_PESO(27),
	CARD_PEDIDOS_PENDENTES_VENDEDOR(21),
	CARD_PEDIDOS_PENDENTES_VENDEDOR_COM_PESO(26),
	CARD_PROSPECTS_NAO_EFETIVADOS(22),
	CARD_PEDIDOS_PENDENTES_GESTOR(31),
	CARD_METAS_VENDEDOR(33),
	ALERTA_EVENTOS_MES(13),
	GRAFICO_ACOMPANHAMENTO_VENDAS(5),
	GRAFICO_ACOMPANHAMENTO_VENDAS_PESO(32),
	GRAFICO_ACOMPANHAMENTO_FAMILIAS_PRODUTO(6),
	GRAFICO_PEDIDOS_POR_ESTADO(7),
	GRAFICO_MAPA_PEDIDOS_POR_ESTADO(8),
	GRAFICO_CONTROLE_LICENCA_GLOBAL_PORCENTAGEM(9),
	GRAFICO_CONTROLE_LICENCA_GLOBAL_VALOR(10),
	GRAFICO_CONTROLE_LICENCA_PAPEL(11),
	GRAFICO_MOTIVOS_NAO_COMPRA(12),
	GRAFICO_CLIENTES_MAPA(14),
	GRAFICO_CLIENTES_MAPA_CALOR(15),
	GRAFICO_ACOMPANHAMENTO_PRODUTO(19),
	GRAFICO_ACOMPANHAMENTO_ACUMULADO_VENDAS(20),
    
	/**
	 * These three constants appear only in getComponentesDashboardPerfil and are the only ones
	 * classified as LIFETIME_GRAFICO.
	 */
	LIFETIME_GRAFICO_ULTIMOS_PEDIDOS_CLIENTE(16),
	LIFETIME_GRAFICO_ULTIMAS_JUSTIFICATIVAS_CLIENTE(17),
	LIFETIME_GRAFICO_RESUMO_FINANCEIRO_CLIENTE(18);
	
    /**
     * Enum constants are constructed before static fields are initialised, so values() already
     * holds every constant when this map is built from each constant's getKey.
     */
    private static HashMap<Integer, Componente> transformacao = ChaveAutoConsciente.getMapeamentoChaves(Componente::getKey, Componente.values());

	/**
	 * Raw code passed to the constructor, boxed to Integer when returned by getKey.
	 */
	private final int codigo;

	private Componente(int codigo) {
		this.codigo = codigo;
	}

	/**
	 * Looks the code up in the prebuilt map rather than scanning values(); for example get(29)
	 * yields CARD_PEDIDOS_EFETIVADOS_HOJE, while get(3) yields CARD_PEDIDOS_CARTEIRA. Handling of
	 * a code with no constant is left to the helper.
	 */
	public static Componente get(int chave) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(chave, transformacao);
	}
	
	/**
	 * Arrays.asList wraps the fresh array that values() returns on each call, so the list is
	 * fixed-size: set works, but add or remove throws UnsupportedOperationException. It holds all
	 * 33 constants in declaration order.
	 */
	public static List<Componente> getComponentes(){
		return Arrays.asList(Componente.values());
	}
	
    /**
     * Returns 30 constants: DEFAULT plus every CARD, ALERTA and GRAFICO constant, leaving out the
     * three LIFETIME ones. The order differs from declaration order, for example the
     * accumulated-sales and product charts follow the weight and family charts here. A new
     * dashboard constant does not show up here unless it is added by hand.
     */
    public static List<Componente> getComponentesDashboard() {
        return Arrays.asList(Componente.DEFAULT,
                             Componente.CARD_PEDIDOS_HOJE,
                             Componente.CARD_PEDIDOS_EFETIVADOS_HOJE,
                             Componente.CARD_PEDIDOS_HOJE_COM_PESO,
                             Componente.CARD_PEDIDOS_MES,
                             Componente.CARD_PEDIDOS_EFETIVADOS_MES,
                             Componente.CARD_PEDIDOS_MES_COM_PESO,
                             Componente.CARD_PEDIDOS_CARTEIRA,
                             Componente.CARD_PEDIDOS_CARTEIRA_COM_PESO,
                             Componente.CARD_PEDIDOS_PENDENTES,
                             Componente.CARD_PEDIDOS_PENDENTES_COM_PESO,
                             Componente.CARD_PEDIDOS_PENDENTES_VENDEDOR,
                             Componente.CARD_PEDIDOS_PENDENTES_VENDEDOR_COM_PESO,
                             Componente.CARD_PROSPECTS_NAO_EFETIVADOS,
                             Componente.CARD_PEDIDOS_PENDENTES_GESTOR,
                             Componente.CARD_METAS_VENDEDOR,
                             Componente.ALERTA_EVENTOS_MES,
                             Componente.GRAFICO_ACOMPANHAMENTO_VENDAS,
							 Componente.GRAFICO_ACOMPANHAMENTO_VENDAS_PESO,
                             Componente.GRAFICO_ACOMPANHAMENTO_ACUMULADO_VENDAS,
                             Componente.GRAFICO_ACOMPANHAMENTO_FAMILIAS_PRODUTO,
                             Componente.GRAFICO_ACOMPANHAMENTO_PRODUTO,
                             Componente.GRAFICO_PEDIDOS_POR_ESTADO,
                             Componente.GRAFICO_MAPA_PEDIDOS_POR_ESTADO,
                             Componente.GRAFICO_CONTROLE_LICENCA_GLOBAL_PORCENTAGEM,
                             Componente.GRAFICO_CONTROLE_LICENCA_GLOBAL_VALOR,
                             Componente.GRAFICO_CONTROLE_LICENCA_PAPEL,
                             Componente.GRAFICO_MOTIVOS_NAO_COMPRA,
                             Componente.GRAFICO_CLIENTES_MAPA,
                             Componente.GRAFICO_CLIENTES_MAPA_CALOR
        );
    }
	
	/**
	 * The profile dashboard offers DEFAULT plus the three customer LIFETIME charts; like the other
	 * lists, it is fixed-size.
	 */
	public static List<Componente> getComponentesDashboardPerfil(){
		return Arrays.asList(
				DEFAULT
				,LIFETIME_GRAFICO_ULTIMOS_PEDIDOS_CLIENTE
				,LIFETIME_GRAFICO_ULTIMAS_JUSTIFICATIVAS_CLIENTE
				,LIFETIME_GRAFICO_RESUMO_FINANCEIRO_CLIENTE
				);
	}
	
	 /**
	  * Classifies each constant by explicit case groups. DEFAULT, and any constant added later
	  * without a case, reaches the default branch and gets null, so callers must allow for a null
	  * category.
	  */
	 public TipoComponente getTipoComponente() {
	    switch (this) {
	      case CARD_PEDIDOS_HOJE:
	      case CARD_PEDIDOS_EFETIVADOS_HOJE:
	      case CARD_PEDIDOS_HOJE_COM_PESO:
	      case CARD_PEDIDOS_MES:
	      case CARD_PEDIDOS_EFETIVADOS_MES:
	      case CARD_PEDIDOS_MES_COM_PESO:
	      case CARD_PEDIDOS_CARTEIRA:
	      case CARD_PEDIDOS_CARTEIRA_COM_PESO:
	      case CARD_PEDIDOS_PENDENTES:
	      case CARD_PEDIDOS_PENDENTES_COM_PESO:
	      case CARD_PEDIDOS_PENDENTES_VENDEDOR:
	      case CARD_PEDIDOS_PENDENTES_VENDEDOR_COM_PESO:
	      case CARD_PROSPECTS_NAO_EFETIVADOS:
	      case CARD_PEDIDOS_PENDENTES_GESTOR:
	      case CARD_METAS_VENDEDOR:
	        // Fifteen constants land here, matching the CARD entries listed in
	        // getComponentesDashboard.
	        return TipoComponente.CARD;
	        
	        
	      case GRAFICO_ACOMPANHAMENTO_VENDAS:
	    	case GRAFICO_ACOMPANHAMENTO_VENDAS_PESO:
	      case GRAFICO_ACOMPANHAMENTO_ACUMULADO_VENDAS:
	      case GRAFICO_ACOMPANHAMENTO_FAMILIAS_PRODUTO:
	      case GRAFICO_ACOMPANHAMENTO_PRODUTO:
	      case GRAFICO_PEDIDOS_POR_ESTADO:
	      case GRAFICO_MAPA_PEDIDOS_POR_ESTADO:
	      case GRAFICO_CONTROLE_LICENCA_GLOBAL_PORCENTAGEM:
	      case GRAFICO_CONTROLE_LICENCA_GLOBAL_VALOR:
	      case GRAFICO_CONTROLE_LICENCA_PAPEL:
	      case GRAFICO_MOTIVOS_NAO_COMPRA:
          case GRAFICO_CLIENTES_MAPA:
          case GRAFICO_CLIENTES_MAPA_CALOR:
	        // Thirteen chart constants share this result; the LIFETIME charts are kept separate
	        // below even though their names also contain GRAFICO.
	        return TipoComponente.GRAFICO;

	      case ALERTA_EVENTOS_MES:
	        // ALERTA_EVENTOS_MES is the only constant with the ALERTA category.
	        return TipoComponente.ALERTA;
	        
	
	      case LIFETIME_GRAFICO_ULTIMOS_PEDIDOS_CLIENTE:
	      case LIFETIME_GRAFICO_ULTIMAS_JUSTIFICATIVAS_CLIENTE:
	      case LIFETIME_GRAFICO_RESUMO_FINANCEIRO_CLIENTE:
	          // LIFETIME_GRAFICO is the category of exactly the constants offered by
	          // getComponentesDashboardPerfil.
	          return TipoComponente.LIFETIME_GRAFICO;	    
	        
	
	      default:
	        // Reached only by DEFAULT today, because every other constant has an explicit case
	        // above.
	        return null;
	    }
	  }
	 
	  /**
	   * Returns user-facing help text in Portuguese; DEFAULT and the fallback branch both return
	   * an empty string rather than null.
	   */
	  public String getDescricao() {
	    switch (this) {
	      case DEFAULT:
				return "";
			case CARD_PEDIDOS_HOJE:
	        return "Este card mostra a quantidade e o valor dos pedidos que foram realizados pela hierarquia do usuário no dia atual. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_EFETIVADOS_HOJE:
				return "Este card mostra a quantidade e o valor dos pedidos que foram efetivados pela hierarquia do usuário no dia atual. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_HOJE_COM_PESO:
				return "Este card mostra a quantidade, valor e o peso dos pedidos que foram realizados pela hierarquia do usuário no dia atual. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_MES:
				return "Este card mostra a quantidade e o valor dos pedidos que foram realizados pela hierarquia do usuário no mês atual (últimos 300 pedidos). Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_EFETIVADOS_MES:
				return "Este card mostra a quantidade e o valor dos pedidos que foram efetivados pela hierarquia do usuário no mês atual (últimos 300 pedidos). Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_MES_COM_PESO:
				return "Este card mostra a quantidade, valor e o peso dos pedidos que foram realizados pela hierarquia do usuário no mês atual (últimos 300 pedidos). Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_CARTEIRA:
				return "Este card mostra a quantidade e o valor dos pedidos em carteira (últimos 30 dias) na hierarquia do usuário. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_CARTEIRA_COM_PESO:
				return "Este card mostra a quantidade, valor e o peso dos pedidos em carteira (últimos 30 dias) na hierarquia do usuário. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_PENDENTES:
				return "Este card mostra a quantidade e o valor dos pedidos pendentes do usuário. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos para análise.";
			case CARD_PEDIDOS_PENDENTES_COM_PESO:
				return "Este card mostra a quantidade e o valor dos pedidos pendentes do usuário com peso. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos para análise.";
			case CARD_PEDIDOS_PENDENTES_VENDEDOR:
				return "Este card mostra a quantidade e o valor dos pedidos pendentes do vendedor. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PEDIDOS_PENDENTES_VENDEDOR_COM_PESO:
				return "Este card mostra a quantidade, valor e o peso dos pedidos pendentes do vendedor. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos.";
			case CARD_PROSPECTS_NAO_EFETIVADOS:
				return "Este card mostra a quantidade de clientes prospects ainda não efetivados. Ao clicar no card estes clientes são listados na tela de pesquisa cliente.";
			case CARD_PEDIDOS_PENDENTES_GESTOR:
                return "Este card mostra a quantidade e o valor dos pedidos pendentes do usuário que ainda possui pendências não aprovadas. Ao clicar no card estes pedidos são listados na tela de listagem de pedidos para análise.";
			case CARD_METAS_VENDEDOR:
                return "Este card mostra a quantidade de metas abertas e atingidas que expirarão no mês atual.";
			case GRAFICO_ACOMPANHAMENTO_VENDAS:
				return "Este gráfico mostra informações de venda por dia, no mês atual, mês anterior e no ano anterior.";
			case GRAFICO_ACOMPANHAMENTO_VENDAS_PESO:
				return "Este gráfico mostra informações de peso por dia, no mês atual, mês anterior e no ano anterior.";
			case GRAFICO_ACOMPANHAMENTO_ACUMULADO_VENDAS:
				return "Este gráfico mostra informações do valor de venda acumulado por dia, no mês atual, mês anterior e no ano anterior.";
			case GRAFICO_ACOMPANHAMENTO_FAMILIAS_PRODUTO:
				return "Este gráfico mostra informações das famílias de produtos mais vendidas.";
			case GRAFICO_ACOMPANHAMENTO_PRODUTO:
				return "Este gráfico mostra informações dos produtos mais vendidos.";
			case GRAFICO_PEDIDOS_POR_ESTADO:
				return "Este gráfico mostra a quantidade de pedidos entregues nos estados do Brasil.";
			case GRAFICO_MAPA_PEDIDOS_POR_ESTADO:
				return "Este gráfico mostra a quantidade de pedidos entregues nos estados do Brasil no mapa.";
			case GRAFICO_CONTROLE_LICENCA_GLOBAL_PORCENTAGEM:
				return "Este gráfico mostra a porcentagem de licenças globais utilizadas.";
			case GRAFICO_CONTROLE_LICENCA_GLOBAL_VALOR:
				return "Este gráfico mostra a quantidade de licenças globais utilizadas.";
			case GRAFICO_CONTROLE_LICENCA_PAPEL:
				return "Este gráfico mostra a quantidade de licenças utilizadas para cada papel.";
			case GRAFICO_MOTIVOS_NAO_COMPRA:
				return "Este gráfico mostra o ranking de motivos de não concretização do pedido.";
            case GRAFICO_CLIENTES_MAPA:
                return "Este gráfico mostra os clientes do usuário no mapa.";
            case GRAFICO_CLIENTES_MAPA_CALOR:
                return "Este gráfico mostra os clientes do usuário no mapa de calor.";
			case ALERTA_EVENTOS_MES:
				return "Este alerta mostra todos os eventos do mês.";
	
	      case LIFETIME_GRAFICO_ULTIMOS_PEDIDOS_CLIENTE:
	          return "Mostra os últimos pedidos do cliente em ordem cronológica e mostra gráfico de produtos mais vendidos (Pizza).";
	      case LIFETIME_GRAFICO_ULTIMAS_JUSTIFICATIVAS_CLIENTE:
	          return "Mostra as últimas justificativas do cliente em ordem cronológica e no gráfico (Pizza).";
	      case LIFETIME_GRAFICO_RESUMO_FINANCEIRO_CLIENTE: 
	          return "Mostra os últimos títulos do cliente em ordem cronológica e no gráfico (Pizza).";
	        
	      default:
	      	return "";
	    }
	}
	  
    /**
     * Only the light path is stored; the dark path is computed from it. For example, with escuro
     * true, CARD_PEDIDOS_HOJE turns res/css/images/dashboard/cardPedidosHoje.png into
     * res/css/images/dashboard/cardPedidosHojeDark.png.
     */
    public String getImage(boolean escuro) {
        String imageLight = getImageLight();
        return escuro ? addDarkBeforeExtension(imageLight) : imageLight;
    }
    
    /**
     * Splits on the last dot so that dots in folder names are ignored and only the extension moves
     * after the inserted suffix: for a.b/c.png the result is a.b/cDark.png. With no dot, such as
     * the empty path for DEFAULT, lastIndexOf gives -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException, so a dark image can only be requested for constants that
     * have a path.
     */
    public String addDarkBeforeExtension(String caminho) {
        int lastIndexOf = caminho.lastIndexOf('.');
        return caminho.substring(0, lastIndexOf) + "Dark" + caminho.substring(lastIndexOf);
    }
    
    /**
     * Relative resource paths under one dashboard image folder. DEFAULT and the fallback return an
     * empty string, which getImage can return unchanged only when escuro is false.
     */
    public String getImageLight() {
        switch (this) {
        case DEFAULT:
            return "";
        case CARD_PEDIDOS_HOJE:
            return "res/css/images/dashboard/cardPedidosHoje.png";
        case CARD_PEDIDOS_EFETIVADOS_HOJE:
            return "res/css/images/dashboard/cardPedidosEfetivadosHoje.png";
        case CARD_PEDIDOS_HOJE_COM_PESO:
            return "res/css/images/dashboard/cardPedidosHojeComPeso.png";
        case CARD_PEDIDOS_MES:
            return "res/css/images/dashboard/cardPedidosMes.png";
        case CARD_PEDIDOS_EFETIVADOS_MES:
            return "res/css/images/dashboard/cardPedidosEfetivadosMes.png";
        case CARD_PEDIDOS_MES_COM_PESO:
            return "res/css/images/dashboard/cardPedidosMesComPeso.png";
        case CARD_PEDIDOS_CARTEIRA:
            return "res/css/images/dashboard/cardCarteira.png";
        case CARD_PEDIDOS_CARTEIRA_COM_PESO:
            return "res/css/images/dashboard/cardCarteiraComPeso.png";
        case CARD_PEDIDOS_PENDENTES:
            return "res/css/images/dashboard/cardPedidosPendentes.png";
        case CARD_PEDIDOS_PENDENTES_COM_PESO:
            // The file name ends in PendentesPeso, not PendentesComPeso, unlike the other weight
            // variants, so paths cannot be rebuilt from constant names.
            return "res/css/images/dashboard/cardPedidosPendentesPeso.png";
        case CARD_PEDIDOS_PENDENTES_VENDEDOR:
            return "res/css/images/dashboard/cardPedidosPendentesVendedor.png";
        case CARD_PEDIDOS_PENDENTES_VENDEDOR_COM_PESO:
            return "res/css/images/dashboard/cardPedidosPendentesVendedorComPeso.png";
        case CARD_PROSPECTS_NAO_EFETIVADOS:
            // This constant uses the same file as CARD_PEDIDOS_PENDENTES_VENDEDOR, so both resolve
            // to the same light and dark images.
            return "res/css/images/dashboard/cardPedidosPendentesVendedor.png";
        case CARD_PEDIDOS_PENDENTES_GESTOR:
            return "res/css/images/dashboard/cardPedidosPendentesGestor.png";
        case CARD_METAS_VENDEDOR:
            return "res/css/images/dashboard/cardMetasVendedor.png";
        case ALERTA_EVENTOS_MES:
            return "res/css/images/dashboard/alertaEventosMes.png";

        case GRAFICO_ACOMPANHAMENTO_VENDAS:
            return "res/css/images/dashboard/graficoAcompanhamentoVendas.png";
        case GRAFICO_ACOMPANHAMENTO_VENDAS_PESO:
            return "res/css/images/dashboard/graficoAcompanhamentoVendasPeso.png";
        case GRAFICO_ACOMPANHAMENTO_ACUMULADO_VENDAS:
            return "res/css/images/dashboard/graficoAcompanhamentoAcumuladoVendas.png";
        case GRAFICO_ACOMPANHAMENTO_FAMILIAS_PRODUTO:
            return "res/css/images/dashboard/graficoAcompanhamentoFamilias.png";
        case GRAFICO_ACOMPANHAMENTO_PRODUTO:
            return "res/css/images/dashboard/graficoAcompanhamentoProdutos.png";
        case GRAFICO_PEDIDOS_POR_ESTADO:
            return "res/css/images/dashboard/graficoPedidosEntreguesPorEstado.png";
        case GRAFICO_MAPA_PEDIDOS_POR_ESTADO:
            return "res/css/images/dashboard/graficoMapaPedidosEntreguesPorEstado.png";
        case GRAFICO_CONTROLE_LICENCA_GLOBAL_PORCENTAGEM:
            return "res/css/images/dashboard/graficoLicencasGlobaisPorcentagem.png";
        case GRAFICO_CONTROLE_LICENCA_GLOBAL_VALOR:
            return "res/css/images/dashboard/graficoLicencasGlobaisValor.png";
        case GRAFICO_CONTROLE_LICENCA_PAPEL:
            return "res/css/images/dashboard/graficoLicencasPapel.png";
        case GRAFICO_MOTIVOS_NAO_COMPRA:
            return "res/css/images/dashboard/graficoMotivosNaoCompra.png";
        case GRAFICO_CLIENTES_MAPA:
            return "res/css/images/dashboard/graficoClienteMapa.png";
        case GRAFICO_CLIENTES_MAPA_CALOR:
            return "res/css/images/dashboard/graficoClienteMapaCalor.png";
        case LIFETIME_GRAFICO_ULTIMOS_PEDIDOS_CLIENTE:
            return "res/css/images/dashboard/lifetimeGraficoUltimosPedidosCliente.png";
        case LIFETIME_GRAFICO_ULTIMAS_JUSTIFICATIVAS_CLIENTE:
            return "res/css/images/dashboard/lifetimeGraficoUltimasJustificativasCliente.png";
        case LIFETIME_GRAFICO_RESUMO_FINANCEIRO_CLIENTE:
            return "res/css/images/dashboard/lifetimeGraficoResumoFinanceiroCliente.png";
        default:
            return "";
        }
    }
	 
	 
	/**
	 * @return codigo
	 */
	@Override
	public Integer getKey() {
		// Supplies the code used both by the lookup map built at class initialisation and by
		// HasKey consumers; the int is autoboxed to Integer.
		return codigo;
	}

	@Override
	public String getLabel() {
		// Display names shown to users, distinct from the longer getDescricao text. As in the
		// other switches, DEFAULT and the fallback give an empty string, so a constant missing a
		// case shows a blank label instead of failing.
		switch (this) {
		case DEFAULT:
			return "";
		case CARD_PEDIDOS_HOJE:
			return "Card Pedidos Hoje";
		case CARD_PEDIDOS_EFETIVADOS_HOJE:
			return "Card Pedidos Efetivados Hoje";
		case CARD_PEDIDOS_HOJE_COM_PESO:
			return "Card Pedidos Hoje Com Peso";
		case CARD_PEDIDOS_MES:
			return "Card Pedidos Mês";
		case CARD_PEDIDOS_EFETIVADOS_MES:
			return "Card Pedidos Efetivados Mês";
		case CARD_PEDIDOS_MES_COM_PESO:
			return "Card Pedidos Mês Com Peso";
		case CARD_PEDIDOS_CARTEIRA:
			return "Card Pedidos Carteira";
		case CARD_PEDIDOS_CARTEIRA_COM_PESO:
			return "Card Pedidos Carteira Com Peso";
		case CARD_PEDIDOS_PENDENTES:
			return "Card Pedidos Pendentes";
		case CARD_PEDIDOS_PENDENTES_COM_PESO:
			return "Card Pedidos Pendentes Com Peso";
		case CARD_PEDIDOS_PENDENTES_VENDEDOR:
			return "Card Pedidos Pendentes Vendedor";
		case CARD_PEDIDOS_PENDENTES_VENDEDOR_COM_PESO:
			return "Card Pedidos Pendentes Vendedor Com Peso";
		case CARD_PROSPECTS_NAO_EFETIVADOS:
			return "Card Prospects Não Efetivados";
		case CARD_PEDIDOS_PENDENTES_GESTOR:
			return "Card Pedidos Pendentes Gestor";
		case CARD_METAS_VENDEDOR:
			return "Card Metas Vendedor";
		case GRAFICO_ACOMPANHAMENTO_VENDAS:
			return "Gráfico de Acompanhamento de Vendas";
		case GRAFICO_ACOMPANHAMENTO_VENDAS_PESO:
			return "Gráfico de Acompanhamento de Vendas por Peso";
		case GRAFICO_ACOMPANHAMENTO_ACUMULADO_VENDAS:
			return "Gráfico de Acompanhamento Acumulado de Vendas";
		case GRAFICO_ACOMPANHAMENTO_FAMILIAS_PRODUTO:
			return "Gráfico de Acompanhamento de Famílias";
		case GRAFICO_ACOMPANHAMENTO_PRODUTO:
			return "Gráfico de Acompanhamento de produtos";
		case GRAFICO_PEDIDOS_POR_ESTADO:
			return "Gráfico de Pedidos por Estado (Pizza)";
		case GRAFICO_MAPA_PEDIDOS_POR_ESTADO:
			return "Gráfico de Pedidos por Estado (Mapa)";
		case GRAFICO_CONTROLE_LICENCA_GLOBAL_PORCENTAGEM:
			return "Gráfico de Controle de Licenças Globais (Porcentagem)";
		case GRAFICO_CONTROLE_LICENCA_GLOBAL_VALOR:
			return "Gráfico de Controle de Licenças Globais (Valor)";
		case GRAFICO_CONTROLE_LICENCA_PAPEL:
			return "Gráfico de Controle de Licenças por Papel";
		case GRAFICO_MOTIVOS_NAO_COMPRA:
			return "Gráfico Motivos não realização do Pedido por Quantidade (Pizza)";
        case GRAFICO_CLIENTES_MAPA:
            return "Gráfico de clientes no Mapa";
        case GRAFICO_CLIENTES_MAPA_CALOR:
            return "Gráfico de clientes no Mapa de calor";
        case ALERTA_EVENTOS_MES:
            return "Alerta com os eventos do mês";

		case LIFETIME_GRAFICO_ULTIMOS_PEDIDOS_CLIENTE:
			return "Últimos pedidos do cliente";
		case LIFETIME_GRAFICO_ULTIMAS_JUSTIFICATIVAS_CLIENTE:
			return "Últimas justificativas do cliente";
		case LIFETIME_GRAFICO_RESUMO_FINANCEIRO_CLIENTE:
			return "Últimos títulos do cliente";

		default:
			return "";
		}

	}
}
