/*
 * Current account of a correntista. It holds a database balance (saldoDB), a working artificial
 * balance, a limit and account flags. Movements are kept in a map keyed by the movement itself, so
 * adding an equal movement replaces the earlier one. addMovimento reverses the old value before
 * applying the new one, so saldoDB counts each distinct movement once. setSaldoDB also resets
 * saldoArtificial, and debitarValor and creditarValor then change only saldoArtificial. The key
 * and label come from the CorrentistaDTO.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.GSLedgerConstantesEnum;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;
import java.util.HashMap;

public class ContaCorrente implements IsSerializable, HasKey<Integer>,
		HasLabel {
	
	private int scale;
	private ArrayList<MovimentoContaCorrente> movimentos = new ArrayList<>();
	private ArrayList<MovimentoContaCorrente> movimentosArtificiais = new ArrayList<>();
	/**
	 * Maps a movement to itself, so a lookup with an equal movement returns the stored instance
	 * whose value addMovimento has to reverse.
	 */
	private HashMap<MovimentoContaCorrente,MovimentoContaCorrente> movimentosConta;

	private BigDecimal saldoDB;
	private BigDecimal saldoArtificial;
	private BigDecimal limite;
	private CorrentistaDTO correntistaDTO;
	private UsuarioContaCorrente usuarioContaCorrente;
	private String acumulaLimite;
	private boolean ativa;
	private String momentoCredito;
	private String movimentaForaFaixa;
	private String bonificao;
	
	/**
	 * Only this constructor creates movimentosConta and starts saldoDB at zero, and both
	 * movimentar and addMovimento rely on that map.
	 */
	public ContaCorrente() {
		movimentosConta = new HashMap<>();
		saldoDB = BigDecimal.ZERO;
	}
	
	public ContaCorrente(int cdCorrentista) {
		correntistaDTO = new CorrentistaDTO();
		correntistaDTO.setCodigo(cdCorrentista);
	}
	
	public ContaCorrente(UsuarioContaCorrente usuarioContaCorrente) {
		this.usuarioContaCorrente = usuarioContaCorrente;
	}
	
	public String getId() {
		// Joins the tipoConta key, GSLedgerConstantesEnum.ID_CONTA_SEPARADOR and getKey(), so the
		// correntista and its tipoConta must be set.
		return this.getCorrentista().getTipoConta().getKey() + GSLedgerConstantesEnum.ID_CONTA_SEPARADOR.value + this.getKey();
	}

	public ArrayList<MovimentoContaCorrente> getMovimentos() {
		return movimentos;
	}
	
	public void setMovimentos(ArrayList<MovimentoContaCorrente> movimentos) {
		this.movimentos = movimentos;
	}
	
	public ArrayList<MovimentoContaCorrente> getMovimentosArtificiais() {
		return movimentosArtificiais;
	}
	
	public void setMovimentosArtificiais(
			ArrayList<MovimentoContaCorrente> movimentosArtificiais) {
		this.movimentosArtificiais = movimentosArtificiais;
	}
	
	public BigDecimal getSaldoDB() {
		return this.saldoDB;
	}
	
	public BigDecimal getSaldoArtificial() {
		return this.saldoArtificial;
	}
	
	public BigDecimal getLimite() {
		return limite;
	}
	
	public void setLimite(BigDecimal limite) {
		this.limite = limite;
	}
	
	public UsuarioContaCorrente getUsuarioContaCorrente() {
		return usuarioContaCorrente;
	}
	
	public void setUsuarioContaCorrente(
			UsuarioContaCorrente usuarioContaCorrente) {
		this.usuarioContaCorrente = usuarioContaCorrente;
	}
	
	/**
	 * Stores the movement without touching saldoDB, unlike addMovimento; a null movement is
	 * ignored.
	 */
	public void movimentar(MovimentoContaCorrente movimentoConta) {
		if (movimentoConta != null) {
			movimentosConta.put(movimentoConta, movimentoConta);
		}
	}
	
	/**
	 * Changes only saldoArtificial, which must first be set through setSaldoDB or
	 * setSaldoArtificial.
	 */
	public void debitarValor(BigDecimal valor) {
		saldoArtificial = saldoArtificial.subtract(valor);
	}
	
	public void creditarValor(BigDecimal valor) {
		saldoArtificial = saldoArtificial.add(valor);
	}
	
	public void addMovimento(MovimentoContaCorrente mov) {
		if (mov == null)
			return;
		
		MovimentoContaCorrente movimentacao = movimentosConta.get(mov);
		// Example: saldoDB is 100 and movement A of 30 is added, giving 70. Re-adding an equal A
		// now worth 50 first restores 30 (100), then subtracts 50, giving 50.
		// MovimentoContaCorrente's equals and hashCode decide what counts as equal.
		if (movimentacao != null) {
			saldoDB = saldoDB.add(movimentacao.getValorMovimento());
		}
		movimentosConta.put(mov, mov);
		// The movement value is subtracted, so a positive value lowers saldoDB.
		saldoDB = saldoDB.subtract(mov.getValorMovimento());
	}
	
	public void addMovimentosArtificiais(ArrayList<MovimentoContaCorrente> list) {
		this.movimentosArtificiais.addAll(list);
	}
	
	public String getAcumulaLimite() {
		return acumulaLimite;
	}

	public String getMomentoCredito() {
		return momentoCredito;
	}

	public void setMomentoCredito(String momentoCredito) {
		this.momentoCredito = momentoCredito;
	}
	
	public String getMovimentaForaFaixa() {
		return movimentaForaFaixa;
	}

	public void setMovimentaForaFaixa(String movimentaForaFaixa) {
		this.movimentaForaFaixa = movimentaForaFaixa;
	}
	
	public String getBonificao() {
		return bonificao;
	}

	public void setBonificao(String bonificao) {
		this.bonificao = bonificao;
	}
	
	public void setAcumulaLimite(String acumulaLimite) {
		this.acumulaLimite = acumulaLimite;
	}

	public boolean isAtiva() {
		return ativa;
	}
	
	public void setAtiva(boolean ativa) {
		this.ativa = ativa;
	}

	public void setSaldoDB(BigDecimal saldo) {
		// Also overwrites saldoArtificial, which discards any debits or credits applied so far.
		this.saldoDB = saldo;
		this.saldoArtificial = saldoDB;
	}
	
	public void setSaldoArtificial(BigDecimal saldo) {
		this.saldoArtificial = saldo;
	}
		
	public HashMap<MovimentoContaCorrente, MovimentoContaCorrente> getMovimentosConta() {
		return movimentosConta;
	}
	
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public CorrentistaDTO getCorrentista() {
		return correntistaDTO;
	}
	
	public void setCorrentista(CorrentistaDTO correntistaDTO) {
		this.correntistaDTO = correntistaDTO;
	}

	/**
	 * Both key and label read from correntistaDTO, so the correntista must be set first.
	 */
	@Override
	public Integer getKey() {
		return correntistaDTO.getCodigo();
	}

	@Override
	public String getLabel() {
		return correntistaDTO.getNomeCorrentista();
	}

}
