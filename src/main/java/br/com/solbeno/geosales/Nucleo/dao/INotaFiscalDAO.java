package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.dto.ItemNotaFiscalDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.NotaFiscalDTO;
import br.com.solbeno.toolbox.PairBuilder;

import java.util.ArrayList;
import java.util.List;

public interface INotaFiscalDAO {

    /**
     * Items of the order's invoices with the given codes come back in one list of pairs keyed by
     * the invoice code.
     */
    ArrayList<PairBuilder<Long, ItemNotaFiscalDTO>> buscarItensNotasFiscais(long cdPedido, List<Long> codigosNotaFiscal);
    /**
     * The code is a primitive long, so null cannot be passed.
     */
    ArrayList<NotaFiscalDTO> buscarNotasFiscaisPedido(long codigoPedidoFilhoFracionado);
}
