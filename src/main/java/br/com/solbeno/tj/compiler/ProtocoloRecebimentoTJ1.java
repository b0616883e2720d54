package br.com.solbeno.tj.compiler;

import br.com.solbeno.tj.compiler.events.RecebimentoTabelaEvent;
import br.com.solbeno.tj.compiler.events.TamoJuntoChangeListener;
import br.com.solbeno.tj.compiler.events.TamoJuntoChangeListenerUtils;
import br.com.solbeno.tj.compiler.events.TamoJuntoInstants;
import br.com.solbeno.tj.database.Column;
import br.com.solbeno.tj.database.Persister;
import br.com.solbeno.tj.database.TableMetadata;
import br.com.solbeno.tj.mapper.PersisterYielderMapper;
import br.com.solbeno.tj.mapper.TableMetadataMapper;
import br.com.solbeno.tj.report.ReportAware;
import br.com.solbeno.tj.utils.Objects;
import br.com.solbeno.toolbox.optional.Optional;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongSupplier;

import org.json.simple.parser.ContentHandler;
import org.json.simple.parser.ParseException;

/**
 * Esta é uma implementação do {@link ContentHandler} altamente dependente do formato do Json que lhe é passado. Cada entrada do objeto de nível
 * superior é o nome de uma tabela, e os objetos dentro dela são as linhas, com as colunas como chaves. Tabelas desconhecidas são ignoradas.
 * Para evitar a instanciação deste filtro de recebimento manualmente, aconselha-se o uso do {@link ProtocoloRecebimentoTJ1Builder}
 *
 */
public class ProtocoloRecebimentoTJ1<M extends TableMetadata<? extends Column>> implements ContentHandler {

	/**
	 * Expected shape: {"tabela": [{"coluna": valor, ...}, ...], ...}. ESTADO_INICIAL reads table
	 * names, CARREGANDO_DADOS reads column entries of a known table, and TABELA_INVALIDA skips
	 * everything until that table's array ends.
	 */
	public static final int CARREGANDO_DADOS = 1;
	public static final int ESTADO_INICIAL = 0;
	public static final int TABELA_INVALIDA = 2;
	String coluna;
	private Runnable endProc;
	long init;
	long initGcCount;
	long initGcTime;
	// procedimentos de inicialização e finalização, controle de tempo
	private Runnable initProc;

	Persister persist;
	private PersisterYielderMapper<? super M> persisterYielder;

	private ReportAware reporter;

	int state;
	private TableMetadataMapper<M> tableMetadataMapper;

	private LongSupplier timeStampSupplier;

	Map<String, String> valores;

	List<TamoJuntoChangeListener> tjChangeListeners = new ArrayList<>();

	public void setTableMetadataMapper(TableMetadataMapper<M> tableMetadataMapper) {
		Objects.requireNonNull(tableMetadataMapper);
		this.tableMetadataMapper = tableMetadataMapper;
	}

	public void setPersisterYielderMapper(PersisterYielderMapper<? super M> persisterYielder) {
		Objects.requireNonNull(persisterYielder);
		this.persisterYielder = persisterYielder;
	}

	public void setTimeStampSupplier(LongSupplier timeStampSupplier) {
		Objects.requireNonNull(timeStampSupplier);
		this.timeStampSupplier = timeStampSupplier;
	}

	public void setReportAware(ReportAware reporter) {
		Objects.requireNonNull(reporter);
		this.reporter = reporter;
	}

	public void setInitProc(Runnable initProc) {
		Objects.requireNonNull(initProc);
		this.initProc = initProc;
	}

	public void setEndProc(Runnable endProc) {
		Objects.requireNonNull(endProc);
		this.endProc = endProc;
	}

	/**
	 * All four must be set first. State, values and persister are reset on every startJSON, so one
	 * handler can be reused for several parses.
	 */
	private void init() {
		Objects.requireNonNull(initProc);
		Objects.requireNonNull(endProc);
		Objects.requireNonNull(timeStampSupplier);
		Objects.requireNonNull(tableMetadataMapper);
		// reseta limites de tempo, estado e valores
		state = ESTADO_INICIAL;
		valores = new HashMap<>();
		persist = null;
		init = timeStampSupplier.getAsLong();
		initProc.run();
	}

	private void end() {
		endProc.run();
	}

	// chamado entre o estado inicial e final, gera um boundary
	@Override
	public void startJSON() throws ParseException, IOException {
		init();
	}

	// trata o fim do Stream
	@Override
	public void endJSON() throws ParseException, IOException {
		terminouStream();
	}

	// trata um objeto = nomeTabela->campos (estado inicial para persistência)
	@Override
	public boolean startObject() throws ParseException, IOException {
		// A new row object drops the values left from the previous row.
		if (state == ProtocoloRecebimentoTJ1.CARREGANDO_DADOS) {
			limparDados();
		} // entra em nomeTabela,
		return true;
	}

	// tratar o final da linha
	@Override
	public boolean endObject() throws ParseException, IOException {
		// In ESTADO_INICIAL this ends the top-level object. In CARREGANDO_DADOS it ends a row,
		// which goes to the persister. In TABELA_INVALIDA the row is ignored.
		if (state == ProtocoloRecebimentoTJ1.ESTADO_INICIAL) {
			doPersist();
		} else if (state == ProtocoloRecebimentoTJ1.CARREGANDO_DADOS) {
			inserirValores();
		}
		return true;
	}

	// tratar a mudança de tabela
	@Override
	public boolean startObjectEntry(String nome) throws ParseException, IOException {
		// In TABELA_INVALIDA entries are ignored, so column names of an unknown table are never
		// taken as table names.
		if (state == ProtocoloRecebimentoTJ1.ESTADO_INICIAL) {
			setarNomeTabela(nome);
		} else if (state == ProtocoloRecebimentoTJ1.CARREGANDO_DADOS) {
			setarColunaTrabalho(nome);
		}
		return true;
	}

	// Não tratado, salva a gravação no evento de fim do Stream ou de mudança de tabela
	@Override
	public boolean endObjectEntry() throws ParseException, IOException {
		return true;
	}

	// Não tratado, por hora
	@Override
	public boolean startArray() throws ParseException, IOException {
		return true;
	}

	@Override
	public boolean endArray() throws ParseException, IOException {
		// The end of a table's array flushes that table and returns to ESTADO_INICIAL, so the next
		// entry is read as a table name.
		doPersist();
		return true;
	}

	// trata valor primitivo, para os atributos de colunas
	@Override
	public boolean primitive(Object valor) throws ParseException, IOException {
		inputValor(valor);
		return true;
	}

	void limparDados() {
		valores.clear();
	}

	void setarNomeTabela(String nomeTabela) throws IOException {
		// cuida de buscar a linha com os metadados...
		_setarNomeTabela(nomeTabela);
	}

	void _setarNomeTabela(String nomeTabela) {
		// A table without metadata is marked invalid and its rows are skipped. The event below
		// fires for known and unknown tables alike.
		Optional.ofNullable(tableMetadataMapper.getTableMetadata(nomeTabela)).map(persisterYielder::getPersister).ifPresentOrElse(persister -> {
			persist = persister;
			state = CARREGANDO_DADOS;
		}, () -> {
			persist = null;
			state = TABELA_INVALIDA;
		});
		TamoJuntoChangeListenerUtils.disparaEvento(tjChangeListeners, TamoJuntoInstants.SYNC, new RecebimentoTabelaEvent(nomeTabela));
	}

	// guarda a coluna em que os próximos valores serão colocados
	private void setarColunaTrabalho(String coluna) {
		this.coluna = coluna;
	}

	// Valor null é guardado como null
	private void inputValor(Object valor) {
		// Values are kept as strings under the current column, and outside CARREGANDO_DADOS they
		// are dropped. Elapsed time is counted in timeStampSupplier units, so with the builder's
		// default supplier it stays 0.
		if (state == CARREGANDO_DADOS) {
			long inicio = timeStampSupplier.getAsLong();
			this.valores.put(coluna, valor == null ? null : valor.toString());
			long fim = timeStampSupplier.getAsLong();
			tempoGerenciandoMapa += fim - inicio;
		}
	}

	private void inserirValores() {
		_inserirValores();
	}

	// adiciona no persistToDB e dá um clear
	private void _inserirValores() {
		// valores is cleared right after this call and reused for the next row, so the persister
		// must not keep a reference to the map.
		persist.persistStuff(valores);
		long inicio = timeStampSupplier.getAsLong();
		valores.clear();
		long fim = timeStampSupplier.getAsLong();
		tempoGerenciandoMapa += fim - inicio;
	}

	private void doPersist() {
		_doPersist();
	}

	private void terminouStream() {
		doPersist();
		end();
	}

	private void _doPersist() {
		// persist is cleared after flushing. After endArray flushes, the top-level endObject and
		// then endJSON call this again and find nothing to execute, so batches never run twice.
		if (state != TABELA_INVALIDA && persist != null) {
			persist.executeBatches();
			persist.doReport(reporter);
			persist = null;
		}
		// prepara estado para captura do próximo tamo junto
		state = ESTADO_INICIAL;
	}

	long tempoGerenciandoMapa = 0;

	long tempoPreparar = 0;

	long tempoSetarNome = 0;

	long tempoCompilarJson = 0;

	long tempoExecutarBatch = 0;

	int qntTotalUpsert = 0;

	int qntTotalDelete = 0;

	public void addTamoJuntoChangeListener(TamoJuntoChangeListener listener) {
		tjChangeListeners.add(listener);
	}
}
