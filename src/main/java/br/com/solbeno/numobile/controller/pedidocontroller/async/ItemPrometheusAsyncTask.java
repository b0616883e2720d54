/*
 * Runs PedidoNgc's item handling for one order off the UI thread. The task takes a Pair of a
 * Pedido and a set of Long values, passes both to handleItemPrometheus and logs when the work
 * starts and ends.
 */
package br.com.solbeno.numobile.controller.pedidocontroller.async;

import android.os.AsyncTask;
import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.toolbox.Pair;

import java.util.HashSet;

public class ItemPrometheusAsyncTask extends AsyncTask<Pair<Pedido, HashSet<Long>>,Void,Void> {

    @Override
    protected Void doInBackground(Pair<Pedido, HashSet<Long>>... s) {
        Log.d("ITEMPROMETHEUS-SYNC", "começo Item Pedido Prometheus");
        // Only the first pair is read; any further arguments to execute are ignored, and calling
        // it with none fails on the array access.
        PedidoNgc.getInstance().handleItemPrometheus(s[0].getKey(), s[0].getValue());
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Log.d("ITEMPROMETHEUS-SYNC", "fim Item Pedido Prometheus");
    }
}
