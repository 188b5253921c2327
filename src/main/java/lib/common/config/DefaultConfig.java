package lib.common.config;

/**
 * The app's settings. baseUrl is the quiz server: its stand-in (stubs/quiz/server) on this machine.
 */
public class DefaultConfig {
    public String getBaseUrl() {
        return "http://127.0.0.1:18077/";
    }
}
