package es.dravafen.lanzadera.cliente;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import android.content.Context;


import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Construye el cliente Retrofit de la lanzadera, con autorización básica en cada petición
 * y deserialización de fechas.
 */
public class LanzaderaRestAdapter {

    /**
     * Sets Authorization, replacing any existing value. An exception while building the authorized
     * request leads to a proceed with the unmodified request; errors from proceed propagate.
     */
    static Response authorize(Interceptor.Chain chain) throws IOException {

        Request authorize;
        try {
            Request request = chain.request();

            //adding header to original request
            authorize = request.newBuilder()
                    .header("Authorization", Client.APP_AUTH)
                    .build();
        }catch (Exception e){
            return chain.proceed(chain.request());
        }
        return chain.proceed(authorize);
    }

    /**
     * The long is taken as milliseconds since the epoch, as Date(long) expects.
     */
    static Date toDate(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return new Date(json.getAsLong());
    }

    public static Retrofit build(Context context) {

        //gestor de confianza por defecto del sistema
        X509TrustManager defaultTrustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Any failure here aborts build with a RuntimeException.
            defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // create client HTTP.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.NONE);

        // Interceptors run in the order they are added, so logging sees the request before
        // Authorization is set. At level NONE it logs nothing.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(Client.TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(Client.TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)
                //add interceptor for authenticating http connection:
                .addInterceptor(new AuthInterceptor())
                .build();

        //convertidor de fecha, el deserializador se ejecutará con cada deserialización de una fecha.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        Gson gson = gsonBuilder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Same value as Client.SERVER_LANZADERA, plus a trailing "/".
        retrofitBuilder.baseUrl("https://maps.town.example/lanzadera" + "/");
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        // Fails fast with the message "client == null".
        Objects.requireNonNull(okHttpClient, "client == null");
        retrofitBuilder.client(okHttpClient);
        Retrofit retrofit = retrofitBuilder.build();

        return retrofit;
    }

}
