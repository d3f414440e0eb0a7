package app.loader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** Reads a message's bytes as big-endian data. */
public class ParcelReader extends DataInputStream {
    /**
     * Reads past the end of the array throw EOFException.
     */
    ParcelReader(byte[] data) {
        super(new ByteArrayInputStream(data));
    }
}
