package app.loader;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset of text payloads. */
public final class TextEncoding {
    /**
     * Both sides must encode and decode text payloads with this same charset.
     */
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
