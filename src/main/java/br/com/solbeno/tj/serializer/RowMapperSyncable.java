package br.com.solbeno.tj.serializer;

import br.com.solbeno.tj.serializer.database.RowMapper;

/**
 * Este mapper indica um grupo de self mutable stream records mappers: previamente dado um
 * terminator como qual algum consumidor possa interpretar.
 *
 * @param <R> Tipo esperado do ResultSet alvo.
 */
public interface RowMapperSyncable<R> extends RowMapper<StringBuilder, R>
{

  /**
   * Text written after the last row, closing what mapRow left open.
   */
  public String terminator();
  
}
