/*
 * Steps reported to change listeners, each mapped by getCode to a fixed number independent of
 * declaration order.
 */
package br.com.solbeno.tj.compiler.events;

public enum TamoJuntoInstants 
{
  
  AUTH,
  TRUNCATE,
  SYNC,
  BOOTSTRAP_RCV,
  BOOTSTRAP_SND,
  SEND,
  UNKNOWN;
  
  public int getCode()
  {
    switch(this)
    {
      case AUTH:
        return 1;
      case SYNC:
        return 2;
      case TRUNCATE:
        return 3;
      case BOOTSTRAP_RCV:
        return 4;
      case BOOTSTRAP_SND:
        return 5;
      case SEND:
        return 6;
      case UNKNOWN:
        return 8;
      default:
        // Only reached by a constant without a case above.
        return 9;
    }
  }
  
}
