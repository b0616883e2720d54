/*
 * Serializes result-set rows, one call per row, into fragments of a JSON-like object that groups
 * rows under their table name; the caller concatenates the returned fragments in order and then
 * appends terminator. A new table group starts whenever the nm_tabela value changes, so rows of
 * one table must arrive consecutively. Column names are captured from metadata at each group start
 * and reused for later rows of that group, and one StringBuilder is cleared and returned on every
 * call.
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

public class RowMapperV1<R> implements RowMapperSyncable<R>
{
  
  private int maxColumnIndex;
  private String tableName;
  private StringBuilder buff = new StringBuilder();
  /**
   * Indexed by column position, so slot colCount must exist; grown by ensureColCount.
   */
  private String[] columnNames = new String[220];
  private final SQLBiFunction<ResultSetCapped<R>, String, String> getStringByName;
  private final SQLObjIntFunction<ResultSetCapped<R>, String> getStringByIndex;
  private final SQLFunction<ResultSetCapped<R>, ResultSetMetaDataCapped<?>> metaDataGetter;

  public RowMapperV1(
    SQLBiFunction<ResultSetCapped<R>, String, String> getStringByName,
    SQLObjIntFunction<ResultSetCapped<R>, String> getStringByIndex,
    SQLFunction<ResultSetCapped<R>, ?> metaDataGetter)
  {
    this.getStringByName = getStringByName;
    this.getStringByIndex = getStringByIndex;
    this.metaDataGetter = (SQLFunction<ResultSetCapped<R>, ResultSetMetaDataCapped<?>>) metaDataGetter;
  }

  public RowMapperV1(SQLTransform<?, ?, R, ?, ?> t)
  {
    this(t.getStringByName(), t.getStringByIndex(), t.metaDataGetter());
  }
  
  @Override
  public StringBuilder mapRow(ResultSetCapped<R> rs, int nmrReg) throws SQLException
  {
    StringBuilder buff = this.buff;
    String rsTableName = getStringByName.apply(rs, "nm_tabela");
    boolean headed = false;
    buff.setLength(0);
    
    // Calls must begin with nmrReg 0, because tableName is set only on header rows.
    if (nmrReg == 0)
    { 
      buff.append("{");
      headed = true;
    }
    else if (!tableName.equals(rsTableName))
    {
      headed = true;
    }
    
    if (headed)
    {
      if(nmrReg != 0)
      {
        // fecha a lista da tabela anterior
        buff.append("],");
      }
      
      this.tableName = rsTableName;
      
      ResultSetMetaDataCapped<?> metaData = metaDataGetter.apply(rs);
      int colCount = metaData.getColumnCount();
      
      ensureColCount(colCount);
      
      buff.append("\"").append(tableName).append("\":[{");
      this.maxColumnIndex = colCount;
      
      // Column 1 is never serialized; each non-null value becomes a quoted, escaped string field
      // and null values are left out.
      for(int colI = 2; colI <= colCount; ++colI)
      {
        String label = metaData.getColumnName(colI).toLowerCase();
        
        this.columnNames[colI] = label;

        String val = getStringByIndex.apply(rs, colI);
        
        if(val != null)
        {
          buff.append("\"").append(label).append("\":\"");
          EscapeSerializationUtil.serialize(buff, val).append("\",");  
        }
      }
      
      buff.append("}");
    }
    else
    {
      buff.append(",{");

      // Reuses the header's names and count, assuming every row of the table has the same columns.
      for(int colI = 2; colI <= maxColumnIndex; ++colI)
      {
        String val = getStringByIndex.apply(rs, colI);
        if(val != null)
        {
          buff.append("\"").append(columnNames[colI]).append("\":");
          buff.append("\"");
          EscapeSerializationUtil.serialize(buff, val).append("\",");
        }
      }
      buff.append("}");
    }
    return buff;
  }

  private void ensureColCount(int colCount)
  {
    // o índice colCount é usado diretamente no array
    if(columnNames.length <= colCount) 
    {
      // Example: colCount 220 against length 220 gives a 222-slot array; old labels are dropped
      // but refilled by the header loop right after.
      this.columnNames = new String[colCount + 2];
    }
  }

  @Override
  public String terminator() 
  {
    return "]}";
  }
}
