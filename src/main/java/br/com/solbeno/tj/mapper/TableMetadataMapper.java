/*
 * Looks up the TableMetadata implementation for a table given by its name.
 */
package br.com.solbeno.tj.mapper;

import br.com.solbeno.tj.database.Column;
import br.com.solbeno.tj.database.TableMetadata;

public interface TableMetadataMapper<T extends TableMetadata<? extends Column>> 
{
  
  public T getTableMetadata(String tableName);
  
}
