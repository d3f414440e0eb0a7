package app.loader;

import java.io.IOException;

/** Strings in a message's bytes: a two-byte length, then modified UTF-8 (DataInput's form). */
public final class ParcelStrings {
    public static String readString(ParcelReader reader) throws IOException {
        // The length counts encoded bytes, at most 65535. Data that is too short throws
        // EOFException.
        return reader.readUTF();
    }
}
