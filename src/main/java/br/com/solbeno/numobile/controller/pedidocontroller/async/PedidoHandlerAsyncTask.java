/*
 * Hands one order change to PedidoNgc on a background thread. execute takes a Pair of a Pedido and
 * an AlteracaoPedidoCommand, and handleMudancaPedidoPrometheus receives it. The log in
 * onPostExecute runs on the UI thread once that call returns.
 */
package br.com.solbeno.numobile.controller.pedidocontroller.async;

import android.os.AsyncTask;
import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.toolbox.Pair;

public class PedidoHandlerAsyncTask extends AsyncTask<Pair<Pedido, AlteracaoPedidoCommand>, Void, Void> {

    @Override
    protected Void doInBackground(Pair<Pedido, AlteracaoPedidoCommand>... pedidos) {
        Log.d("PEDIDOHANDLER-SYNC", "começo Pedido Handler");
        // The pair is forwarded whole rather than split into key and value, and only the first one
        // passed is used.
        PedidoNgc.getInstance().handleMudancaPedidoPrometheus(pedidos[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Log.d("PEDIDOHANDLER-SYNC", "fim Pedido Handler");
    }
}
