package br.com.solbeno.tj.database;

import br.com.solbeno.tj.report.ReportAware;

import java.util.Map;

/**
 * Each call to persistStuff gets one row as column name to string value; executeBatches closes the
 * work for this persister.
 */
public interface Persister 
{
  
  public static final String DT_DELETE_FIELD = "data_delete";

  /**
   * Este método deverá ser invocado sempre no término do processo de persistência, porém
   * não deve conter a chamada de método de finalização do statement, como por exemplo
   * o <code>close</code> de um <code>PreparedStatement</code>.
   */
  public void executeBatches();
  
  /**
   * Este método deve realizar a verificação da existência da entrada no banco, conforme 
   * a chave.
   * @param map Mapa de chaves -> valores.
   */
  public void persistStuff(Map<String,String> map);

  /**
   * Este método deve invocar a persistência do relatório.
   * @param reportAware Repórter de mudanças aplicadas no persister.
   */
  public void doReport(ReportAware reportAware);
}
