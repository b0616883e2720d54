/*
 * Collects what a ProtocoloRecebimentoTJ1 needs and creates a fully set handler on each build
 * call. The table metadata mapper and the persister mapper must be set beforehand; the optional
 * parts left unset or set to null are replaced in build by defaults, since the handler's setters
 * check every value with requireNonNull. Listeners reach each built handler in the order they were
 * added.
 */
package br.com.solbeno.tj.compiler;

import br.com.solbeno.tj.compiler.events.TamoJuntoChangeListener;
import br.com.solbeno.tj.database.Column;
import br.com.solbeno.tj.database.TableMetadata;
import br.com.solbeno.tj.mapper.PersisterYielderMapper;
import br.com.solbeno.tj.mapper.TableMetadataMapper;
import br.com.solbeno.tj.report.ReportAware;
import br.com.solbeno.tj.utils.Objects;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;

/**
 * Constrói um componente {@link org.json.simple.parser.ContentHandler} adequado para o json recebido contendo tamo juntos
 *
 * @see ProtocoloRecebimentoTJ1
 */
public class ProtocoloRecebimentoTJ1Builder<M extends TableMetadata<? extends Column>> {

	// um ReportAware vazio para evitar testes desnecessários de nullabilidade
	public static final ReportAware emptyReportAware = new ReportAware() {
	};

	private PersisterYielderMapper<? super M> persisterYielder;

	private TableMetadataMapper<M> tableMetadataMapper;

	private Optional<ReportAware> reporter = Optional.empty();

	// recursos de inicializacao e finalizacao;
	private Optional<Runnable> initProc = Optional.empty();
	private Optional<Runnable> endProc = Optional.empty();
	private Optional<LongSupplier> timeStampSupplier = Optional.empty();
	private List<TamoJuntoChangeListener> listeners = new ArrayList<>();

	/**
	 * Each call creates a new handler, so one builder can produce several independent ones.
	 */
	public ProtocoloRecebimentoTJ1<M> build() {
		// verificacoes de integridades
		Objects.requireNonNull(tableMetadataMapper);
		// Only these two have no default; the handler uses both to turn a table name into a
		// persister.
		Objects.requireNonNull(persisterYielder);
		ProtocoloRecebimentoTJ1<M> retorno = new ProtocoloRecebimentoTJ1<>();

		retorno.setInitProc(initProc.orElse(() -> {
		}));
		retorno.setEndProc(endProc.orElse(() -> {
		}));
		// With the default supplier every timestamp is 0, so the handler's elapsed-time counters
		// stay at 0.
		retorno.setTimeStampSupplier(timeStampSupplier.orElse(() -> 0L));
		retorno.setTableMetadataMapper(tableMetadataMapper);
		retorno.setPersisterYielderMapper(persisterYielder);
		retorno.setReportAware(reporter.orElse(emptyReportAware));
		new Stream<>(listeners).peek(l -> System.err.println("colocando o listener " + l)).forEach(retorno::addTamoJuntoChangeListener);
		return retorno;
	}

	public ProtocoloRecebimentoTJ1Builder<M> addListener(TamoJuntoChangeListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
		return this;
	}

	public ProtocoloRecebimentoTJ1Builder<M> setReportAware(ReportAware reporter) {
		// Passing null clears an earlier reporter, and build then falls back to emptyReportAware.
		this.reporter = Optional.ofNullable(reporter);
		return this;
	}

	public ProtocoloRecebimentoTJ1Builder<M> setInitProc(Runnable initProc) {
		this.initProc = Optional.ofNullable(initProc);
		return this;
	}

	public ProtocoloRecebimentoTJ1Builder<M> setEndProc(Runnable endProc) {
		this.endProc = Optional.ofNullable(endProc);
		return this;
	}

	public ProtocoloRecebimentoTJ1Builder<M> setPersisterYielderMapper(PersisterYielderMapper<? super M> persisterYielder) {
		// Unlike the optional setters, the two mappers cannot be cleared by passing null.
		Objects.requireNonNull(persisterYielder);
		this.persisterYielder = persisterYielder;
		return this;
	}

	public PersisterYielderMapper<? super M> getPersisterYielder() {
		return persisterYielder;
	}

	public ProtocoloRecebimentoTJ1Builder<M> setTableMetadaMapper(TableMetadataMapper<M> tableMetadataMapper) {
		Objects.requireNonNull(tableMetadataMapper);
		this.tableMetadataMapper = tableMetadataMapper;
		return this;
	}

	public TableMetadataMapper<M> getTableMetadataMapper() {
		return tableMetadataMapper;
	}

	public ProtocoloRecebimentoTJ1Builder<M> setTimeStampSupplier(LongSupplier timeStampSupplier) {
		this.timeStampSupplier = Optional.ofNullable(timeStampSupplier);
		return this;
	}

	/**
	 * Copies only the two mappers; the copy starts with default reporter, procedures and timestamp
	 * supplier and with no listeners. Both mappers must already be set, since their setters check
	 * for null.
	 */
	public ProtocoloRecebimentoTJ1Builder<M> copyTJBuilder() {
		ProtocoloRecebimentoTJ1Builder<M> retorno = new ProtocoloRecebimentoTJ1Builder<>();
		retorno.setPersisterYielderMapper(getPersisterYielder());
		retorno.setTableMetadaMapper(getTableMetadataMapper());
		return retorno;
	}

}
