package app.loader;

/** Readers over a message's bytes. */
public final class ParcelUtils {
    /** Null bytes throw NullPointerException. */
    public static ParcelReader obtainReader(byte[] data) {
        // Each call gives a new reader positioned at the first byte.
        return new ParcelReader(data);
    }
}
