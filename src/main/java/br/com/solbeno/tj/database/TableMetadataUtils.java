/*
 * Static helpers over TableMetadata that split columns by their key flag, check whether a table
 * mixes key and non-key columns, and wrap any object plus two accessor functions as a
 * TableMetadata. The wrapper stores the object and functions and evaluates them only when its
 * getters are called.
 */
package br.com.solbeno.tj.database;

import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Function;

public final class TableMetadataUtils 
{
  
  private TableMetadataUtils()
  {}
  
  public static List<Column> getChavePrimaria(TableMetadata<?> tableMetadata)
  {
    return new Stream<>(tableMetadata.getColunas())
      .filter(Column::isKey).collect(Collectors.toList());
  }
  
  public static List<Column> getColunasDado(TableMetadata<?> tableMetadata)
  {
    return new Stream<>(tableMetadata.getColunas())
      .filter(FunctionUtils.negate(Column::isKey)).collect(Collectors.toList());
  }
  
  /**
   * Nothing is read from sourceObject here, so a later change to it shows up in the returned
   * metadata.
   */
  public static <T, C extends Column>
  TableMetadata<C> getFromSource(T sourceObject, Function<T, String> getTableName, Function<T, List<C>> getColumns)
  {
    return new TableMetadataFromSource<>(sourceObject, getTableName, getColumns);
  }
  
  /**
   * Indica se esta tabela permite o UPDATE de uma informação. Só é possível realizar
   * UPDATE em tabelas que tenham ao mesmo tempo chaves e não chaves.
   * @return verdadeiro se o seu padrão de colunas permite atualização, falso do contrário.
   */
  public static boolean updatable(TableMetadata<?> sourceObject)
  {
    // An empty column list makes get(0) throw; a single column gives false since nothing remains
    // after skip.
    boolean originalKeyLevel = sourceObject.getColunas().get(0).isKey();    
  
    // Example: key, key, data yields true because the third flag differs from the first; key, key
    // yields false.
    return new Stream<>(sourceObject.getColunas()).skip(1).anyMatch(coluna-> coluna.isKey() != originalKeyLevel);
  }
  
  public static class TableMetadataFromSource<T, C extends Column> implements TableMetadata<C>
  {
    private T sourceObject;
    private Function<T, String> getTableName;
    private Function<T, List<C>> getColumns;
    
    public TableMetadataFromSource(T sourceObject,
      Function<T, String> getTableName,
      Function<T, List<C>> getColumns) 
    {
      this.sourceObject = sourceObject;
      this.getTableName = getTableName;
      this.getColumns = getColumns;
    }

    public T getSourceObject()
    {
      return sourceObject;
    }
    
    /**
     * Applies the function again on every call, so updatable runs it twice and each call may build
     * a new list.
     */
    @Override
    public List<C> getColunas() 
    {
      return getColumns.apply(sourceObject);
    }

    @Override
    public String getNome() 
    {
      return getTableName.apply(sourceObject);
    }
    
  }
}
