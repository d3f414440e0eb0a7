package o;

/** The one configuration of the mode manager. */
public class ModeConfig {
    /**
     * Built eagerly when the class loads, so every caller shares this one instance.
     */
    private static final ModeConfig INSTANCE = new ModeConfig();

    public static ModeConfig getInstance() {
        return INSTANCE;
    }
}
