/*
 * Runs a sync response through a background task. The body is first copied into a temp JSON file
 * in a tempDir next to the database file. That file is then parsed under a critical section on the
 * database helper, with a TJ1 protocol handler that resolves each table through ProtocoloTJHelper
 * on one shared connection. The status flag becomes true only when parsing completes. setEnd
 * reports it to the Flutter result and the async channel whether the task finishes or is
 * cancelled. PrivException carries failures out of the nested blocks.
 */
package br.com.solbeno.numobile.controller.dbcontroller;

import android.os.AsyncTask;
import android.util.Log;

import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.controller.dbcontroller.persister.TableMetadataImpl;
import br.com.solbeno.tj.compiler.ProtocoloRecebimentoTJ1;
import br.com.solbeno.tj.compiler.ProtocoloRecebimentoTJ1Builder;
import br.com.solbeno.tj.mapper.PersisterYielderMapper;
import br.com.solbeno.tj.mapper.TableMetadataMapper;

import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import okhttp3.ResponseBody;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TamoJuntoAsyncTask extends AsyncTask<ResponseBody, Void, Void> {

    private static final String TJSYNC = "TJ-SYNC";

    /**
     * Written on the background thread and read by setEnd; it stays false unless syncTJ finishes.
     */
    private boolean status = false;
    private final MethodChannel.Result result;
    private final String empresa;

    public TamoJuntoAsyncTask(MethodChannel.Result result, String empresa) {

        this.result = result;
        this.empresa = empresa;
    }


    /**
     * Only the first body is used, and it always goes through the temp-file path.
     */
    @Override
    protected Void doInBackground(ResponseBody... responseBody) {

        return syncArquivo(responseBody);
    }

    /**
     * Parses straight from the network stream through a 10240-byte buffer, with no temp file.
     */
    private Void syncMemoria(ResponseBody[] responseBody){
        syncTJ(new InputStreamReader(new BufferedInputStream(responseBody[0].byteStream(),10240)));
        return null;
    }

    private Void syncArquivo(ResponseBody[] responseBody){

        try {
            Log.d(TJSYNC,"Iniciando download do json");
            // The directory sits beside the database file, e.g. a database at .../app.db gives
            // .../tempDir.
            File parentTempDir = new File(new File(br.com.solbeno.numobile.Globais.G.getDshf().getDbFilename()).getParentFile(),"tempDir");
            parentTempDir.mkdir();
            // Files left from earlier runs are removed before the new temp file is created.
            for (File file : parentTempDir.listFiles()){
                Log.d(TJSYNC,"Removendo arquivo "+file.getPath());
                file.delete();
            }
            // File.createTempFile requires empresa to be at least three characters long.
            File temp = File.createTempFile(empresa,".json",parentTempDir);
            temp.deleteOnExit();

            try (InputStream inputStream = responseBody[0].byteStream()) {
                try (OutputStream outputStream = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    // Copies in 4096-byte chunks and checks for cancellation before each write; on
                    // cancel it returns with a partial file and parsing never starts.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        if (isCancelled()) {
                            return null;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }
            } catch (Exception e) {
                // A download failure sets status false and is rethrown as PrivException, so the
                // outer catch skips parsing.
                Log.e(TJSYNC,"Houve um problema no download do json",e);
                status = false;
                throw new PrivException(e);
            }
            // Parsing starts only after the whole body has been written to disk.
            syncTJ(new InputStreamReader(new BufferedInputStream(new FileInputStream(temp))));
            temp.delete();

        }  catch (PrivException | IOException e) {
            // Failures are only logged here; the method still returns normally, so onPostExecute
            // reports status.
            Log.e(TJSYNC,"Houve um problema no sync",e);
        }
        return null;
    }

    /**
     * Binds the connection so every table lookup made by the protocol uses the same connection as
     * the writes.
     */
    private TableMetadataMapper getTableMetadataMapper(Connection c){
        return table -> ProtocoloTJHelper.getTableMetadata(table,c);
    }
    private PersisterYielderMapper<TableMetadataImpl> getPersisterYielder(Connection c){
        return metadata -> ProtocoloTJHelper.getPersister(metadata,c);
    }

    /**
     * Builds the handler that JSONParser calls while reading; each table in the stream is resolved
     * through getTableMetadata and then getPersister.
     */
    private ProtocoloRecebimentoTJ1<TableMetadataImpl> getTjProtocolV1(Connection c) {
        return new ProtocoloRecebimentoTJ1Builder<TableMetadataImpl>()
                .setTableMetadaMapper(getTableMetadataMapper(c))
                .setPersisterYielderMapper(getPersisterYielder(c))
                .build();
    }

    private void syncTJ(InputStreamReader inputStreamReader){
        try {
            // The Runnable runs inside the helper's critical section; a PrivException thrown
            // inside it reaches the catch below.
            Globais.tm.criticalSection(Globais.G.getDshf()).accept((Runnable) ()->{
                try {
                    Log.d(TJSYNC,"começo TJ");
                    // try-with-resources closes both the connection and the reader even when
                    // parsing fails.
                    try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
                         InputStreamReader reader = inputStreamReader){
                        new JSONParser().parse(reader,getTjProtocolV1(c));
                    }
                    status = true;
                } catch (SQLException | ParseException | IOException | RuntimeException e) {
                    e.printStackTrace();
                    status = false;
                    throw new PrivException(e);
                }
            });
        }
        catch (PrivException e){
            Log.e(TJSYNC,"Houve um problema no sync, efetuando rollback",e);
        }
    }

    @Override
    protected void onPostExecute(Void unused) {
        Log.d(TJSYNC,"fim TJ");
        setEnd();
    }

    @Override
    protected void onCancelled(Void unused) {
        Log.d(TJSYNC,"abort TJ");
        setEnd();
    }

    /**
     * result.success always receives the boolean, even on failure; the channel then gets endAsync
     * or errorAsync according to status.
     */
    private void setEnd(){
        result.success(status);
        if (status){
            Globais.G.getAsyncMethodChannel().endAsync();
        }
        else{
            Globais.G.getAsyncMethodChannel().errorAsync();
        }
    }

    /**
     * An unchecked wrapper that lets checked exceptions pass through Runnable and out of nested
     * try blocks.
     */
    private static class PrivException extends RuntimeException{

        public PrivException(Exception e) {
            super(e);
        }
    }
}
