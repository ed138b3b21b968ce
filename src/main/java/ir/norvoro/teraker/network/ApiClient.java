/*
 * Builds one Retrofit-backed ApiService per ApiClient instance. It wires an OkHttp client with
 * fixed timeouts and a lenient Gson converter into Retrofit, and callers reach the endpoints
 * through getService.
 */
package ir.norvoro.teraker.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static Retrofit retrofit;
    private ApiService service;

    public ApiClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connecting may take up to one minute, and reads and writes each allow 100 seconds of
        // inactivity.
        clientBuilder.connectTimeout(1L, TimeUnit.MINUTES);
        clientBuilder.readTimeout(100L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(100L, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        // Parses timestamps such as 2020-01-05T10:15:30+0330, where Z expects a numeric offset.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Gson gson = gsonBuilder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // the backend's address; the system property teraker.backend points runs elsewhere
        retrofitBuilder.baseUrl(System.getProperty("teraker.backend", "http://backend.example/api/Android/"));
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        // Every construction replaces the shared static retrofit, so the last ApiClient built is
        // the one it holds.
        retrofit = retrofitBuilder.build();
        service = retrofit.create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
