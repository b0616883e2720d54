/*
 * Saves one Pedido through PedidoNgc.handleSalvarPedidoPrometheus on a background thread. It logs
 * before the call and again in onPostExecute, which runs on the UI thread after the work finishes.
 */
package br.com.solbeno.numobile.controller.pedidocontroller.async;

import android.os.AsyncTask;
import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class PedidoHandlerSalvarAsyncTask extends AsyncTask<Pedido, Void, Void> {

    @Override
    protected Void doInBackground(Pedido... pedidos) {
        Log.d("PEDIDOHANDLERSALVAR-SYNC", "começo Pedido Handler de Salvar");
        // Any Pedido after the first is ignored.
        PedidoNgc.getInstance().handleSalvarPedidoPrometheus(pedidos[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Log.d("PEDIDOHANDLERSALVAR-SYNC", "fim Pedido Handler de Salvar");
    }
}
