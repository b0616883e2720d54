/*
 * Serializes result-set rows, one call per row, into fragments of a JSON-like array with one
 * element per table group, holding a metadata object and a data list. Columns are keyed by short
 * aliases built from their position, and the header maps each alias to its lowercased column name,
 * so later rows need only the stored column count. A group starts on the first call and whenever
 * nm_tabela changes; the shared StringBuilder is cleared and returned each call, and terminator
 * closes the last group.
 */
package br.com.solbeno.tj.serializer;

import br.com.solbeno.tj.serializer.database.ResultSetCapped;
import br.com.solbeno.tj.serializer.database.ResultSetMetaDataCapped;
import br.com.solbeno.tj.serializer.database.SQLTransform;
import br.com.solbeno.tj.serializer.util.EscapeSerializationUtil;
import br.com.solbeno.tj.serializer.util.SQLBiFunction;
import br.com.solbeno.tj.serializer.util.SQLFunction;
import br.com.solbeno.tj.serializer.util.SQLObjIntFunction;

import java.sql.SQLException;

public class RowMapperV2<R> implements RowMapperSyncable<R> 
{

  private int colCount;
  private String tableName;
  private StringBuilder buff = new StringBuilder();
  private final SQLBiFunction<ResultSetCapped<R>, String, String> getStringByName;
  private final SQLObjIntFunction<ResultSetCapped<R>, String> getStringByIndex;
  private final SQLFunction<ResultSetCapped<R>, ResultSetMetaDataCapped<?>> metaDataGetter;

  public RowMapperV2(SQLBiFunction<ResultSetCapped<R>, String, String> getStringByName,
    SQLObjIntFunction<ResultSetCapped<R>, String> getStringByIndex,
    SQLFunction<ResultSetCapped<R>, ?> metaDataGetter) 
  {
    this.getStringByName = getStringByName;
    this.getStringByIndex = getStringByIndex;
    this.metaDataGetter = (SQLFunction<ResultSetCapped<R>, ResultSetMetaDataCapped<?>>) metaDataGetter;
  }

  public RowMapperV2(SQLTransform<?, ?, R, ?, ?> t) 
  {
    this(t.getStringByName(), t.getStringByIndex(), t.metaDataGetter());
  }

  @Override
  public StringBuilder mapRow(ResultSetCapped<R> rs, int nmrReg)
    throws SQLException 
  {
    StringBuilder buff = this.buff;
    String rsTableName = getStringByName.apply(rs, "nm_tabela");
    boolean headed = false;
    buff.setLength(0);

    // Calls must begin with nmrReg 0, because tableName stays null until the first header.
    if (nmrReg == 0) 
    {
      buff.append("[");
      headed = true;
    } 
    else if (!tableName.equals(rsTableName)) 
    {
      headed = true;
    }

    if (headed) 
    {
      this.tableName = rsTableName;

      if (nmrReg != 0) 
      {
        // fecha a tabela anterior
        buff.append("]},");
      }

      ResultSetMetaDataCapped<?> metaData = metaDataGetter.apply(rs);
      colCount = metaData.getColumnCount();

// add metadata
buff.append("{\"metadata\":");
  buff.append("{");
  buff.append("\"tabela\":\"").append(rsTableName).append("\",");
  buff.append("\"aliases\":{");
  for (int colI = 2; colI <= colCount; colI++) 
  {
    String lbl = metaData.getColumnName(colI).toLowerCase();
    buff.append("\"");
    base64alias(colI, buff).append("\":\"").append(lbl).append("\",");
  }
  buff.append("}"); // fecha aliases
  buff.append("}"); // fecha metadata

buff.append(",\"data\":[");
    }

    buff.append("{");

    // Runs for every row, header rows included; null values are left out and column 1 is never
    // written.
    for (int colI = 2; colI <= colCount; colI++) 
    {
      String val = getStringByIndex.apply(rs, colI);

      if (val != null) 
      {
        buff.append("\"");
        base64alias(colI, buff).append("\":").append("\"");
        EscapeSerializationUtil.serialize(buff, val).append("\",");
      }
    }

    buff.append("},");
    return buff;
  }

  /**
   * Writes the index in base 64 with the least significant digit first: 2 gives C, 64 gives AB, 65
   * gives BB.
   */
  public static StringBuilder base64alias(int i, StringBuilder sb) 
  {
    for (; i >= 64; i /= 64)
      sb.append(base64trans(i % 64));
    
    sb.append(base64trans(i));
    
    return sb;
  }

  /**
   * Maps 0 to 25 to A to Z, 26 to 51 to a to z, 52 to 61 to digits, 62 to plus and 63 to slash;
   * base64alias only passes 0 to 63.
   */
  public static char base64trans(int i) 
  {
    if (i < 26) 
    {
      return (char) (i + 'A');
    }
    i -= 26;
    if (i < 26) 
    {
      return (char) (i + 'a');
    }
    i -= 26;
    if (i < 10) 
    {
      return (char) (i + '0');
    }
    if (i == 10) 
    {
      return '+';
    } 
    return '/';
  }

  @Override
  public String terminator() 
  {
    return "]}]";
  }
}
