// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package f.c.d.c;

/** An ad error. */
public class m {
    private final String code;
    private final String desc;

    public m(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error code as text. */
    public String b() {
        return code;
    }

    /** The description. */
    public String e() {
        return desc;
    }
}
