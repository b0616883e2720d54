/*
 * Holds process-wide app state in the single instance G, plus a shared ConnectionYielder. Other
 * code sets configuration and session values, and a registry hands out integer handles for
 * objects. register reuses slots released by forget, get looks a handle up, and forgetAll drops
 * everything. Only the registry methods lock on the instance; the plain getters and setters do
 * not.
 */
package br.com.solbeno.numobile;

import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.util.conf.ConfiguracaoTradutor;
import br.com.solbeno.numobile.dto.UsuarioDTO;
import br.com.solbeno.numobile.mch.AsyncMethodChannel;
import br.com.solbeno.numobile.sqldroid.DataSourceHasFilename;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressWarnings({ "squid:S1172", "squid:S00100" })
public class Globais {

	public static final Globais G = new Globais();
	public static final ConnectionYielder tm = new ConnectionYielder();

	private Globais() {
	}

	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	private DataSourceHasFilename dshf;

	public DataSourceHasFilename getDshf() {
		return dshf;
	}

	public void setDshf(DataSourceHasFilename dshf) {
		this.dshf = dshf;
	}

	private String empresa;

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}
	
	private ConfiguracaoTradutor configTradutor;
	
	public ConfiguracaoTradutor getConfigTradutor() {
		return configTradutor;
	}
	public void setConfigTradutor(ConfiguracaoTradutor configTradutor) {
		this.configTradutor = configTradutor;
	}

	private UsuarioDTO usuarioDTO;
	
	public UsuarioDTO getUsuarioDTO() {
		return usuarioDTO;
	}
	public void setUsuarioDTO(UsuarioDTO usuarioDTO) {
		this.usuarioDTO = usuarioDTO;
	}
	
	private AsyncMethodChannel asyncMethodChannel;
	
	public AsyncMethodChannel getAsyncMethodChannel() {
		return asyncMethodChannel;
	}

	public void setAsyncMethodChannel(AsyncMethodChannel asyncMethodChannel) {
		this.asyncMethodChannel = asyncMethodChannel;
	}
	
	private ArrayList<AcoesSistema> acoesSistemas = new ArrayList<>();
	
	public ArrayList<AcoesSistema> getAcoesSistemas() {
		return acoesSistemas;
	}

	public void setAcoesSistemas(ArrayList<AcoesSistema> acoesSistemas) {
		this.acoesSistemas = acoesSistemas;
	}

	private ArrayList<Object> registeredObjects = new ArrayList<>();
	private LinkedList<Integer> forgottenObjects = new LinkedList<>();
	private Object INVALID_OBJECT = new Object();

	// Reuses the oldest forgotten slot first, since poll takes from the queue's head. Otherwise it
	// appends, so the handle equals the list size before the add. E.g. register a gives 0,
	// register b gives 1, forget(0), then register c gives 0 again.
	public <T> int register(T element) {
		synchronized (this) {
			int ret;
			if (forgottenObjects.isEmpty()) {
				ret = registeredObjects.size();
				registeredObjects.add(element);
			} else {
				ret = forgottenObjects.poll();
				registeredObjects.set(ret, element);
			}
			return ret;
		}
	}

	// Positions never handed out throw IndexOutOfBoundsException from the list; a forgotten slot
	// holds null and so returns null.
	public <T> T get(int position) {
		Object ret;
		synchronized (this) {
			ret = registeredObjects.get(position);
		}
		if(ret == INVALID_OBJECT) {
			throw new NullPointerException("posição "+position+" foi esquecida");
		} else return (T) ret;
	}

	// Forgetting a position twice puts it in the queue twice, and two later register calls then
	// both receive it.
	public void forget(int position) {
		synchronized (this) {
			registeredObjects.set(position, null);
			forgottenObjects.add(position);
		}
	}

	// Numbering restarts at 0 afterwards, so an old handle points at whatever is registered next
	// in that slot.
	public void forgetAll() {
		synchronized (this) {
			registeredObjects.clear();
			forgottenObjects.clear();
		}
	}

	public boolean skip4debug() {
		return false;
	}

}
