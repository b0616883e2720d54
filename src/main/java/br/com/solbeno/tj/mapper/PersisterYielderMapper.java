package br.com.solbeno.tj.mapper;

import br.com.solbeno.tj.database.Column;
import br.com.solbeno.tj.database.Persister;
import br.com.solbeno.tj.database.TableMetadata;

/**
 * Especificação do provedor de persisters para o serviço aplicacional.
 * @param <T> Instância do tipo Tabela na aplicação. O tipo da tabela deve fornecer uma indicação 
 * de qual tipo de persister deverá ser usado para a persistência. 
 */
public interface PersisterYielderMapper<T extends TableMetadata<? extends Column>>
{
  
  /**
   * Este método deve obter o objeto persister conforme a tabela recebida.
   * @param table É um objeto que representa a informação de uma entidade vinda como string.
   * @return Persister que terá a responsabilidade de aplicar persistência para a tabela 
   * correspondente.
   */
  public Persister getPersister(T table);
  
}
