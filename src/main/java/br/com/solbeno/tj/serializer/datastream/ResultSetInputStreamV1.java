/*
 * Streams the text of many query results as one continuous byte stream. The constructor opens a
 * single statement from the connection through the transform. Each value taken from the iterable
 * is then run as a query on that statement, and each row is mapped by the row mapper and encoded
 * as ISO-8859-1 bytes. Reads drain those bytes before the next row is fetched, and the stream
 * moves to the next query value once a result runs out. After the last query, the mapper's
 * terminator is emitted once if at least one row was produced. close releases the result set, the
 * statement and the connection.
 */
package br.com.solbeno.tj.serializer.datastream;

import br.com.solbeno.tj.serializer.RowMapperSyncable;
import br.com.solbeno.tj.serializer.database.ConnectionCapped;
import br.com.solbeno.tj.serializer.database.ResultSetCapped;
import br.com.solbeno.tj.serializer.database.SQLTransform;
import br.com.solbeno.tj.serializer.database.StatementCapped;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ResultSetInputStreamV1<Q, S, R> extends InputStream {
    private final ConnectionCapped<?> connection;
    private final RowMapperSyncable<R> rowMapper;
    private final StatementCapped<S> statement;
    private final SQLTransform<?, S, R, ?, Q> transform;
    private boolean closed = false;
    /**
     * Count of rows mapped so far; it is the zero-based row number passed to mapRow and decides
     * whether the terminator is written.
     */
    private int rowNum = 0;
    private Iterator<Q> iterator;
    private ResultSetCapped<R> resultSet;
    /**
     * Counts passes through the fetch loop without a row, including the very first pass when no
     * result exists yet; every thousandth is printed to standard output.
     */
    private int jump = 0;

    public <C> ResultSetInputStreamV1(ConnectionCapped<C> connection, SQLTransform<C, S, R, ?, Q> transform,
            Iterable<Q> iterable, RowMapperSyncable<R> rowMapper) throws SQLException {

        this.connection = connection;
        statement = transform.statementGetter().apply(connection);
        iterator = iterable.iterator();
        this.rowMapper = rowMapper;
        this.transform = transform;
    }

    @Override
    protected void finalize() throws Throwable {
        // The closed flag keeps a stream that was already closed from releasing its resources a
        // second time during finalization.
        if (!closed) {
            close();
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Resources are closed in the order result set, statement, connection, and the null result
        // set that exists before the first read is skipped. A failing close is returned as a value
        // instead of thrown, so the remaining ones are still attempted.
        List<Exception> list = Stream
                .of(resultSet, statement, connection)
                .filter(Objects::nonNull)
                .map(closeable -> {
                    try {
                        closeable.close();
                        return null;
                    } catch (Exception e) {
                        return e;
                    }
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        // Set even when some closes failed, so finalize does not retry them.
        closed = true;

        if (list.size() <= 0) {
            return;
        }

        // All collected failures are attached as suppressed exceptions to one unchecked exception
        // rather than an IOException.
        final RuntimeException e = new RuntimeException("ocorreram exceções ao fechar a stream");
        new Stream<Exception>(list).forEach(e::addSuppressed);
        throw e;
    }

    /**
     * Set once the iterable is exhausted; from then on only the bytes already buffered, the
     * terminator or nothing, are served.
     */
    private boolean lastResort = false;
    private ByteArrayInputStream bais;

    /**
     * Returns true when the buffer holds bytes to read. It only fetches when the buffer is empty,
     * looping over query values until a row is found or the values run out.
     */
    private boolean readMore() throws IOException {
        try {
            if (lastResort) {
                // the terminator may still have unread bytes
                return bais != null && bais.available() > 0;
            }

            // A new row is only fetched once the buffered one has been fully consumed
            if ((bais == null || bais.available() == 0) && (resultSet == null || !resultSet.isClosed())) {
                while (true) {
                    // On the first call resultSet is null, so the loop goes straight to running
                    // the first query value.
                    if (resultSet != null && resultSet.next()) {
                        String row = rowMapper.mapRow(resultSet, rowNum).toString();
                        // The whole row text is buffered in memory. Characters outside ISO-8859-1
                        // are encoded as the charset's replacement byte, '?'.
                        bais = new ByteArrayInputStream(row.getBytes("ISO-8859-1"));
                        rowNum++;
                        return true;
                    }
                    // The first pass prints jump 0, because jump is only incremented after this
                    // check.
                    if (jump % 1000 == 0) {
                        System.out.println("jump resultset " + jump);
                    }
                    jump++;
                    if (resultSet != null) {
                        resultSet.close();
                    }
                    // Once the values run out, the terminator is written only if some row was
                    // mapped. For example, three queries that all return zero rows give false
                    // here, so read returns -1 with no terminator.
                    if (!iterator.hasNext()) {
                        lastResort = true;
                        if (rowNum != 0) {
                            bais = new ByteArrayInputStream(rowMapper.terminator().getBytes("ISO-8859-1"));
                            return true;
                        }
                        return false;
                    }
                    Q q = iterator.next();
                    // Each query reuses the same statement; an empty result simply loops back and
                    // takes the next value.
                    resultSet = transform.queryExecutor().apply(statement, q);
                }
            }

            return true;
        } catch (SQLException e) {
            // SQL errors are rethrown as IOException so they fit the InputStream signatures.
            throw new IOException(e);
        }
    }

    @Override
    public int read() throws IOException {
        // Returns the next byte as 0 to 255, or -1 once everything, terminator included, has been
        // read.
        if (!readMore()) {
            return -1;
        }
        return bais.read();
    }

    @Override
    public int read(byte[] bytes, int off, int len) throws IOException {
        // A single call never crosses into the next row, because it reads only from the current
        // buffer. For example, a 10-byte row with len 4096 returns 10.
        if (!readMore()) {
            return -1;
        }
        return bais.read(bytes, off, len);
    }
}
