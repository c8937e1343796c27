/*
 * Builds one shared OkHttp client on first use, then two Retrofit instances on top of it, each
 * also built only once. One targets the API address from ServerConfig with Gson conversion; the
 * other targets the debug address with plain-text and Gson conversion. Both hand results to
 * callbacks through a Handler on the main looper. api() and debugApi() each ask their cached
 * Retrofit for a new ApiService proxy.
 */
package api;

import config.ServerConfig;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import n3.CrashReporter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public abstract class ApiClient {

    /**
     * Set on the first client() call and reused by both Retrofit instances, so they share one
     * connection pool, one set of timeouts and one list of connection specs.
     */
    private static OkHttpClient client;
    // Answers are handed to the callbacks on the main thread, as Retrofit does by itself on a device.
    private static final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    /**
     * Keeps the base address that was read when it was first built, so a later change in
     * ServerConfig does not reach it.
     */
    private static Retrofit retrofit;
    private static Retrofit debugRetrofit;

    private static OkHttpClient client() {
        if (client == null) {
            // Starts from MODERN_TLS but keeps only the listed TLS versions and cipher suites, so
            // a server that offers none of them fails the handshake.
            ConnectionSpec TLSConnectionSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(
                            TlsVersion.TLS_1_0,
                            TlsVersion.TLS_1_1,
                            TlsVersion.TLS_1_2
                    )
                    .cipherSuites(new CipherSuite[]{
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA
                    })
                    .build();

            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(TLSConnectionSpec);
            // the base address comes from a setting (config.ServerConfig) and may be plain http
            specs.add(ConnectionSpec.CLEARTEXT);

            // The read and write limits apply to each socket operation, not to the whole call, so
            // a slow upload fails only after 120 seconds without progress.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .connectionSpecs(specs)
                    .build();
        }
        return client;
    }

    private static Retrofit retrofit() {
        if (retrofit == null) {
            // The base address must end with '/' or Retrofit throws, and the relative paths in
            // ApiService resolve under it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.apiBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client())
                    .callbackExecutor(mainThread)
                    .build();

        }
        return retrofit;
    }

    public static ApiService api() {
        return retrofit().create(ApiService.class);
    }


    private static Retrofit debugRetrofit() {
        if (debugRetrofit == null) {
            // Scalars comes before Gson because Retrofit tries converter factories in order, which
            // lets String parts and Call<String> results go as plain text.
            debugRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.debugBaseUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client())
                    .callbackExecutor(mainThread)
                    .build();

        }
        // Logs the base address on every call, not only when the instance is first built.
        CrashReporter.log("fsdebug " + debugRetrofit.baseUrl().toString());
        return debugRetrofit;
    }
    public static ApiService debugApi() {
        return debugRetrofit().create(ApiService.class);
    }
}
