package o;

/** Clock of the mode manager; DEFAULT is the time it starts from. */
public class ModeClock {
    public static final long DEFAULT = 0L;
}
