package ir.norvoro.teraker.network;

import b.a.b.f;
import b.a.b.g;

import c.x;

import e.s;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static s retrofit;
    private ApiService service;

    public ApiClient() {
        x.b_2 clientBuilder = new x.b_2();
        clientBuilder.a(1L, TimeUnit.MINUTES);
        clientBuilder.b(100L, TimeUnit.SECONDS);
        clientBuilder.c(100L, TimeUnit.SECONDS);
        x client = clientBuilder.a();

        g gsonBuilder = new g();
        gsonBuilder.b();
        gsonBuilder.a("yyyy-MM-dd'T'HH:mm:ssZ");
        f gson = gsonBuilder.a();

        s.b_2 retrofitBuilder = new s.b_2();
        retrofitBuilder.a("http://backend.example/api/Android/");
        retrofitBuilder.a(client);
        retrofitBuilder.a(e.v.a.a_2.a(gson));
        retrofit = retrofitBuilder.a();
        service = retrofit.a(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
