/*
 * Connects the app's Flutter method-channel calls to a per-tenant SQLite database and to a remote
 * sync service reached over HTTP with Retrofit. selectTenant and doMigrate open the tenant file,
 * run Flyway migrations and store the tenant name and data source in the shared Globais.G state.
 * Every other method takes its connections from that state, so a tenant must be selected first.
 * fullsync downloads changes newer than the last received timestamp, and sendData uploads local
 * changes newer than the last sent timestamp, reporting Boolean.TRUE or Boolean.FALSE through the
 * channel result. When skip4debug is on, migration and both syncs return at once without touching
 * the database or the network.
 */
package br.com.solbeno.numobile.controller;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.util.conf.ConfiguracaoFromMap;
import br.com.solbeno.geosales.Nucleo.util.conf.GetConfMap;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.controller.dbcontroller.ProtocoloTJHelper;
import br.com.solbeno.numobile.controller.dbcontroller.TamoJunto;
import br.com.solbeno.numobile.controller.dbcontroller.TamoJuntoAsyncTask;
import br.com.solbeno.numobile.controller.dbcontroller.serializer.TJSerializerHelper;
import br.com.solbeno.numobile.dto.UsuarioDTO;
import br.com.solbeno.numobile.sqldroid.DataSourceHasFilename;
import br.com.solbeno.numobile.sqldroid.ProxyDataSource;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Pair;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.MigrationInfo;
import org.flywaydb.core.api.MigrationVersion;
import org.sqldroid.DroidDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DBController {

    /**
     * The URL must end with "/", because Retrofit.Builder.baseUrl rejects a base URL without a
     * trailing slash. The value is stored in a static field, so it affects every instance and
     * takes effect on the next Retrofit built by fullsync or sendData.
     */
    public void cadastrarUrlTj(final String url) {
        TJ_BASE = url;
    }

    /**
     * Shared mutable base URL, read each time a Retrofit instance is built rather than once.
     */
    public static String TJ_BASE = "http://tj.example/tamojunto/";

    public boolean skip4debug() { return Globais.G.skip4debug(); }

    /**
     * The tenant name and data source are stored in Globais.G before migrating, so later calls
     * such as getLastDtSyncRecebimento use this tenant's file. The returned map always has the
     * keys "filename" and "version_migration". The version is the one Flyway reports as current
     * after migrate, or "0.0" in skip mode.
     */
    public Map<String,String> doMigrate(final DataSourceHasFilename dshfn, final String empresa, final String migrateFromVersion) {
        final Map<String,String> map = new HashMap<>();
        final String filename = dshfn.getDbFilename();
        Globais.G.setEmpresa(empresa);
        Globais.G.setDshf(dshfn);

        if (!Globais.G.skip4debug()) {
            final Flyway flyway = getTenantFlywayConf(dshfn, migrateFromVersion);
            flyway.migrate();
            final MigrationInfo currentMigration = flyway.info().current();
            final String version = currentMigration.getVersion().getVersion();
            map.put("version_migration", version);
        } else {
            Log.d("SKIP","migração skippada");
            map.put("version_migration","0.0");
        }

        map.put("filename",filename);
        Log.d("FLYWAY","filename: " + map.get("filename"));
        Log.d("FLYWAY","version_migration: " + map.get("version_migration"));

        return map;
    }

    public Map<String,String> selectTenant(final String dbFilename, String dbName, final String migrateFromVersion) {
        try {
            Log.d("TENANT","empresa: " + dbName);
            Log.d("TENANT","tenant: " + dbFilename);
            // Builds a data source from the app package name and the tenant file name, then
            // exposes it through the proxy so its file name can be read back in doMigrate.
            final DataSourceHasFilename dshfn = new ProxyDataSource(new DroidDataSource(Globais.G.getPackageName(), dbFilename)).asDataSourceHasFilename();
            return doMigrate(dshfn, dbName, migrateFromVersion);
        } catch (RuntimeException e) {
            Log.e("FLYWAY","selectTenant Error",e);
            throw e;
        }
    }

    /**
     * The ids are passed through as boxed values, so a null from the caller reaches UsuarioDTO as
     * null.
     */
    public void setUsuarioLogado(Integer usuario_id, Integer equipe_id, Integer unidade_id_logado) {
        Globais.G.setUsuarioDTO( new UsuarioDTO(usuario_id, equipe_id, unidade_id_logado));
    }

    public void fullsync(final String internalTamojuntoIdentificador, final MethodChannel.Result result) {
        //chama o serviço para verificar se há TJ para ser baixado
        if (Globais.G.skip4debug()) {
            Log.d("SKIP","sincronismo skippada");
            result.success(Boolean.TRUE);
        } else {
            try {
                // A null here means nothing has been received yet, and the server is then asked
                // with a null date.
                final String dtLastSyncOuNull = getLastDtSyncRecebimento();
                final String empresa = Globais.G.getEmpresa();
                Log.d("TJ-PREPARE", String.format("pedindo do tenant %s (hora do last sync: %s)", empresa, dtLastSyncOuNull != null ? dtLastSyncOuNull : "não houve"));
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(120, TimeUnit.SECONDS)
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .build();
                // No converter factory is added here, because a ResponseBody return type is
                // handled by Retrofit's built-in converters.
                TamoJunto api = new Retrofit.Builder()
                        .baseUrl(TJ_BASE)
                        .client(client)
                        .build()
                        .create(TamoJunto.class);
                // The async channel is started before the request is queued, so every failure path
                // below pairs it with errorAsync.
                Globais.G.getAsyncMethodChannel().startAsync();
                api.sync2(empresa, internalTamojuntoIdentificador, dtLastSyncOuNull).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("TJ-HTTP", "código http: " + response.code());
                        Log.d("TJ-HTTP", "headers: " + response.headers().toMultimap());
                        Log.d("TJ-HTTP", "body: " + response.body());
                        Log.d("TJ-HTTP", "raw: " + response.raw());
                        // A response passes only when it has a body and a status below 400. For
                        // example, a 204 with no body or a 500 both fall into the else branch and
                        // report FALSE.
                        if ((response.body() != null) && (response.code() < 400)) {
                            // On success, the channel result is handed to the task, which replies
                            // to Flutter after processing the body.
                            new TamoJuntoAsyncTask(result, empresa).execute(response.body());
                        } else {
                            Log.d("TJ-HTTP", "Deu ruim o recebimento de dados do servidor.");
                            result.success(Boolean.FALSE);
                            Globais.G.getAsyncMethodChannel().errorAsync();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        result.success(Boolean.FALSE);
                        Globais.G.getAsyncMethodChannel().errorAsync();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                result.success(Boolean.FALSE);
                Globais.G.getAsyncMethodChannel().errorAsync();
            }
        }
    }

    public void sendData(final String internalTamojuntoIdentificador, final MethodChannel.Result result) {
        //envia ao serviço os dados alterados desde o último envio
        if (Globais.G.skip4debug()) {
            Log.d("SKIP","sincronismo skippada");
            result.success(Boolean.TRUE);
        } else {

            final String empresa = Globais.G.getEmpresa();
            final String dtLastSyncRecebimentoOuNull = getLastDtSyncRecebimento();
            // Sending is skipped with TRUE until at least one download has been recorded in
            // validade_tj.
            if (dtLastSyncRecebimentoOuNull == null) {
                Log.d("TJ-SYNCBACK-PREPARE", "sincronismo skippada porque não recebeu dados ainda");
                result.success(Boolean.TRUE);
                return;
            }

            final String dtLastSyncEnvioOuNull = getLastDtSyncEnvio();
            Log.d("TJ-SYNCBACK-PREPARE", String.format("pedindo do tenant %s (hora do last sync: %s)", empresa, dtLastSyncEnvioOuNull != null ? dtLastSyncEnvioOuNull : "não houve"));

            try (
                    final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
            ) {

                // The send mark is the database's own clock, taken before the payload is read.
                // Stored as the new mark, it is never later than the data the payload was built
                // from.
                final String dtInicioEnvio = dataHoraAtualDb(conn);
                final String jsonSyncBack = TJSerializerHelper.getPayload(conn, dtLastSyncEnvioOuNull);
                Log.d("TJ-SYNCBACK", "tamanho payload " + jsonSyncBack.length());
                // An empty payload still advances the send mark and reports success, with no HTTP
                // request.
                if (jsonSyncBack.length() == 0) {
                    atualizaLastDtSyncEnvio(dtInicioEnvio);
                    result.success(Boolean.TRUE);
                } else {
                    // ScalarsConverterFactory lets the String payload go as the raw request body
                    // instead of needing a JSON converter.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(TJ_BASE)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .build();

                    TamoJunto apiInterface = retrofit.create(TamoJunto.class);
                    final Call<ResponseBody> reqTPhone = apiInterface.syncPost(empresa, internalTamojuntoIdentificador, jsonSyncBack);
                    reqTPhone.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.d("TJ-POST-HTTP", "código http: " + response.code());
                            Log.d("TJ-POST-HTTP", "headers: " + response.headers().toMultimap());
                            Log.d("TJ-POST-HTTP", "raw: " + response.raw());
                            if (response.isSuccessful()) {
                                // By the time this callback runs, the try block's connection has
                                // been closed, so atualizaLastDtSyncEnvio opens its own. The mark
                                // moves only on a 2xx response, so a failed send repeats the same
                                // window next time.
                                atualizaLastDtSyncEnvio(dtInicioEnvio);
                                Log.d("TJ-POST-HTTP", "Deu certo o envio de dados para o servidor.");
                                result.success(Boolean.TRUE);
                            } else {
                                Log.d("TJ-POST-HTTP", "Deu ruim durante o envio de dados para o servidor.");
                                result.success(Boolean.FALSE);
                                Globais.G.getAsyncMethodChannel().errorAsync();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            result.success(Boolean.FALSE);
                            Globais.G.getAsyncMethodChannel().errorAsync();
                        }
                    });
                }
            } catch (SQLException | IOException e) {
                e.printStackTrace();
                result.success(Boolean.FALSE);
                Globais.G.getAsyncMethodChannel().errorAsync();
            }
        }

    }

    /**
     * Caches are cleared first, and then configuration and actions are reloaded from the current
     * tenant. Each query uses its own connection, closed before the next one opens.
     */
    public void refreshInfoUsuarioLogado() {
        Globais.G.forgetAll();// limpa caches
        final HashMap<String,String> mapStringToString = new HashMap<>();
        try (
                final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                final Statement statement = conn.createStatement();
                final ResultSet resultSet = statement.executeQuery(
                        " SELECT " +
                        "   ds_chave, " +
                        "   ds_valor " +
                        " FROM configuracao")
        ) {
            while (resultSet.next()) {
                final String ds_chave = resultSet.getString("ds_chave");
                final String ds_valor = resultSet.getString("ds_valor");
                // If a key appears more than once in configuracao, the last row read wins, since
                // put replaces the earlier value.
                mapStringToString.put(ds_chave, ds_valor);
            };
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
        // The key/value pairs are turned into the configuration translator that is stored globally
        // for later lookups.
        final ConfiguracaoFromMap configTrad = (new ConfiguracaoFromMap(GetConfMap.buildGetConfMapFromStringString(mapStringToString)));
        Globais.G.setConfigTradutor(configTrad);

        final ArrayList<AcoesSistema> acoesSistema = new ArrayList<>();
        try (
                final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                final Statement statement = conn.createStatement();
                final ResultSet resultSet = statement.executeQuery(
                        "SELECT id_acao FROM acao")
        ) {
            while (resultSet.next()) {
                String idacao = resultSet.getString("id_acao");
                // Each id_acao is mapped through AcoesSistema.getAcao, and the result is added
                // whatever it returns.
                AcoesSistema acao = AcoesSistema.getAcao(idacao);
                acoesSistema.add(acao);
            };
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }

        // Replaces the global action list with the one just loaded.
        Globais.G.setAcoesSistemas(acoesSistema);
    }

    /**
     * Keeps only the image maps whose "name" is a table with metadata, whose metadata has
     * tejoteada set, and whose "column" names one of that table's columns, ignoring case. For
     * example, {"name":"cliente","column":"FOTO"} is kept when cliente is flagged and has a column
     * "foto". The input maps are returned, not copies of them.
     */
    public List<Map<String, String>> buscaEstrelas(List<Map<String, String>> imagens) {
        try (
                final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
        ) {
            // collect runs inside the try, so every metadata lookup finishes before the connection
            // closes.
            return imagens.stream()
                   .map(i -> Pair.getPair(i, ProtocoloTJHelper.getTableMetadata(i.get("name"), conn)))
                   .filter(pair -> pair.getValue() != null)
                   .filter(pair -> pair.getValue().tejoteada)
                   .filter(pair -> pair.getValue().getColunas().stream().anyMatch(col -> col.getNome().equalsIgnoreCase(pair.getKey().get("column"))))
                   .map(p -> p.getKey())
                   .collect(Collectors.toList())
                   ;
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
    }

    private static Flyway getTenantFlywayConf(final DataSource dataSource, final String migrateFromVersion) {
        // A null start version becomes "0". With "0", baselineOnMigrate is off and Flyway applies
        // every migration from scratch. With "12", baselineOnMigrate is on, so a database without
        // a Flyway history table is baselined at version 12 and only later migrations run.
        final String from = Optional.ofNullable(migrateFromVersion).orElse("0");
        Log.d("FLYWAY", "from version: " + from );
        return Flyway.configure()
                .dataSource(dataSource)
                .target(MigrationVersion.LATEST)
                .baselineOnMigrate(!"0".equals(from))
                .baselineVersion(from)
                .load();

    }

    /**
     * MAX with no GROUP BY always yields one row, so an empty validade_tj gives a row holding NULL
     * and the method returns null. The else branch is reached only if no row comes back at all.
     */
    public String getLastDtSyncRecebimento() {
        try (
                final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                final Statement ps = conn.createStatement();
                final ResultSet resultSet = ps.executeQuery("SELECT MAX(dt_last_sync) FROM validade_tj")
                ) {
                        if (resultSet.next()) {
                            return resultSet.getString(1);
                        } else {
                            return null;
                        }
                     } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
    }

    /**
     * Same contract as getLastDtSyncRecebimento, but over validade_envio, the table that
     * atualizaLastDtSyncEnvio writes.
     */
    private String getLastDtSyncEnvio() {
        try (
                final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                final Statement ps = conn.createStatement();
                final ResultSet resultSet = ps.executeQuery("SELECT MAX(dt_last_sync) FROM validade_envio")
        ) {
            if (resultSet.next()) {
                return resultSet.getString(1);
            } else {
                return null;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
    }

    /**
     * Uses the caller's connection and leaves it open. SQLite's datetime('now') returns UTC text
     * in the "YYYY-MM-DD HH:MM:SS" form, which compares correctly as a string.
     */
    private static String dataHoraAtualDb(final Connection conn) throws SQLException {
        try (
                final Statement st = conn.createStatement();
                final ResultSet rs = st.executeQuery("SELECT datetime('now')")
        ) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private void atualizaLastDtSyncEnvio(final String dtEnvio) {
        // atualiza a data do último envio (linha única, id 1)
        try (
                final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                final PreparedStatement ps = conn.prepareStatement("INSERT OR REPLACE INTO validade_envio (id, dt_last_sync) VALUES (1, ?)")
        ) {
            // INSERT OR REPLACE on id 1 keeps a single row, so MAX in getLastDtSyncEnvio reads
            // this value. dtEnvio is datetime('now') read before the payload was built, UTC text
            // such as "2000-01-31 13:05:00".
            ps.setString(1, dtEnvio);
            // Failures surface as the unchecked SQLRuntimeException. Inside a Retrofit callback,
            // that exception is not caught by sendData's catch block.
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
    }
}
