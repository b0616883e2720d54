/*
 * Re-exports the serializable marker from the serializable subpackage under this package's name.
 */
package br.com.solbeno.toolbox;

public interface IsSerializable extends br.com.solbeno.toolbox.serializable.IsSerializable {

}
