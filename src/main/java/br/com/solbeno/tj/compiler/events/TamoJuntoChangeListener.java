/*
 * Callback receiving a TamoJuntoInstants step plus an optional data object.
 */
package br.com.solbeno.tj.compiler.events;

public interface TamoJuntoChangeListener 
{
  
  public void changeState(TamoJuntoInstants step, Object data);
  
}
