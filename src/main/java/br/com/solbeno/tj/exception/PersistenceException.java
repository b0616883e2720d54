package br.com.solbeno.tj.exception;

import java.sql.SQLException;

/**
 * Unchecked failure of a persister, carrying the SQLException that caused it.
 */
public class PersistenceException extends RuntimeException 
{
  
  private static final long serialVersionUID = 1L;
  
  public PersistenceException(SQLException cause)
  {
    super(cause);
  }
  
}
