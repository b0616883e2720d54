/*
 * Reports the outcome of copying an order: OK for success and one constant per failure cause.
 * mensagemFalha builds the user message and, for the missing-entity causes, asks
 * translateCopiaStatus2entity for the name of the record that no longer exists.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum PedidoCopiaStatus implements IsSerializable {

    OK,
    NAO_CARREGOU,
    ERP_OVC_INEXISTENTE,
    CLIENTE_INEXISTENTE,
    VENDEDOR_INEXISTENTE,
    ORG_VENDA_INEXISTENTE,
    TAB_PRECO_INEXISTENTE,
    TIPO_PEDIDO_INEXISTENTE,
    GRUPO_MPGTO_INEXISTENTE;

    public boolean sucesso() {
        return OK.equals(this);
    }

    public String mensagemFalha() {
        switch (this) {

            case NAO_CARREGOU:
                return "Não foi possível carregar o pedido";
            case ERP_OVC_INEXISTENTE:
                return "Vínculos necessários para copiar o pedido não existem mais";


            // All six missing-entity statuses share one template; CLIENTE_INEXISTENTE, for
            // example, gives "Não foi possível copiar o pedido: Cliente não existe mais".
            case CLIENTE_INEXISTENTE:
            case ORG_VENDA_INEXISTENTE:
            case TAB_PRECO_INEXISTENTE:
            case TIPO_PEDIDO_INEXISTENTE:
            case VENDEDOR_INEXISTENTE:
            case GRUPO_MPGTO_INEXISTENTE:
                return "Não foi possível copiar o pedido: " + translateCopiaStatus2entity(this) + " não existe mais";

            // OK also lands here and gets the generic failure text, so check sucesso() before
            // asking for a message.
            default:
                return "Não foi possível copiar o pedido";

        }
    }
    /**
     * Reads its parameter, not this, so it can name the entity of any status; statuses outside the
     * six give "??".
     */
    public String translateCopiaStatus2entity(PedidoCopiaStatus status) {
        switch (status) {
                        case CLIENTE_INEXISTENTE:
                                return "Cliente";
                        case ORG_VENDA_INEXISTENTE:
                                return "Organização de Venda";
                        case TAB_PRECO_INEXISTENTE:
                                return "Tabela Preço";
                        case TIPO_PEDIDO_INEXISTENTE:
                                return "Tipo do Pedido";
                        case VENDEDOR_INEXISTENTE:
                                return "Vendedor";
                        case GRUPO_MPGTO_INEXISTENTE:
                                return "Grupo Meio de Pagamento";

                        default:
                                return "??";
        }
    }

}
