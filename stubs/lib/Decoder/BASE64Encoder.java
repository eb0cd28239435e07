/*
 * Stand-in for the outside "Decoder" BASE64 jar, which no registry serves.
 * Only the member the app calls; java.util.Base64 does the work (lines of 76, as that jar wrote).
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
  public String encode(byte[] data) {
    return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data);
  }
}
