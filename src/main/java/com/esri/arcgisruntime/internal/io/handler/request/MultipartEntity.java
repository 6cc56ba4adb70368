/*
 * Serializes a list of name/value parameters and any number of file parts into a
 * multipart/form-data request body that the HTTP client writes through writeTo. Parameters are
 * written first, in list order, and then file parts in the order addFilePart added them. Every
 * part opens with the same fixed boundary line, and the body ends with a closing boundary. The
 * entity reports an unknown length and chunked transfer, and offers no InputStream view.
 */
package com.esri.arcgisruntime.internal.io.handler.request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.hc.core5.function.Supplier;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.NameValuePair;

/**
 * Entity for multipart posts.
 * <p/>
 * Defaults to form-data and does not support nested multiparts.
 */
public final class MultipartEntity implements HttpEntity {

  /**
   * The same token appears in getContentType and in every delimiter that writeTo emits, so the two
   * always agree.
   */
  private static final String BOUNDARY = "boundary_AaB03x";
  private static final byte[] DASHDASH = "--".getBytes();
  private static final byte[] CRLF = "\r\n".getBytes();

  private static final String CONTENT_TYPE_LINE = "Content-Type: %s\r\n";
  private static final String PARAM_HDR_LINE = "Content-Disposition: form-data; name=\"%s\"\r\n";
  /**
   * Built by dropping the final CRLF (2 chars) from PARAM_HDR_LINE and appending a filename
   * clause; for name "file" and filename "a.png" it formats to Content-Disposition: form-data;
   * name="file"; filename="a.png" followed by CRLF.
   */
  private static final String FILE_HDR_LINE = PARAM_HDR_LINE.substring(0,
      PARAM_HDR_LINE.length() - 2)
      + "; filename=\"%s\"\r\n";

  private final List<FilePart> mFileParts = new ArrayList<>();
  private final List<NameValuePair> mParams;

  public MultipartEntity(List<NameValuePair> params) {
    mParams = params;
  }

  @Override
  public void close() throws IOException {

  }

  /**
   * Stores the byte array reference as given; the part is only serialized later, by writeTo.
   */
  public void addFilePart(String name, String contentType, String filename, byte[]data) {
    mFileParts.add(new FilePart(name, contentType, filename, data));
  }

  /**
   * The trailing "--" turns the delimiter into --boundary_AaB03x-- followed by CRLF, which ends
   * the body.
   */
  private void writeClosingBoundary(OutputStream os) throws IOException {
    os.write(DASHDASH);
    os.write(BOUNDARY.getBytes());
    os.write(DASHDASH);
    os.write(CRLF);
  }

  private void writeBoundary(OutputStream os) throws IOException {
    os.write(DASHDASH);
    os.write(BOUNDARY.getBytes());
    os.write(CRLF);
  }

  @Override
  public InputStream getContent() throws IOException, IllegalStateException {
    throw new UnsupportedOperationException("This entity cannot be represented as an InputStream");
  }

  @Override
  public String getContentEncoding() {
    return null;
  }

  /**
   * -1 marks the length as unknown, matching isChunked returning true.
   */
  @Override
  public long getContentLength() {
    return -1;
  }

  @Override
  public String getContentType() {
    return "multipart/form-data; boundary=" + BOUNDARY;
  }

  /**
   * Always returns null, as no trailers are actually implemented.
   */
  @Override
  public Set<String> getTrailerNames() {
    return null;
  }

  /**
   * Always returns null, as no trailers are actually implemented.
   */
  @Override
  public Supplier<List<? extends Header>> getTrailers() {
    return null;
  }

  @Override
  public boolean isChunked() {
    return true;
  }

  @Override
  public boolean isRepeatable() {
    // Repeatable because writeTo rebuilds the whole body from the stored lists on each call.
    return true;
  }

  @Override
  public boolean isStreaming() {
    return false;
  }

  /**
   * mParams must be non-null here; strings are converted to bytes with the platform default
   * charset via getBytes().
   */
  @Override
  public void writeTo(OutputStream outputStream) throws IOException {

    // Write out all of the parameters
    for (NameValuePair param : mParams) {
      writeBoundary(outputStream);
      outputStream.write(String.format(PARAM_HDR_LINE, param.getName())
          .getBytes());
      outputStream.write(CRLF);
      outputStream.write(param.getValue().getBytes());
      outputStream.write(CRLF);
    }

    for (FilePart filePart : mFileParts) {
      writeBoundary(outputStream);
      outputStream.write(String.format(FILE_HDR_LINE,
          filePart.getName(),
          filePart.getFilename()).getBytes());

      // The part carries a Content-Type line only when one was supplied.
      if (filePart.getContentType2() != null) {
        outputStream.write(String.format(CONTENT_TYPE_LINE, filePart.getContentType2()).getBytes());
      }
      // This empty line separates the part headers from the part data.
      outputStream.write(CRLF);

      outputStream.write(filePart.getData());
      outputStream.write(CRLF);
    }

    // Closing boundary //
    writeClosingBoundary(outputStream);
    outputStream.flush();
    // Closes the stream that was passed in, so nothing can be written after the closing boundary.
    outputStream.close();
  }

  public final static class FilePart {

    private final String mName;
    private final String mContentType;
    private final String mFilename;
    private final byte[] mData;

    public FilePart(String name, String contentType, String filename, byte[]data) {
      mName = name; mContentType = contentType; mFilename = filename; mData = data;
    }

    public String getContentType2()
    {
      return mContentType;
    }

    public byte[] getData() {
      return mData;
    }

    public String getFilename() {
      return mFilename;
    }

    public String getName() {
      return mName;
    }

  }
}
