/*
 * Builds a response from raw byte chunks pushed in by a caller instead of from a live connection.
 * The first successful feed call must carry the whole header block: it is split into lines, the
 * first parsed as the status line and the rest stored as name/value pairs, and every later feed
 * call appends to a body buffer. decodeBody must then run to move the buffered bytes into body and
 * bodyStream, decompressing them through FileCrc.decompress when a header value contains a fixed
 * marker. Until that happens, getBody yields an empty array and getInputStream returns null.
 */
package com.qq.e.comm.plugin.http2;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.ads.comm.plugin.util.FileCrc;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

public class BufferedHttpResponse implements HttpResponse2 {
  /**
   * Decides whether feed parses headers or buffers body bytes; it becomes true only after a header
   * block parses without an exception.
   */
  private boolean headerParsed;
  /**
   * In decodeBody this flag only decides how a redirect status is treated: true makes decodeBody
   * fail, false makes it succeed; decompression of other statuses does not depend on it.
   */
  private boolean decodeGzip = true;
  private byte[] body;
  private ByteArrayInputStream bodyStream;

  private ByteArrayOutputStream bodyBuffer;
  /**
   * Stays null until a second line is read, so a header block with only a status line leaves it
   * null.
   */
  public Headers2 headers;
  private StatusLine statusLine;

  public BufferedHttpResponse() {
  }

  public BufferedHttpResponse(boolean decodeGzip) {
    this.decodeGzip = decodeGzip;
  }

  // The first line is the status line, the following lines are header lines.
  private boolean parseHeaders(byte[] data) {
    // Returns false only when reading or parsing throws, after logging it; a malformed status line
    // lands here through its ProtocolException.
    BufferedReader reader = null;
    String line = null;
    try {
      reader =
          new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data),
              CharsetConstants.charset));
      // Every line after the first goes to headers, except lines equal to a fixed string, which
      // are skipped.
      while ((line = reader.readLine()) != null) {
        if (statusLine == null) {
          statusLine = StatusLine.parse(line);
        } else {
          if (headers == null) {
            headers = new Headers2();
          }
          if (!TextUtils.equals(
              decrypt_string.decrypt(new int[]{62008}),
              line)) {
            headers.parseLine(line);
          }
        }
      }
    } catch (Exception e) {
      Logger2.logFormat(decrypt_string.decrypt(new int[]{9501, 122, 121, 105, 66, 105, 124, 122,
          66, 105, 108, 104, 116, 126}),
          decrypt_string.decrypt(new int[]{28174, 124909, 67998, 102, 107, 111, 106, 107, 124,
              79679, 123691, 102658, 81297, 80110, 102676, 43, 125}),
          new Object[]{e.toString()});
      return false;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          // Ignore
        }
      }
    }
    return true;
  }

  @Override
  public String getBodyAsString() throws IllegalStateException, IOException {
    // Since getBody returns an empty array both before decodeBody and for an empty body, both
    // cases give the fixed string. Non-empty bodies are decoded with CharsetConstants.charset,
    // whatever the response headers say.
    byte[] body = getBody();
    if (body == null) {
      return null;
    }
    if (body.length == 0) {
      return decrypt_string.decrypt(new int[]{1387});
    }
    return new String(body, CharsetConstants.charset);
  }

  @Override
  public String getHeader(String name) {
    // Lookups return null until the first feed call has parsed a header block.
    if (headerParsed && headers != null) {
      return headers.getValue(name);
    }
    return null;
  }

  public void feed(byte[] data) throws IOException {
    // The first chunk is not split, so any body bytes sent with it are read as header lines. After
    // a failure headerParsed stays false, and the next call tries to parse headers again.
    if (!headerParsed) {
      if (parseHeaders(data)) {
        headerParsed = true;
      } else {
        throw new IllegalArgumentException(
            decrypt_string.decrypt(new int[]{22578, 90, 70, 70, 66, 18, 90, 87, 83, 86, 87, 64,
                18, 66, 83, 64, 65, 87, 18, 87, 64, 64, 93, 64}));
      }
    } else {
      // The buffer is created lazily, so a response that receives no body chunks keeps bodyBuffer
      // null and decodeBody later reports failure for it.
      if (bodyBuffer == null) {
        bodyBuffer = new ByteArrayOutputStream();
      }
      bodyBuffer.write(data);
    }
  }

  public byte[] getBody() throws IllegalStateException, IOException {
    // Returns the internal array once decodeBody has set a non-empty body; otherwise a fresh empty
    // array.
    if (body != null && body.length > 0) {
      return body;
    }
    return new byte[0];
  }

  public InputStream getInputStream() throws IllegalStateException, IOException {
    return bodyStream;
  }

  @Override
  public void close() throws IllegalStateException, IOException {
    if (bodyBuffer != null) {
      bodyBuffer.close();
    }

    if (bodyStream != null) {
      bodyStream.close();
    }
  }

  public boolean decodeBody() {
    // 204 succeeds without touching the body. A redirect status succeeds only when decodeGzip is
    // false, so 302 with the default constructor returns false. Every other status needs buffered
    // body bytes, and when decompression is chosen and returns null the result is false and body
    // stays unset.
    if (getStatusCode() == 204) {
      return true;
    } else if (!decodeGzip && NetworkUtils.isRedirectStatus(getStatusCode())) {
      return true;
    } else if (decodeGzip && NetworkUtils.isRedirectStatus(getStatusCode())) {
      return false;
    } else {
      if (bodyBuffer == null) {
        return false;
      }
      String encoding =
          getHeader(
              decrypt_string.decrypt(new int[]{27970, 1, 45, 44, 54, 39, 44, 54, 111, 7, 44, 33, 45, 38, 43, 44, 37}));
      if (!TextUtils.isEmpty(encoding)
          && encoding.contains(decrypt_string.decrypt(new int[]{104, 15, 18, 1, 24}))) {
        byte[] decoded = FileCrc.decompress(bodyBuffer.toByteArray());
        if (decoded == null) {
          return false;
        }
        body = decoded;
        bodyStream = new ByteArrayInputStream(body);
      } else {
        body = bodyBuffer.toByteArray();
        bodyStream = new ByteArrayInputStream(body);
      }
      return true;
    }
  }

  public boolean isHeaderParsed() {
    return headerParsed;
  }


  @Override
  public int getStatusCode() {
    // Reports 0 until a status line has been parsed, so decodeBody treats such a response as
    // neither 204 nor a redirect.
    return statusLine != null ? statusLine.code : 0;
  }


  private static final class StatusLine {
    public final int code;
    public final String version;
    public final String reason;

    public StatusLine(String version, int code, String reason) {
      this.version = version;
      this.code = code;
      this.reason = reason;
    }

    /**
     * A fixed prefix selects one of two layouts. With the longer prefix the code starts at index
     * 9, index 8 must be a space and index 7 is a version digit (0 keeps the default version, 1
     * switches it, anything else throws). Otherwise a shorter prefix must match and the code
     * starts at index 4. The three characters from codeStart must parse as an integer; with
     * codeStart 9, a line of exactly 12 characters gets a fixed reason, and a longer one needs a
     * space at index 12 and takes the reason from index 13 on.
     */
    public static StatusLine parse(String statusLineString) throws IOException {
      boolean hasReason = statusLineString.startsWith(decrypt_string.decrypt(new int[]{15862, 190,
          162, 162, 166, 217, 199, 216}));
      int codeStart = 9;
      String errMessage =
          decrypt_string.decrypt(new int[]{18937, 172, 151, 156, 129, 137, 156, 154, 141, 156, 157,
              217, 138, 141, 152, 141, 140, 138, 217, 149, 144, 151, 156, 195, 217});
      String version =
          decrypt_string.decrypt(new int[]{41553, 25, 5, 5, 1, 126, 96, 127, 97});
      if (hasReason) {
        if (statusLineString.length() < 9 || statusLineString.charAt(8) != ' ') {
          throw new ProtocolException(errMessage + statusLineString);
        } else {
          // Subtracting 48 turns an ASCII digit into its value, so '1' gives 1.
          int httpVersion = statusLineString.charAt(7) - 48;
          switch (httpVersion) {
            case 0:
              break;
            case 1:
              version = decrypt_string.decrypt(new int[]{47031, 255, 227, 227, 231, 152, 134, 153,
                  134});
              break;
            default:
              throw new ProtocolException(errMessage + statusLineString);
          }
        }
      } else {
        if (!statusLineString.startsWith(decrypt_string.decrypt(new int[]{21955, 138, 128, 154,
            227}))) {
          throw new ProtocolException(errMessage + statusLineString);
        }
        codeStart = 4;
      }

      // This check keeps the substring from throwing; with codeStart 9 the line needs at least 12
      // characters.
      if (statusLineString.length() < codeStart + 3) {
        throw new ProtocolException(errMessage + statusLineString);
      }
      int code;
      try {
        code = Integer.parseInt(statusLineString.substring(codeStart, codeStart + 3));
      } catch (NumberFormatException e) {
        throw new ProtocolException(errMessage + statusLineString);
      }
      String reason;
      if (statusLineString.length() <= codeStart + 3) {
        reason = decrypt_string.decrypt(new int[]{24833});
      } else {
        if (statusLineString.charAt(codeStart + 3) != ' ') {
          throw new ProtocolException(errMessage + statusLineString);
        }
        reason = statusLineString.substring(codeStart + 4);
      }

      return new StatusLine(version, code, reason);
    }

    @Override
    public String toString() {
      StringBuilder result = new StringBuilder();
      result.append(version).append(' ').append(code);
      if (reason != null) {
        result.append(' ').append(reason);
      }
      return result.toString();
    }
  }

  private static final class Headers2 {

    Headers2 parseLine(String line) {
      // The search starts at index 1, so a leading separator is never treated as the split point.
      // A line that starts with it is stored under a fixed name with that first character dropped,
      // and a line with no separator is stored whole under the same name. Names are kept
      // untrimmed; only values are trimmed in add.
      int index = line.indexOf(decrypt_string.decrypt(new int[]{42463, 229}), 1);
      if (index != -1) {
        return add(line.substring(0, index), line.substring(index + 1));
      } else if (line.startsWith(decrypt_string.decrypt(new int[]{42463, 229}))) {
        return add(decrypt_string.decrypt(new int[]{32098}),
            line.substring(1));
      } else {
        return add(decrypt_string.decrypt(new int[]{32098}),
            line);
      }
    }

    /**
     * Names and values alternate: each even index holds a name and the following odd index holds
     * its value. The initial capacity of 20 fits ten pairs.
     */
    private final List<String> entries = new ArrayList<>(20);

    Headers2 add(String name, String value) {
      this.entries.add(name);
      this.entries.add(value.trim());
      return this;
    }

    public String getValue(String name) {
      // The scan runs from the last pair backward, so when a name repeats the most recently added
      // value wins; names are matched ignoring case.
      for (int i = this.entries.size() - 2; i >= 0; i -= 2) {
        if (name.equalsIgnoreCase(this.entries.get(i))) {
          return this.entries.get(i + 1);
        }
      }
      return null;
    }
  }

}
