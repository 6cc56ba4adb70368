/*
 * Sends HTTP GET and POST requests through HttpURLConnection and turns the responses into strings
 * or open streams. For URLs under SERVER_LANZADERA, get and getStream add query parameters and the
 * Authorization header. get also reads the response charset through getEncoding and decodes the
 * body with the charset-aware convertStreamToString. post hands request building and body writing
 * to postToConnection, then reads a 200 response as UTF-8. The class keeps no instance state, and
 * LanzaderaRestAdapter reuses its APP_AUTH and TIMEOUT constants.
 */
package es.dravafen.lanzadera.cliente;

import android.content.Context;

import es.dravafen.lanzadera.utils.LocaleUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class Client {

    public static final String SERVER = "https://maps.town.example";
    public static final String SERVER_GEOPORTAL = "https://geoportal.town.example";
    /**
     * get, getStream and postToConnection match this prefix with contains(), so any URL that
     * includes it, such as SERVER + "/lanzadera/x", gets the extra parameters and the
     * Authorization header.
     */
    public static final String SERVER_LANZADERA = SERVER + "/lanzadera";
    /**
     * This string is sent as the whole Authorization value, both here and by the Retrofit
     * interceptor.
     */
    public static final String APP_AUTH = "Basic APP_CREDENTIALS_PLACEHOLDER";

    /**
     * The value is in milliseconds and serves as both the connect and the read timeout, here and
     * in the OkHttp client.
     */
    public static final int TIMEOUT = 120000; // 120seg : 2 min


    /**
     * Convierte un stream en un string con el charset indicado.
     * Si salta un OutOfMemoryError se solicita la recolección de memoria y se sigue leyendo.
     */
    public static String convertStreamToString(InputStream is, String charset) {

        //solicita la recolección de objetos no referenciados
        System.gc();

        BufferedReader reader;
        try {
            // An unknown charset name throws UnsupportedEncodingException, so the method returns
            // null before reading anything.
            reader = new BufferedReader(new InputStreamReader(is, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder sb = new StringBuilder();

        String line;
        try {

            // readLine drops line terminators and each line gets "\n" back, so "\r\n" endings
            // become "\n" and a last line without a terminator gains one.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }

        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError the text already held in sb is kept, and reading resumes
            // from wherever the reader stopped.
            System.gc();
            try {

                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }

            } catch (IOException e1) {
                e.printStackTrace();
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            //solicita la recolección de objetos no referenciados y cierra los streams
            try {
                System.gc();
                // The finally block runs on every path, including the early null returns, so is is
                // always closed here and callers must not reuse it.
                is.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }


    /**
     * Convierte un stream en un string con el charset por defecto.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        // This overload uses the platform default charset, does not close is, and lets IOException
        // reach the caller.
        Reader reader = new InputStreamReader(is);
        StringWriter writer = new StringWriter();

        // Each read writes only the number of chars it returned, so a last short read of 100 chars
        // writes just those 100.
        char[] buffer = new char[4096];
        int read;

        while ((read = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, read);
        }

        return writer.toString();
    }


    /**
     * Returns the text after the first "charset=" up to the next ';' or the end of that header
     * value, without quotes, e.g.
     * "text/html; charset=ISO-8859-1" gives "ISO-8859-1". Null headers, no Content-Type or no
     * charset give defaultEncoding.
     */
    private String getEncoding(Map<String, List<String>> headers, String defaultEncoding) {
        String strValue;
        List<String> listValues;

        if (headers != null) {
            listValues = headers.get("Content-Type");

            if ((listValues != null) && (listValues.size() > 0)) {

                for (String value : listValues) {
                    if (value.contains("charset=")) {
                        // 8 is the length of "charset=", so the substring starts at the first
                        // character of the value.
                        strValue = value.substring(value.indexOf("charset=") + 8);
                        int end = strValue.indexOf(';');
                        if (end >= 0) {
                            strValue = strValue.substring(0, end);
                        }
                        strValue = strValue.trim().replace("\"", "");
                        return strValue;
                    }
                }
            }
        }
        return defaultEncoding;
    }

    /**
     * Builds and sends the request but never reads the response, and returns the open connection
     * for post to read. It returns null for a malformed URL or any exception, and in the exception
     * case the connection has already been disconnected.
     */
    private HttpURLConnection postToConnection(Context thisContext, String url, Map<String, String> params, String charset) {

        HttpURLConnection connection = null;
        URL serverAddress;

        try {

            serverAddress = new URL(url);

        } catch (MalformedURLException e) {
            //url inválida:
            return null;
        }

        try {

            // The cast only narrows the type; both branches store the connection in the same
            // HttpURLConnection variable.
            if (url.startsWith("https://"))
                connection = (HttpsURLConnection) serverAddress.openConnection();
            else
                connection = (HttpURLConnection) serverAddress.openConnection();



            connection.setUseCaches(false);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // setRequestMethod receives the charset parameter, so its value must be a method name
            // HttpURLConnection accepts; otherwise the ProtocolException is caught below and null
            // is returned.
            connection.setRequestMethod(charset);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("charset", "UTF-8");

            if(url.contains(SERVER_LANZADERA)
                    || url.startsWith("http://10.0.2.2")
                    || url.startsWith("http://192.168")
            ){
                connection.setRequestProperty ("Authorization", APP_AUTH);
            }

            if (params != null && params.size() > 0) {

                // The key "imagen1" switches the whole body to multipart. Every key starting with
                // "imagen" is then sent as a file read from the path in its value, and every other
                // key as a text field.
                if(params.containsKey("imagen1")){

                    //pasa parametros de tipo multiparte: los que empiezan por "imagen" son rutas de fichero
                    connection.setDoOutput(true);
                    // The current time in milliseconds makes the boundary differ between requests.
                    String boundary = "-------------" + System.currentTimeMillis();
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary + ";charset=UTF-8");

                    MultiPartFormOutputStream multiOutputStream = new MultiPartFormOutputStream(connection.getOutputStream(), boundary);

                    for (Map.Entry<String, String> imagen : params.entrySet()) {

                        if(imagen.getKey().startsWith("imagen")) {
                            multiOutputStream.writeFile(imagen.getKey(), new File(imagen.getValue()));
                        }else{
                            multiOutputStream.writeField(imagen.getKey(), imagen.getValue());
                        }

                    }

                    // Closing the multipart stream finishes the body; post reads the response
                    // afterwards.
                    multiOutputStream.close();

                }else {

                    //pasa parametros como application/x-www-form-urlencoded

                    StringBuilder body = new StringBuilder();
                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, String> param = iterator.next();
                        // Entries are joined as key=value with '&' between them, in the map's
                        // iteration order and as given, so {a=1, b=2} gives "a=1&b=2".
                        body.append(param.getKey()).append('=').append(param.getValue());
                        if (iterator.hasNext()) {
                            body.append('&');
                        }
                    }

                    byte[] postData = body.toString().getBytes(StandardCharsets.UTF_8);

                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    // Fixed-length mode needs the byte count, so the length comes from the UTF-8
                    // bytes rather than from chars: "ñ" counts as 2.
                    connection.setFixedLengthStreamingMode(postData.length);
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(postData);
                    outputStream.close();

                }

            }

        } catch (Exception e) {
            e.printStackTrace();

            if (connection != null) {
                connection.disconnect();
            }

            return null;
        }

        return connection;
    }

    /**
     * Returns the decoded body for a 200, the error body for a 503 on two URL patterns, and the
     * status message for any other code. It returns null on any exception, so a caller cannot tell
     * a body from a status message by the return value alone.
     */
    public String get(Context context, String url, String defaultEncoding) {

        String strResult = null;
        int responseCode;
        InputStream is;
        URL serverAddress;
        HttpURLConnection connection = null;

        try {
            // The parameters are joined with "?" when the URL has none yet and with "&" otherwise,
            // so ".../lanzadera/x?id=3" becomes ".../lanzadera/x?id=3&api=2&lang=" followed by
            // LocaleUtils.getLang.
            if(url.contains(SERVER_LANZADERA)){
                //añadimos la versión de la api y el idioma
                url += (url.contains("?"))? "&" : "?";
                url += "api=2" + "&lang=" + LocaleUtils.getLang(context);
            }

            serverAddress = new URL(url);

            if (url.startsWith("https://")) {
                connection = (HttpsURLConnection) serverAddress.openConnection();
                // setFollowRedirects is static and affects every HttpURLConnection created later
                // in the process; setInstanceFollowRedirects below applies only to this
                // connection.
                HttpURLConnection.setFollowRedirects(true);
            } else {
                connection = (HttpURLConnection) serverAddress.openConnection();
                HttpURLConnection.setFollowRedirects(true);
            }

            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("GET");

            if(url.contains(SERVER_LANZADERA)){
                connection.setRequestProperty ("Authorization", APP_AUTH);
            }

            try {

                connection.connect();

                responseCode = connection.getResponseCode();

                //obtenemos charset de la respuesta:
                String encoding = getEncoding(connection.getHeaderFields(), defaultEncoding);

                switch (responseCode) {
                    case 200:
                        is = connection.getInputStream();
                        break;
                    // A 503 on any other URL falls through to default and returns the status
                    // message.
                    case 503:
                        //para estas urls se lee el cuerpo de la respuesta de error
                        if(url.contains("valencia/noticias/temas") || url.contains("valencia/webs/")){
                            is = connection.getErrorStream();
                            break;
                        }
                        //si no, se trata como el resto de códigos
                    default:
                        is = null;
                        strResult = connection.getResponseMessage();
                        break;
                }

                if (is != null) {
                    strResult = convertStreamToString(is, encoding);
                }

            } catch (Exception e) {

                // A failure while connecting or reading discards any partial result and returns
                // null.
                strResult = null;

            } finally {

                try {
                    // Disconnecting is safe at this point because convertStreamToString has
                    // already read and closed the stream.
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            strResult = null;
        }

        return strResult;
    }

    /**
     * Returns the open response stream, or null on any error, including a status of 400 or more,
     * where getInputStream throws. On success the connection is not disconnected, so the caller
     * must close the stream. Only api=2 is added, with no language.
     */
    public InputStream getStream(Context context, String url) {

        InputStream is = null;
        URL serverAddress;
        HttpURLConnection connection = null;

        try {
            if(url.contains(SERVER_LANZADERA)){
                //añadimos la versión de la api
                url += (url.contains("?"))? "&" : "?";
                url += "api=2";
            }

            serverAddress = new URL(url);

            if (url.startsWith("https://")) {
                connection = (HttpsURLConnection) serverAddress.openConnection();
                HttpURLConnection.setFollowRedirects(true);
            } else {
                connection = (HttpURLConnection) serverAddress.openConnection();
                HttpURLConnection.setFollowRedirects(true);
            }

            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("GET");

            if(url.contains(SERVER_LANZADERA)){
                connection.setRequestProperty ("Authorization", APP_AUTH);
            }

            connection.connect();

            is = connection.getInputStream();

        } catch (Exception e) {
            is = null;
            e.printStackTrace();
            // The connection is disconnected only on failure; on success it stays open behind the
            // returned stream.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return is;
    }

    public String post(Context context, String url, Map<String, String> params, String charset) {

        HttpURLConnection connection = null;
        InputStream is = null;
        String strResult;

        // A null connection means the URL was invalid or writing the request failed.
        connection = postToConnection(context, url, params, charset);
        if (connection == null) {
            return null;
        }

        try {

            // getResponseCode completes the request written by postToConnection, and any status
            // other than 200 returns null without reading a body.
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                strResult = convertStreamToString(is, "UTF-8");
            } else {
                return null;
            }

        } catch (InterruptedIOException e) {
            //abortamos post
            return null;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        } finally {
            // The disconnect runs on every path after the connection exists, including the early
            // null returns inside the try.
            connection.disconnect();
        }

        return strResult;
    }

}
