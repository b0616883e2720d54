/*
 * Immutable event value carrying one table name, exposed through the public field, the getter and
 * toString.
 */
package br.com.solbeno.tj.compiler.events;

public class RecebimentoTabelaEvent 
{
  
  public final String nomeTabela;
  
  public String getNomeTabela() 
  {
    return nomeTabela;
  }

  public RecebimentoTabelaEvent(String nomeTabela) 
  {
    this.nomeTabela = nomeTabela;
  }

  @Override
  public String toString() 
  {
    return nomeTabela;
  }
  
}
