package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Encodes the `details` parameter of the more-apps requests: URL-safe Base64 of UTF-8. */
public class Codec {
    public static String encode(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String s) {
        return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
    }
}
