/*
 * Sets up the Flutter engine: it registers the generated plugins, records the package name in
 * Globais and gives Flyway's ContextHolder this activity. It then registers each method-channel
 * handler with the engine. The AsyncMethodChannel instance is also stored in Globais so other code
 * can reach it.
 */
package br.com.solbeno.numobile;

import br.com.solbeno.numobile.mch.AsyncMethodChannel;
import br.com.solbeno.numobile.mch.MethodChannelCampanha;
import br.com.solbeno.numobile.mch.MethodChannelClienteProspect;
import br.com.solbeno.numobile.mch.MethodChannelDB;
import br.com.solbeno.numobile.mch.MethodChannelItemPedido;
import br.com.solbeno.numobile.mch.MethodChannelPedido;
import br.com.solbeno.numobile.mch.MethodChannelPedidoResumo;
import br.com.solbeno.numobile.mch.MethodChannelUtil;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Arrays;
import java.util.List;

import org.flywaydb.core.api.android.ContextHolder;

public class MainActivity extends FlutterFragmentActivity {

	@Override
	public void configureFlutterEngine(FlutterEngine flutterEngine) {
		GeneratedPluginRegistrant.registerWith(flutterEngine);
		Globais.G.setPackageName(getApplicationContext().getPackageName());
		ContextHolder.setContext(this);

		List<MethodChannelUtil> mchuList = Arrays.asList(
				new MethodChannelCampanha(),
				new MethodChannelClienteProspect(),
				new MethodChannelDB(),
				new MethodChannelItemPedido(),
				new MethodChannelPedido(),
				new MethodChannelPedidoResumo(),
				new AsyncMethodChannel());
		mchuList.forEach(m -> m.register(flutterEngine));

		// Relies on AsyncMethodChannel being the last entry in mchuList; reordering the list makes
		// this cast fail.
		AsyncMethodChannel amc = (AsyncMethodChannel) mchuList.get(mchuList.size()-1);
		Globais.G.setAsyncMethodChannel(amc);


	}

}
