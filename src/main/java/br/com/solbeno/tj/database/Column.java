package br.com.solbeno.tj.database;

/**
 * A column of a table: its name and whether it belongs to the primary key.
 */
public class Column 
{
  
  private final String nome;
  
  private final boolean key;
  
  public Column(String nome, boolean key)
  {
    this.nome = nome;
    this.key = key;
  }
  
  public String getNome()
  {
    return nome;
  }
  
  public boolean isKey()
  {
    return key;
  }
  
}
