package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.internal.io.handler.CertificateInstaller;
import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.util.StringUtil;
import com.esri.arcgisruntime.io.HttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.EntityDetails;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.ByteArrayEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;

/**
 * Executes network requests, checks their responses for errors and reads the response content.
 */

public class ResponseHandler {

  private static final String PAGE_NOT_FOUND_MESSAGE = "Page not found.";

  /**
   * Executes the request, checks the status and body, then reads the whole body into memory.
   */
  public byte[] getBytes2(HttpRequest request) throws IOException {
    ClassicHttpResponse response = CertificateInstaller.execute(request);
    checkResponse(response);
    return getByteContent(response);
  }

  /**
   * The body is fully buffered, and the headers and status code are kept alongside it.
   */
  public ResponseData getResponse(HttpRequest request) throws IOException {
    ClassicHttpResponse response = CertificateInstaller.execute(request);
    checkResponse(response);
    return new ResponseData(response.getHeaders(), getByteContent(response), response.getCode());
  }

  /**
   * Retrieves a stream from a request.
   *
   * @param request          request to use to retrieve stream
   * @param responseListener listener.
   * @return input stream of data
   * @throws IOException
   */
  public InputStream getStream(HttpRequest request, ResponseListener responseListener) throws IOException {
    // Unlike the buffered variants, this does not read the body. For small text or JSON responses,
    // checkResponse may already have replaced the entity with an in-memory copy.
    ClassicHttpResponse response = CertificateInstaller.execute(request);
    checkResponse(response);
    InputStream responseStream;
    if (responseListener != null) {
      // Called after the checks pass and before the content stream is taken.
      responseListener.onResponse(response);
    }
    responseStream = response.getEntity().getContent();
    return responseStream;
  }

  /**
   * Reads the content of the response as a string.
   *
   * @param response the HTTP response to read the content of
   * @return the string representing the content of the response
   * @throws IOException if we are unable to read the response content
   */
  public static String getStringContent(HttpResponse response) throws IOException {

    // The response must be a ClassicHttpResponse, or the cast throws.
    ClassicHttpResponse classicResponse = (ClassicHttpResponse) response;
    HttpEntity entity = classicResponse.getEntity();
    String mimeType = entity.getContentType();
    String responseString;
    Charset charset = null;
    try {
      // An entity can be read only once. It is swapped below for an in-memory copy so that later
      // readers, such as getByteContent, still get the content.
      responseString = EntityUtils.toString(entity);
      // The charset stays null when the response has no Content-Type.
      ContentType contentType = StringUtil.isNotEmpty(mimeType) ? ContentType.parse(mimeType) : null;
      if (contentType != null) {
        charset = contentType.getCharset();
        if (charset == null) {
          ContentType defaultType = ContentType.getByMimeType(contentType.getMimeType());
          charset = defaultType != null ? defaultType.getCharset() : null;
        }
      }
      // replace entity in multipart request otherwise further processing doesn't work
      classicResponse.setEntity(new StringEntity(responseString, charset));
    }
    catch (ParseException e) {
      throw new IOException(e);
    }
    return responseString;
  }

  /**
   * Utility method to inspect and process 'soft' errors returned by the requested resource.
   * Will throw a IOException if the HTTP response is a 'soft' error.
   *
   * @param response The HTTP response to check.
   * @throws java.io.IOException If there is an error in the request.
   */
  private static void checkResponse(ClassicHttpResponse response) throws IOException {

    final EntityDetails entity = response.getEntity();

    try {
      // A response without an entity is treated as a failure.
      if (entity == null) {
        throw new IOException("No message entity in HTTP response");
      }
      final int status = response.getCode();

      // Redirects 301 and 302 are not followed. They become an HttpResponseException carrying the
      // first non-empty Location value, or null if there is none.
      if (status == HttpStatus.SC_MOVED_PERMANENTLY || status == HttpStatus.SC_MOVED_TEMPORARILY) {
        String redirectUrl = null;

        Header[] locations = response.getHeaders("location");
        for (Header location : locations) {
          if (StringUtil.isNotEmpty(location.getValue())) {
            redirectUrl = location.getValue();
            break;
          }
        }

        throw new HttpResponseException(status, redirectUrl);
      }

      // Only small bodies are inspected. An unknown length is -1, so chunked bodies are inspected
      // too.
      if (entity.getContentLength() < 1500) {
        if (status == HttpStatus.SC_NOT_FOUND) {
          throw new HttpResponseException(status, PAGE_NOT_FOUND_MESSAGE);
        }
        else if (status == HttpStatus.SC_BAD_REQUEST) {
          // For 400, 498 and 499 the body is passed on as UTF-8 bytes so callers can read the
          // server's message. An empty body gives null content.
          String stringContent = getStringContent(response);
          byte[] content =
              StringUtil.isNotEmpty(stringContent) ? stringContent.getBytes("UTF-8") : null;
          throw new HttpResponseException(HttpStatus.SC_BAD_REQUEST, "Bad Request.", content);
        }
        else if (status == 499) {
          String stringContent = getStringContent(response);
          byte[] content =
              StringUtil.isNotEmpty(stringContent) ? stringContent.getBytes("UTF-8") : null;
          throw new HttpResponseException(499, "Token Required.", content);
        }
        else if (status == 498) {
          String stringContent = getStringContent(response);
          byte[] content =
              StringUtil.isNotEmpty(stringContent) ? stringContent.getBytes("UTF-8") : null;
          throw new HttpResponseException(498, "Invalid Token.", content);
        }

        // Attempt to detect if we got an HTML page returned for a 200 code
        final String contentType = entity.getContentType();
        // Any status reaches this point, not only 200. Text or JSON bodies are scanned for a
        // not-found page or an error message, and either may throw.
        if (contentType != null && (contentType.contains("text") || contentType.contains("json"))) {
          final String textContent = getStringContent(response);
          if (StringUtil.isPageNotFound(textContent)) {
            throw new HttpResponseException(HttpStatus.SC_NOT_FOUND, PAGE_NOT_FOUND_MESSAGE);
          }
          if (contentType.contains("html")) {
            UrlHostExtractor.checkHtmlError(status, textContent);
          }
          else {
            UrlHostExtractor.checkTextError(textContent);
          }
        }
      }
    }
    catch (IOException e) {
      // On any failure the entity is consumed so the connection is released, then the original
      // exception is rethrown. An error while consuming is ignored.
      final HttpEntity currentEntity = response.getEntity();
      if (currentEntity != null) {
        try {
          EntityUtils.consume(currentEntity); // release connection gracefully
        }
        catch (IOException ioex) {
          // do nothing
        }
      }
      throw e;
    }
  }

  private static byte[] getByteContent(HttpResponse response) throws IOException {
    ClassicHttpResponse classicResponse = (ClassicHttpResponse) response;
    HttpEntity entity = classicResponse.getEntity();
    String mimeType = entity.getContentType();
    byte[] responseContent;
    try {
      if (mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("text/")) {
        responseContent =
            EntityUtils.toString(entity).getBytes(StandardCharsets.UTF_8);
      }
      else {
        responseContent = EntityUtils.toByteArray(entity);
      }
      // replace entity in multipart request otherwise further processing doesn't work
      classicResponse.setEntity(new ByteArrayEntity(responseContent, ContentType.parse(mimeType)));
    }
    catch (ParseException e) {
      throw new IOException(e);
    }
    return responseContent;
  }

  /**
   * Executes the request and returns the content of the response as a string.
   *
   * @return string content of the response.
   * @throws IOException if communication error occurs or the response code from the server was not
   *                     OK.
   */
  public String getString(HttpRequest request) throws IOException {
    // The whole body is read as a string, and only after the checks pass.
    ClassicHttpResponse response = CertificateInstaller.execute(request);
    checkResponse(response);
    return getStringContent(response);
  }
}
