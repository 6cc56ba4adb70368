package es.dravafen.lanzadera.cliente;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Añade la cabecera de autorización a las peticiones del cliente Retrofit.
 */
public final class AuthInterceptor implements Interceptor {
  /**
   * Delegates, so every request through this client carries the shared Authorization header.
   */
  @Override public final Response intercept(Chain chain) throws IOException {
      return LanzaderaRestAdapter.authorize(chain);
  }
}
