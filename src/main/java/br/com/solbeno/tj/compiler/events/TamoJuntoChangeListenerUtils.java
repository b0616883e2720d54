/*
 * Static helpers that notify listeners of a step in list order; the two-argument form passes null
 * data.
 */
package br.com.solbeno.tj.compiler.events;

import java.util.List;

public abstract class TamoJuntoChangeListenerUtils 
{
  
  private TamoJuntoChangeListenerUtils()
  {}
  
  public static void disparaEvento(List<TamoJuntoChangeListener> listeners, TamoJuntoInstants step)
  {
    disparaEvento(listeners, step, null);
  }
  
  public static void disparaEvento(List<TamoJuntoChangeListener> listeners, TamoJuntoInstants step, Object data)
  {
    // Runs synchronously, so an exception from one listener stops the rest.
    for(TamoJuntoChangeListener listener : listeners)
    {
      listener.changeState(step, data);  
    }
  }
  
}
