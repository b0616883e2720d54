/*
 * Describes a table by its name and list of typed columns.
 */
package br.com.solbeno.tj.database;

import java.util.List;

public interface TableMetadata<C extends Column> 
{

  public String getNome();
  
  public List<C> getColunas();
  
}
