package app.loader;

/** The player's location in millionths of a degree. */
public class PlayerLocation {
    /**
     * Example: 51.5 degrees is stored as 51500000. An int covers ±180 degrees.
     */
    public final int latE6;
    public final int lngE6;

    public PlayerLocation(int latE6, int lngE6) {
        this.latE6 = latE6;
        this.lngE6 = lngE6;
    }
}
