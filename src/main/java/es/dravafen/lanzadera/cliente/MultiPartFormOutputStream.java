/*
 * Writes a multipart/form-data body to a stream. Each writeField or writeFile call adds one part
 * that opens with the boundary, and close adds the closing boundary. All text is encoded as UTF-8.
 */
package es.dravafen.lanzadera.cliente;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes a multipart/form-data body: text fields and files, each part opened by the boundary. */
public class MultiPartFormOutputStream {

    private static final String NEWLINE = "\r\n";

    private final DataOutputStream out;
    private final String boundary;

    public MultiPartFormOutputStream(OutputStream os, String boundary) {
        this.out = new DataOutputStream(os);
        this.boundary = boundary;
    }

    public void writeField(String name, String value) throws IOException {
        // Example: with boundary "b", writeField("a", "1") writes "--b", CRLF, the
        // Content-Disposition header, a blank line, then "1" and CRLF. A null value is sent as
        // empty.
        write("--" + boundary + NEWLINE + "Content-Disposition: form-data; name=\"" + name + "\"" + NEWLINE + NEWLINE
                + (value == null ? "" : value) + NEWLINE);
    }

    public void writeFile(String name, File file) throws IOException {
        // The MIME type is guessed from the file name only. When it cannot be guessed,
        // application/octet-stream is used.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        write("--" + boundary + NEWLINE + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\""
                + NEWLINE + "Content-Type: " + (mimeType == null ? "application/octet-stream" : mimeType) + NEWLINE + NEWLINE);
        // The whole file is read into memory before it is written.
        out.write(Files.readAllBytes(file.toPath()));
        write(NEWLINE);
    }

    public void close() throws IOException {
        // The closing boundary ends with "--". Close also closes the wrapped stream.
        write("--" + boundary + "--" + NEWLINE);
        out.flush();
        out.close();
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
