/*
 * Stand-in for the outside "Decoder" BASE64 jar, which no registry serves.
 * Only the member the app calls; java.util.Base64 does the work (line breaks are skipped).
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
  public byte[] decodeBuffer(String text) throws IOException {
    try {
      return Base64.getMimeDecoder().decode(text);
    } catch (IllegalArgumentException e) {
      throw new IOException(e.getMessage(), e);
    }
  }
}
