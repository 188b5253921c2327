package lib.common.config;

/**
 * The app's settings. baseUrl is the quiz server: its stand-in (stubs/quiz/server) on this machine,
 * at the port of the system property quiz.server.url when set.
 */
public class DefaultConfig {
    public String getBaseUrl() {
        // Read on each call, so the property must be set before the app starts. The trailing slash
        // matters: Retrofit needs a base URL ending in "/".
        return System.getProperty("quiz.server.url", "http://127.0.0.1:18077/");
    }
}
