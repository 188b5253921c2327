package lib.common.config;

/**
 * Holds the config registered at start (AnswerApplication.onCreate) for the code that reads it later.
 */
public final class ConfigRegistry {
    private static DefaultConfig config;

    public static void register(DefaultConfig value) {
        config = value;
    }

    public static DefaultConfig get() {
        // null until register() runs, and again after register(null).
        return config;
    }
}
