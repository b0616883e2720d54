package br.com.solbeno.toolbox.serializable;

/**
 * Empty marker interface.
 */
public interface IsSerializable {

}
