// Stand-in for the BASE64 jar (a sun.misc clone in package Decoder, not served by any registry): java.util.Base64,
// whitespace ignored as sun's decoder does.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
