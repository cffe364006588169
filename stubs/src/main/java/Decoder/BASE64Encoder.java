// Stand-in for the BASE64 jar (a sun.misc clone in package Decoder, not served by any registry): java.util.Base64
// with sun-style output, 76-character lines ended by '\n' (a full last line too).
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        String s = Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(data);
        return data.length > 0 && data.length % 57 == 0 ? s + "\n" : s;
    }
}
