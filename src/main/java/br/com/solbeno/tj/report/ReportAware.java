package br.com.solbeno.tj.report;

/**
 * Interface indicadora de uma classe que se deseja reportar o que acontece nela.
 */
public interface ReportAware 
{
  
}
