package api;

import config.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import http.CipherSuiteType;
import http.HttpClient;
import http.TlsProtocol;
import http.TlsSpec;

public abstract class ApiClient {

    private static HttpClient client;
    private static Retrofit retrofit;
    private static Retrofit debugRetrofit;

    private static HttpClient client() {
        if (client == null) {
            TlsSpec TLSConnectionSpec = new TlsSpec.Builder(TlsSpec.DEFAULT_SPEC)
                    .tlsVersions(
                            TlsProtocol.TLS_1_0,
                            TlsProtocol.TLS_1_1,
                            TlsProtocol.TLS_1_2
                    )
                    .cipherSuites(new CipherSuiteType[]{
                            CipherSuiteType.PRIMARY_SUITE,
                            CipherSuiteType.SECONDARY_SUITE,
                            CipherSuiteType.THIRD_SUITE,
                            CipherSuiteType.FOURTH_SUITE,
                            CipherSuiteType.FIFTH_SUITE,
                            CipherSuiteType.SIXTH_SUITE,
                            CipherSuiteType.SEVENTH_SUITE,
                            CipherSuiteType.EIGHTH_SUITE,
                            CipherSuiteType.SIXTH_SUITE,
                            CipherSuiteType.EIGHTH_SUITE,
                            CipherSuiteType.SIXTH_SUITE,
                            CipherSuiteType.EIGHTH_SUITE
                    })
                    .build();

            List<TlsSpec> specs = new ArrayList<>();
            specs.add(TLSConnectionSpec);

            client = new HttpClient.Builder()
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
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.apiBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client())
                    .build();

        }
        return retrofit;
    }

    public static ApiService api() {
        return retrofit().create(ApiService.class);
    }


    private static Retrofit debugRetrofit() {
        if (debugRetrofit == null) {
            debugRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.debugBaseUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client())
                    .build();

        }
        Logger.log("fsdebug",debugRetrofit.baseUrl().toString());
        return debugRetrofit;
    }
    public static ApiService debugApi() {
        return debugRetrofit().create(ApiService.class);
    }
}
